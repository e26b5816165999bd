/*
 * Callbacks the course detail presenter uses to show detail, purchase completion and errors.
 */
package course.overview

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.course.CourseDetailModel

interface CourseDetailMvpView : MvpView {
    fun showCourseDetail(courseDetail: CourseDetailModel)
    fun onPurchaseComplete()
    fun showErrorMessage(message: String?)
}
