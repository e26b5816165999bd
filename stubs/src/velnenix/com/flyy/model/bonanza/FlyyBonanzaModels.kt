/* Stand-in for the rewards SDK's bonanza contest models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model.bonanza

class FlyyBonanzaContestData
class FlyyContestLeaderData
class FlyyXPHistoryData
