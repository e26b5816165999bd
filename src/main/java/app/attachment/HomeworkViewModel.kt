/*
 * Loads homework pages for the current user and publishes each result as a Resource state in
 * LiveData: loading first, then success or error. fetchHomeworks picks the teacher or student
 * endpoint from the role that base reports. Its success path moves offset forward and updates
 * isHasMore, so repeated calls walk through the pages until a short page arrives. reset puts the
 * paging fields back to their starting values.
 */
package app.attachment

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkList
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

// The common screen members this class does not write itself are the BaseView's.
class HomeworkViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), CommonView by base {
    var dataManager: DataManager?=dataManager
        private set
    private var compositeDisposable: CompositeDisposable?=compositeDisposable
    private var schedulerProvider: SchedulerProvider?=schedulerProvider
    private var base: BaseView?=base

    /**
     * offset is sent as the start of the next request and pageSize as its length. isHasMore turns
     * false after a page shorter than pageSize.
     */
    var offset = 0
    var pageSize = 10
    var isLoading = false
    var isHasMore = true
    var searchKey : String?=null
    var batchId = 0
    var coownerSettings : BatchCoownerSettings?=null
    var scopeId : String?=null
    var filterText : String?=null
    private val homeworkResult=MutableLiveData<Resource<HomeworkList>>()

    fun getHomeworkResultLiveData(): LiveData<Resource<HomeworkList>> = homeworkResult

    fun fetchHomeworks() {
        // Sets value rather than posting it, so this must run on the main thread.
        homeworkResult.value = Resource.loading()
        isLoading = true
        if (isTeacher()) {
            // Teachers use the endpoint that takes no batch type. Callbacks are observed on the UI
            // scheduler because they set LiveData values directly.
            compositeDisposable?.add(dataManager!!.getTeacherHomeworks(dataManager!!.getAccessToken(),batchId,pageSize,offset,searchKey,scopeId)
                .subscribeOn(schedulerProvider!!.io())
                .observeOn(schedulerProvider!!.ui())
                .subscribe({
                    isLoading = false
                    // With pageSize 10, a page of 10 moves offset from 0 to 10 and keeps isHasMore
                    // true. A page of 7 sets isHasMore false and leaves offset unchanged. A null
                    // data or homework list becomes an error instead.
                    it.data?.homework?.let { homework ->
                        when (homework.size) {
                            in 0..<pageSize -> isHasMore = false
                            else -> {
                                isHasMore = true
                                offset += pageSize
                            }
                        }
                        homeworkResult.value = Resource.success(it.data)
                    } ?: run {
                        homeworkResult.value = Resource.error(Error("HOMEWORK_DATA_ERROR"))
                    }
                }, {
                    isLoading = false
                    // Any error that is not a RetrofitException becomes null here, so the wrapper
                    // and handleError receive null.
                    val exceptionReason = it as? RetrofitException
                    homeworkResult.value = Resource.error(NetworkErrorWrapper(exceptionReason))
                    // This tag lets onAuthRefreshed re-run the fetch. Because offset only advances
                    // on success, the same page is requested again.
                    handleError(exceptionReason, null, "GET_HOMEWORKS_API")
                }))
        } else {
            // Students send the student batch type, and every other non-teacher role sends the
            // non-student batch type.
            val batchType = if (isStudent())
                dataManager!!.getStudentBatchType()
            else
                dataManager!!.getNonStudentBatchType()
            // Uses the same paging and error handling as the teacher branch.
            compositeDisposable?.add(dataManager!!.getStudentHomeworks(dataManager!!.getAccessToken(),batchId,pageSize,offset,searchKey,batchType, scopeId)
                .subscribeOn(schedulerProvider!!.io())
                .observeOn(schedulerProvider!!.ui())
                .subscribe({
                    isLoading = false
                    it.data?.homework?.let { homework ->
                        when (homework.size) {
                            in 0..<pageSize -> isHasMore = false
                            else -> {
                                isHasMore = true
                                offset += pageSize
                            }
                        }
                        homeworkResult.value = Resource.success(it.data)
                    } ?: run {
                        homeworkResult.value = Resource.error(Error("HOMEWORK_DATA_ERROR"))
                    }
                }, {
                    isLoading = false
                    val exceptionReason = it as? RetrofitException
                    homeworkResult.value = Resource.error(NetworkErrorWrapper(exceptionReason))
                    handleError(exceptionReason, null, "GET_HOMEWORKS_API")
                }))
        }
    }

    fun isCurrentUser(id: Int) = dataManager?.getUserId() == id

    /**
     * Only the paging state is reset. searchKey, batchId, scopeId and filterText keep their
     * values.
     */
    fun reset() {
        offset = 0
        pageSize = 10
        isHasMore = true
        isLoading = false
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        when(tag) {
            "GET_HOMEWORKS_API"->fetchHomeworks()
        }
    }

    override fun isTeacher(): Boolean {
        return base?.isTeacher() == true
    }

    override fun isStudent(): Boolean {
        return base?.isStudent() == true
    }

    override fun getHelpVideos(): java.util.ArrayList<HelpVideoData> {
        // Throws NullPointerException if base or its result is null.
        return base?.getHelpVideos()!!
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?,tag: String?) {
        base?.handleError(exception,bundle,tag)
    }

    override fun setProgressVisible(visible: Boolean) {
        base?.setProgressVisible(visible)
    }
}
