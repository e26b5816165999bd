/*
 * Screen that receives loaded course pages with a reset flag, and error messages.
 */
package app.melrinor

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.course.CourseListModel

interface MelriNorView : MvpView {
    fun showCourses(reset: Boolean, courseModel: CourseListModel.CourseList)
    fun showError(error: String?)
}
