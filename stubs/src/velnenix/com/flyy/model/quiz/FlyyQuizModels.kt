/* Stand-in for the rewards SDK's quiz models (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.model.quiz

class FlyyAllQuizData
class FlyyAnswerData
class FlyyHistoryListData
class FlyyLeaderBoardData
class FlyyQuestionListData
class FlyyQuizGameData
