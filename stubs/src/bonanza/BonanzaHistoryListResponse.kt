/* Stand-in for the rewards SDK's bonanza history answer (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package bonanza

class BonanzaHistoryListResponse
