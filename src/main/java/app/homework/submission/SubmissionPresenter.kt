/*
 * Loads paged student lists for a homework screen and sends bulk approvals, doing each request on
 * the io scheduler and handling its outcome on the ui scheduler. Both loaders share offset,
 * pageSize and isHasMore. A call with isNextSet true restarts at offset 0, and each full page that
 * arrives moves offset forward by pageSize. isLoading is raised when a load starts and lowered
 * when it answers, and the view can read it. Failures of the submitted-students and bulk-approve
 * calls hand their original arguments in a Bundle to handleError.
 */
package app.homework.submission

import android.os.Bundle
import android.text.TextUtils
import data.DataManager
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import scheduler.SchedulerProvider
import co.nick.ttqov.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SubmissionPresenter<V : SubmissionMvpView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SubmissionMvpPresenter<V> {

    override var isHasMore : Boolean = true
    override var isLoading : Boolean = false
    /**
     * Page length sent with each load request; it is also the threshold that decides whether more
     * pages remain.
     */
    private var pageSize = 20
    /**
     * Position of the next record to request; it moves forward only when a full page comes back.
     */
    private var offset = 0

    override fun loadSubmittedStudents(homeWorkId: Int, isNextSet: Boolean, key: String?) {
        if(isNextSet)
            // isNextSet true starts the list over, so paging is reset before the request below
            // reads offset.
            resetPagination()

        isLoading = true
        mvpView.hideProgress()
        // TextUtils.isEmpty is true for null and for an empty key, and both are sent as null.
        compositeDisposable.add(dataManager.getSubmittedStudents(dataManager.accessToken,homeWorkId,pageSize,offset,if(TextUtils.isEmpty(key)) null else key, "submitted")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe( {
                    onSubmittedStudentsLoaded(isNextSet, it)
                }, {onSubmittedStudentsError(homeWorkId, key, isNextSet, it)}))
    }

    override fun loadEldeDex(batchCode: String, isNextSet: Boolean, key: String?) {
        // Unlike loadSubmittedStudents, this returns before touching isLoading when no view is
        // attached.
        if(!isViewAttached)
            return

        mvpView?.hideProgress()
        isLoading = true
        if(isNextSet)
            resetPagination()
        compositeDisposable.add(dataManager.getEldeDex(dataManager.accessToken, batchCode, AppConstants.ApiValue.YES.value, AppConstants.BatchStatus.CURRENT.value, pageSize, offset,if(TextUtils.isEmpty(key)) null else key)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ studentListResponse ->
                    onEldeDexLoaded(isNextSet, studentListResponse)
                },
                        { throwable -> onEldeDexError(throwable) }))

    }

    override fun bulkApprove(homeWorkId: Int, selectedStudentList: ArrayList<Int>, unSelectedStudentList: ArrayList<Int>, selectAll: Boolean, sendSms: Int) {
        mvpView.hideProgress()
        // The request body comes from buildBulkApproveRequest.
        compositeDisposable.add(dataManager.bulkApproveSubmissions(dataManager.accessToken,homeWorkId, buildBulkApproveRequest(selectedStudentList,unSelectedStudentList,selectAll,sendSms))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe( { onBulkApproveSuccess(it) }, {onBulkApproveError(homeWorkId, selectedStudentList, unSelectedStudentList, selectAll, it)}))
    }

    fun resetPagination() {
        offset = 0
        isHasMore = true
    }

    private fun onSubmittedStudentsLoaded(isNextSet : Boolean,homeworkDetailModel: AssignmentStudentModel){
        if(!isViewAttached)
            return

        isLoading = false
        // With no data or no students, input is cleared and nothing is shown, and isHasMore and
        // offset stay as they were.
        if(homeworkDetailModel.data == null || homeworkDetailModel.data?.students == null){
            mvpView.clearInput()
            return
        }

        // Example: with pageSize 20, a 20-row page moves offset from 0 to 20 and keeps isHasMore
        // true; a 13-row page sets isHasMore false and leaves offset at 0.
        if(homeworkDetailModel.data!!.students!!.size < pageSize){
            isHasMore = false
        }else{
            isHasMore = true
            offset += pageSize
        }
        mvpView.clearInput()
        mvpView.showSubmittedStudents(isNextSet, homeworkDetailModel.data)
    }

    private fun onSubmittedStudentsError(homeWorkId: Int,key: String?,isNextSet: Boolean,e: Throwable){
        if(!isViewAttached)
            return

        isLoading = false
        mvpView.clearInput()
        mvpView.setVisibility2(R.string.error_loading)
        // Carries the arguments of the failed call, tagged "API_HW_STUDENTS", to handleError.
        val bundle = Bundle()
        bundle.putInt("PARAM_HW_ID", homeWorkId)
        bundle.putString("PARAM_HW__STUDENT_SEARCH",key)
        bundle.putBoolean("PARAM_STUDENT_CLEAR", isNextSet)
        handleError((e as? RetrofitException), bundle, "API_HW_STUDENTS")
    }

    private fun onEldeDexLoaded(isNextSet : Boolean, studentListResponse: StudentListModel) {
        if(!isViewAttached)
            return
        mvpView.clearInput()
        isLoading = false
        // Same page-size test as onSubmittedStudentsLoaded, skipped when the response has no
        // student list.
        if(studentListResponse.studentsList?.students != null) {
            if(studentListResponse.studentsList?.students!!.size < pageSize)
                isHasMore = false
            else {
                isHasMore = true
                offset += pageSize
            }
        }

        // Without a student list the view is not updated beyond clearing input.
        if(studentListResponse.studentsList?.students != null) {
            mvpView.showStudents(isNextSet,studentListResponse.studentsList?.students!!)
        }
    }

    /**
     * Clears the view's input, shows the loading error and lets paging resume after a failed batch request.
     */
    private fun onEldeDexError(throwable : Throwable) {
        if(!isViewAttached)
            return
        isLoading = false
        mvpView.clearInput()
        mvpView.setVisibility2(R.string.error_loading)
    }

    private fun onBulkApproveSuccess(baseResponseModel: BaseResponseModel){
        if(!isViewAttached)
            return

        // The response body is not read; success only clears input and ends the bulk-approve
        // progress.
        mvpView.clearInput()
        mvpView.hideBulkApproveProgress()
    }

    private fun onBulkApproveError(homeWorkId: Int, selectedStudentList: ArrayList<Int>, unSelectedStudentList: ArrayList<Int>, selectAll: Boolean, e: Throwable){
        if(!isViewAttached)
            return

        mvpView.clearInput()

        // The bundle carries the homework id, both id lists and the select-all flag, tagged
        // "API_BULK_APPROVE".
        val bundle = Bundle()
        bundle.putInt("PARAM_HW_ID", homeWorkId)
        bundle.putIntegerArrayList("PARAM_SELECTED_STU", selectedStudentList)
        bundle.putIntegerArrayList("PARAM_UNSELECTED_STU", unSelectedStudentList)
        bundle.putBoolean("PARAM_ALL_SELECT", selectAll)
        handleError(e as? RetrofitException, bundle, "API_BULK_APPROVE")
    }

    /**
     * Example: selected [3, 5], unselected empty, selectAll false and sendSms 1 give
     * {"selectedStudents":[3,5],"unselectedStudents":[],"isAllSelected":false,"sendSMS":1}.
     */
    fun buildBulkApproveRequest(selectedStudentList: ArrayList<Int>, unSelectedStudentList: ArrayList<Int>, selectAll: Boolean, sendSms: Int): JsonObject {
        val request = JsonObject()
        val selectedStudents = JsonArray()
        val unSelectedStudents = JsonArray()
        for (studentId in selectedStudentList) {
            selectedStudents.add(studentId)
        }
        for (studentId in unSelectedStudentList) {
            unSelectedStudents.add(studentId)
        }
        request.add("selectedStudents", selectedStudents)
        request.add("unselectedStudents", unSelectedStudents)
        request.addProperty("isAllSelected", selectAll)
        request.addProperty("sendSMS", sendSms)
        return request
    }

    companion object
}
