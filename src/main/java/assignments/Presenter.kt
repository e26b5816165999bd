package assignments

import app.mvp.MvpPresenter

/** The assignments tab's presenter (assignment.AssignmentPresenterImpl). */
interface Presenter<V : AssignmentView> : MvpPresenter<V> {
    fun isParent(): Boolean

    /** The user's assignments of the tab, without filters. */
    fun refreshData(userId: Int, tabCategory: Int)

    /** The user's assignments narrowed to the batches, courses, dates (yyyy-MM-dd; no end: up to now) and test types. */
    fun fetchAssignments(
        userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>,
        startDate: String?, endDate: String?, testTypes: Set<Int>
    )

    /** The user's batches (the batches tab's category), for the filter sheet. */
    fun fetchBatches(userId: Int, tabCategory: Int)

    /** The user's courses (the courses tab's category), for the filter sheet. */
    fun fetchCourses(userId: Int, tabCategory: Int)
}
