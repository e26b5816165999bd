/*
 * Loads one course's detail and submits its purchase for a CourseDetailMvpView. Each request runs
 * on the io scheduler, its result is handled on the ui scheduler, and its subscription goes into
 * the shared CompositeDisposable. Every result handler returns early when no view is attached. On
 * failure, the request's arguments are saved in a Bundle under a tag and passed to handleError.
 * onAuthRefreshed later reads that tag and bundle back to repeat the same call. A 406 while
 * loading detail skips this and shows the server's message instead.
 */
package course.overview

import android.os.Bundle
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CourseDetailPresenter<V: CourseDetailMvpView> @Inject constructor(dataManager: DataManager,
                                                                   schedulerProvider: SchedulerProvider,
                                                                   compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseDetailMvpPresenter<V>{

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"

        private const val API_GET_COURSE_DETAIL = "API_GET_COURSE_DETAIL"
        private const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
    }

    /**
     * Read from the DataManager on every call; nothing is cached here.
     */
    override fun getCourseCount() = this.dataManager.courseCount

    private fun onCourseDetailLoaded(getCourseDetailModel: GetCourseDetailModel) {
        if (!isViewAttached) return

        view.clearInput()
        // Expects the response to carry courseData; the !! throws inside this callback when it is
        // null.
        view.showCourseDetail(getCourseDetailModel.courseData!!.courseDetailModel)
    }

    private fun onCourseDetailError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        // Any throwable that is not a RetrofitException becomes null here, so it skips the 406
        // branch and reaches handleError as null.
        val retrofitException = throwable as? RetrofitException
        if (retrofitException?.httpCode == 406) {
            view.showErrorMessage(retrofitException.errorMessage)
        } else {
            // Only the course id is needed to repeat this request, so it is the only value saved
            // for onAuthRefreshed.
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            handleError(retrofitException, bundle, API_GET_COURSE_DETAIL)
        }
    }

    private fun onPurchaseSuccess(response: SubscribeCartResponseModel) {
        if (!isViewAttached) return
        view.clearInput()
        view.onPurchaseComplete()
    }

    private fun onPurchaseError(courseId: Int, razorpayTransactionId: String, amount: Long, throwable: Throwable) {
        if (!isViewAttached) return

        view.clearInput()
        val retrofitException = throwable as? RetrofitException
        // All three purchase arguments are saved, so onAuthRefreshed can rebuild an identical
        // purchase request.
        val bundle = Bundle()
        bundle.putInt(PARAM_COURSE_ID, courseId)
        bundle.putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
        bundle.putLong(PARAM_AMOUNT, amount)
        handleError(retrofitException, bundle, API_PURCHASE_COURSE)
    }

    // Re-issues the request named by tag with the parameters saved in bundle.
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        // Tags other than these two are ignored. Both branches expect a bundle written by the
        // error handlers above and assert it is non-null.
        when(tag) {
            API_GET_COURSE_DETAIL -> {
                val courseId = bundle!!.getInt(PARAM_COURSE_ID)
                fetchCourseDetail(courseId)
            }

            API_PURCHASE_COURSE -> {
                val courseId = bundle!!.getInt(PARAM_COURSE_ID)
                // onPurchaseError always stores this value from a non-null String parameter, so
                // the assertion holds for bundles that come from there.
                val razorpayTransactionId = bundle.getString(PARAM_TRANSACTION_ID)!!
                val amount = bundle.getLong(PARAM_AMOUNT)
                purchaseCourse(courseId, razorpayTransactionId, amount)
            }
        }
    }

    override fun fetchCourseDetail(courseId: Int) {
        view.hideProgress()
        // dataManager.accessToken is read fresh on each call, so a retry through onAuthRefreshed
        // sends whatever token is current at that moment.
        compositeDisposable.add(dataManager.getCourseDetail(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onCourseDetailLoaded, { throwable -> onCourseDetailError(courseId, throwable)}))
    }

    override fun purchaseCourse(courseId: Int, razorpayTransactionId: String, amount: Long) {
        view.hideProgress()
        // Uses the same threading and disposal as fetchCourseDetail. The failure lambda captures
        // all three arguments so onPurchaseError can save them for a retry.
        compositeDisposable.add(dataManager.purchaseCourse(dataManager.accessToken, buildPurchaseRequest(courseId, razorpayTransactionId, amount))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onPurchaseSuccess, { onPurchaseError(courseId, razorpayTransactionId, amount, it) }))
    }

    /**
     * For example, course 12, transaction id "tx1" and amount 49900 give
     * {"courseId":12,"paymentTransactionId":"tx1","totalAmount":49900}. Gson writes a null
     * transaction id as JSON null.
     */
    fun buildPurchaseRequest(courseId: Int, razorpayTransactionId: String?, amount: Long) : JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", courseId)
        jsonObject.addProperty("paymentTransactionId", razorpayTransactionId)
        jsonObject.addProperty("totalAmount", amount)
        return jsonObject
    }
}
