package performance

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** A page of the profile's performance tab (PerformanceChildFragment): the rows and the filter sheet's batches and courses. */
interface PerformanceView : MvpView {
    /** The tests of the page (all, or what the applied filters leave). */
    fun showPerformance(performanceResponseModel: PerformanceResponseModel)

    /** Nothing to show (none, or the load failed). */
    fun showEmptyState()

    fun showCourses(coursesData: ArrayList<CourseModel>)

    fun showLoading()

    /** The user's batches, as the batches tab gives them; the view hands them back to processBatches. */
    fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>)

    /** The batches as the filter sheet's rows. */
    fun onBatchListLoaded(itemlist: List<MyBottomSheetDTO>)
}
