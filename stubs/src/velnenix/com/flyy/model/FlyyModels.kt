/* Stand-in for the rewards SDK's response and request models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model

class FlyyAcceptTNCResponse
class FlyyAppInfo
class FlyyCheckInDataGetResponse
class FlyyEvent
class FlyyGiftCard
class FlyyGiftCardOrder
class FlyyNotificationData
class FlyyOfferDetail
class FlyyPendingScratchCard
class FlyyReferralHistory
class FlyyRemindUser
class FlyyRewards
class FlyyScratchReward
class FlyySetUserId
class FlyySingleScratchCardData
class FlyyTransactionResponse
class FlyyUserTracker
class FlyyVoucherGiftCardOrder
class FlyyWalletModel
class LoginFlyyUser
class RedeemData
class RevokeResponseObjectFlyy
class FlyyOffers
class FlyyOfferMilestones
