/*
 * Presenter contract for course detail: course count, detail loading and course purchase.
 */
package course.overview

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface CourseDetailMvpPresenter<V: MvpView> : MvpPresenter<V> {
    fun getCourseCount() : Int
    fun fetchCourseDetail(courseId: Int)
    fun purchaseCourse(courseId: Int, razorpayTransactionId: String, amount: Long)
}
