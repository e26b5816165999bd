/* Stand-in for the rewards SDK's raffle models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model.raffle

class FlyyRaffleData
class FlyyRaffleHistoryListData
class FlyyRaffleLeaderBoardData
