package assignments

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

/** The profile's assignments tab (AssignmentFragment): the rows, the filter sheet's batches and courses. */
interface AssignmentView : MvpView {
    /** The tab's rows, unfiltered. */
    fun displayAssignments(batches: ArrayList<AssignmentModel>)

    /** The rows that the applied filters leave. */
    fun showAssignments(batches: ArrayList<AssignmentModel>)

    fun showBatchFilters(batches: ArrayList<BatchProgressModel>)

    fun showCourseFilters(courses: ArrayList<CourseModel>)

    fun showRefreshing()

    fun hideRefreshing()

    /** No rows came (none, or the load failed): the empty state. */
    fun onLoadFailed()

    /** Loads the tab again. */
    fun onRetry()
}
