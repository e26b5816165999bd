/* Stand-in for the rewards SDK's tournament models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model.tournament

class FlyyPlayGame
class FlyyTournament
class FlyyTournamentHistory
class FlyyWinText
