/*
 * Loads a month of attendance in pages of 30, choosing the teacher or the student request from
 * isTeacher. It also submits feedback for one attendance entry. Both fetch paths read calendar for
 * the month and year and studentId for whose records to load, so calendar should be set before
 * fetchAttendanceForMonth. Results come back on the ui scheduler to handlers that update
 * isLoading, offset and isHasMoreData before showing the data. Failed calls store their arguments
 * in a Bundle, RetrofitException failures go to handleError, and onRetry later repeats the call
 * named by the tag.
 */
package attendance

import android.os.Bundle
import app.ui.view.DateConstants
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class AttendancePresenter<V : AttendanceView> @Inject constructor(dataManager: DataManager,
                                                                  schedulerProvider: SchedulerProvider,
                                                                  compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AttendanceContract<V> {

    /**
     * Set true when a fetch starts and false in each attendance result or failure handler.
     */
    override var isLoading = false
    /**
     * Supplies the month and year of each request; when it is null, both are sent as null.
     */
    override var calendar: Calendar? = null
    private var student: StudentBaseModel? = null
    /**
     * Offset for the next page; it grows by PAGE_SIZE after each full page and returns to 0 on a
     * reset.
     */
    var offset = 0
    override var isHasMoreData = true


    companion object {
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val PARAM_STUDENT_ATTENDANCE = "PARAM_STUDENT_ATTENDANCE"
        private const val API_ATTENDANCE_FOR_MONTH = "API_ATTENDANCE_FOR_MONTH"
        private const val API_STUDENT_FEEDBACK = "API_STUDENT_FEEDBACK"
        private const val PAGE_SIZE = 30
    }


    private fun onMonthAttendanceFetched(isFirstPage: Boolean, studentAttendanceModel: StudentAttendanceModel) {
        if (!isViewAttached) return

        view.clearInput()

        isLoading = false

        // When the response has no attendance list, the paging state is left as it was. A page of
        // 30 items moves offset from 0 to 30 and keeps isHasMoreData true; 29 or fewer stops
        // further paging.
        studentAttendanceModel.attendanceData?.studentAttendances?.let {
            if (it.size < PAGE_SIZE) {
                isHasMoreData = false
            } else {
                isHasMoreData = true
                offset += PAGE_SIZE
            }
        }

        // isFirstPage here is the isReset flag of the request.
        view.showAttendanceData(studentAttendanceModel.attendanceData, isFirstPage)
    }

    /**
     * Failures other than RetrofitException are only followed by clearInput and clearing isLoading.
     */
    private fun onMonthAttendanceFetchFailed(batchId: Int, throwable: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        isLoading = false

        // Only the batch id is kept, so a retry reloads the month from the first page.
        val bundle = Bundle()
        bundle.putInt(PARAM_BATCH_ID, batchId)

        if (throwable is RetrofitException) {
            handleError(throwable, bundle, API_ATTENDANCE_FOR_MONTH)
        }
    }

    /**
     * Handles the student request's result with the same paging rules as onMonthAttendanceFetched.
     */
    private fun onMonthAttendanceFetchedAlt(isFirstPage: Boolean, studentAttendanceModel: StudentAttendanceModel) {
        if (!isViewAttached) return

        view.clearInput()

        isLoading = false

        studentAttendanceModel.attendanceData?.studentAttendances?.let {
            if (it.size < PAGE_SIZE) {
                isHasMoreData = false
            } else {
                isHasMoreData = true
                offset += PAGE_SIZE
            }
        }

        view.showAttendanceData(studentAttendanceModel.attendanceData, isFirstPage)
    }

    /**
     * Handles a failed student request the same way as onMonthAttendanceFetchFailed.
     */
    private fun onMonthAttendanceFetchFailedAlt(batchId: Int, throwable: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        isLoading = false

        val bundle = Bundle()
        bundle.putInt(PARAM_BATCH_ID, batchId)

        if (throwable is RetrofitException) {
            handleError(throwable, bundle, API_ATTENDANCE_FOR_MONTH)
        }
    }

    /**
     * The response model is not read; any success shows the sent confirmation.
     */
    private fun onFeedbackSubmitted(model: BaseResponseModel?) {
        if (!isViewAttached) return

        view.clearInput()
        view.showFeedbackSent()
    }

    private fun onFeedbackFailed(batchId: Int, studentAttendance: StudentAttendance?, throwable: Throwable) {
        if (!isViewAttached) return

        view.clearInput()


        // The attendance entry is stored as a Parcelable so onRetry can resend the same feedback.
        val bundle = Bundle()
        bundle.putInt(PARAM_BATCH_ID, batchId)
        bundle.putParcelable(PARAM_STUDENT_ATTENDANCE, studentAttendance)

        if (throwable is RetrofitException) {
            handleError(throwable, bundle, API_STUDENT_FEEDBACK)
        }
    }

    fun resetPaging() {
        offset = 0
        isHasMoreData = true
    }

    override fun setStudent(student: StudentBaseModel) {
        this.student = student
    }

    /**
     * Does not touch isLoading or paging. Success goes to onFeedbackSubmitted and failure to
     * onFeedbackFailed.
     */
    override fun submitFeedback(batchId: Int, studentAttendance: StudentAttendance?) {
        view.hideProgress()

        compositeDisposable.add(dataManager.submitStudentFeedback(dataManager.accessToken,
                buildFeedbackParams(batchId, studentAttendance))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel -> onFeedbackSubmitted(baseResponseModel) },
                        { throwable -> onFeedbackFailed(batchId, studentAttendance, throwable) }))
    }


    /**
     * flavor is passed on as the batch id to whichever request isTeacher selects.
     */
    override fun fetchAttendanceForMonth(flavor: Int, isReset: Boolean) {
        if (isTeacher()) {
            fetchTeacherAttendance(flavor, isReset)
        } else {
            fetchStudentAttendance(flavor, isReset)
        }


    }

    /**
     * Resetting before the request is built means a reset asks for offset 0. Calendar.MONTH is
     * zero-based, so March gives 2 and is sent as 3.
     */
    private fun fetchTeacherAttendance(batchId: Int, isReset: Boolean) {
        view.hideProgress()

        isLoading = true

        if (isReset) {
            resetPaging()
        }

        compositeDisposable.add(dataManager.getTeacherAttendanceForMonth(dataManager.accessToken,
                batchId, studentId, calendar?.get(Calendar.MONTH)?.plus(1), calendar?.get(Calendar.YEAR),
                PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ studentAttendanceModel -> onMonthAttendanceFetched(isReset, studentAttendanceModel) }
                ) { throwable -> onMonthAttendanceFetchFailed(batchId, throwable) })

    }

    /**
     * Same flow as fetchTeacherAttendance against the student endpoint, with results going to the
     * Alt handlers.
     */
    private fun fetchStudentAttendance(batchId: Int, isReset: Boolean) {

        view.hideProgress()

        isLoading = true

        if (isReset) {
            resetPaging()
        }

        compositeDisposable.add(dataManager.getStudentAttendanceForMonth(
                dataManager.accessToken,
                batchId, studentId,
                calendar?.get(Calendar.MONTH)?.plus(1), calendar?.get(Calendar.YEAR),
                PAGE_SIZE, offset).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ studentAttendanceModel -> onMonthAttendanceFetchedAlt(isReset, studentAttendanceModel) },
                        { throwable -> onMonthAttendanceFetchFailedAlt(batchId, throwable) }))
    }

    override fun formatDate(sourceDate: String): String {
        // The Z in the source pattern is quoted, so it is matched as a literal character rather
        // than read as a zone. A null conversion result becomes an empty string.
        return DateConstants.convertDate(sourceDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.dateFormat)
                ?: ""
    }

    fun buildFeedbackParams(batchId: Int, studentAttendance: StudentAttendance?): JsonObject {
        // A null studentAttendance makes feedback, rating and attendanceId null, which Gson's
        // addProperty stores as JSON null; batchId is always set.
        val jsonObject = JsonObject()
        jsonObject.addProperty("feedback",studentAttendance?.feedback)
        jsonObject.addProperty("rating",studentAttendance?.rating)
        jsonObject.addProperty("attendanceId",studentAttendance?.attendanceId)
        jsonObject.addProperty("batchId",batchId)
        return jsonObject
    }

    /**
     * Uses the chosen student's id only when the account is not premium and setStudent has
     * supplied a student; otherwise it uses the logged-in student id.
     */
    val studentId: Int
        get() = if (!isPremium() && student != null) student!!.studentId else dataManager.loggedInStudentId

    // Repeats the request named by tag with the arguments kept in bundle.
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            // An attendance retry needs the bundle and always reloads from the first page.
            API_ATTENDANCE_FOR_MONTH -> if (bundle != null) {
                fetchAttendanceForMonth(bundle.getInt(PARAM_BATCH_ID), true)
            }
            // A feedback retry runs even without a bundle, in which case it uses batch id -1 and
            // no attendance entry.
            API_STUDENT_FEEDBACK -> submitFeedback(bundle?.getInt(PARAM_BATCH_ID)
                    ?: -1, bundle?.getParcelable(PARAM_STUDENT_ATTENDANCE))
        }
    }
}
