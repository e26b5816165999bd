/*
 * The screen contract the courses presenter drives: show loading, then either the courses or the
 * empty state, and a hook to load again.
 */
package courses

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse

/** The profile's courses tab (CoursesFragment). */
interface CoursesView : MvpView {
    fun showCourses(courses: CoursesTabResponse.Data.ResponseData?)
    fun showEmptyState()
    fun showLoading()
    override fun hideLoading()
    fun loadCourses()
}
