package performance

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

/** The performance tab's presenter (PerformancePresenterImpl). */
interface MvpPresenter<V : PerformanceView> : app.mvp.MvpPresenter<V> {
    fun isTutor(): Boolean

    fun isParent(): Boolean

    /** The user's tests of the tab's page, without filters. */
    fun fetchPerformance(userId: Int?, tabCategory: Int?, subTabId: Int?)

    /** The user's tests narrowed to the batches, courses, dates (yyyy-MM-dd; none: no bound) and test types. */
    fun fetchFilteredPerformance(
        userId: Int, tabCategory: Int, subTabId: Int, batchIds: Set<Int>, courseIds: Set<Int>,
        startDate: String?, endDate: String?, testTypes: Set<Int>
    )

    /** The user's batches (the batches tab's category), for the filter sheet. */
    fun fetchBatches(userId: Int, tabCategory: Int)

    /** The user's courses (the courses tab's category), for the filter sheet. */
    fun fetchCourses(userId: Int, tabCategory: Int)

    /** Turns the batches into the filter sheet's rows (name, batch id). */
    fun processBatches(batches: ArrayList<BatchProgressModel>)
}
