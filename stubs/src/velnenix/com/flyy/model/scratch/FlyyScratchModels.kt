/* Stand-in for the rewards SDK's scratch card models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model.scratch

class GiftPostBodyParam
class GiftSharedDataResponse
class GiftStampResponseData
class ShareLinkResponseObj
class UserStampsResponse
