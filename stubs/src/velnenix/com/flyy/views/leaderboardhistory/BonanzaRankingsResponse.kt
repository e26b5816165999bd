/* Stand-in for the rewards SDK's bonanza rankings answer (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.views.leaderboardhistory

class BonanzaRankingsResponse
