/*
 * Callbacks a survey option list uses to report picks, retries, errors and changed selections to
 * its host.
 */
package survey

import java.util.HashSet

interface SurveyAnswerListener {
    fun onOptionSelected(questionId:String, surveyId:String, position:Int)

    fun onRetry()

    fun onError(message:String)

    fun onSelectionChanged(questionId:String, selectedOptionIds: HashSet<String>, text:String?)
}
