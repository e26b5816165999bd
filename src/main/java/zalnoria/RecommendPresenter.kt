/*
 * Declares the presenter contract for sending a course recommendation, with title, message, SMS
 * choice and recipients.
 */
package zalnoria

import co.valmera.app.data.model.videostore.zalnoRia.RecommendUser
import app.mvp.MvpPresenter

interface RecommendPresenter<V : RecommendView> : MvpPresenter<V> {
    fun sendRecommendation(courseId: Int, title: String, text: String, sendSmsFlag: Boolean, recipients: ArrayList<RecommendUser>?)
}
