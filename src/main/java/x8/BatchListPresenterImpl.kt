/*
 * Presenter for the batch list screen that loads batches and per-student batch progress, and adds,
 * moves, activates or removes students through DataManager. Every request carries the user token,
 * runs on the io scheduler, is observed on the ui scheduler and is held in the shared
 * CompositeDisposable. Result handlers check that a view is still attached, clear input and then
 * update the view. Failures go to handleError with an API tag and, for some calls, a Bundle of the
 * arguments. onAuthRefreshed reads that bundle back to resend a removal.
 */
package x8

import android.os.Bundle
import android.text.TextUtils
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class BatchListPresenterImpl<V : BatchListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchListPresenter<V> {

    companion object {

    }

    override fun removeStudentFromBatch(studentId: Int?, batchCode: String?) {
        view.hideProgress()
        // Null arguments skip the request and only clear input. Otherwise the non-null values are
        // captured so a failure can record them.
        if (studentId != null && batchCode != null) {
            compositeDisposable.add(dataManager.removeStudentFromBatch(dataManager.getUserToken(), studentId, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRemoveResponse(it)
                }, {
                    onRemoveError(studentId, batchCode, it)
                })
            )
        } else {
            view.clearInput()
        }
    }

    /**
     * Shows the error message when present; the bundle built for Retrofit failures is passed to
     * handleError.
     */
    private fun onRemoveError(studentId: Int, batchCode: String, it: Throwable?) {
        if (!isViewAttached) return

        view.clearInput()

        if (it != null) {
            it.message?.let { view.showSnackbar(it) }
        }
        when (it) {
            is RetrofitException -> {
                val bundle = Bundle()
                // These keys and the DELETE_STUDENT_FROM_BATCH_API tag must match the ones
                // onAuthRefreshed reads, because it replays the removal from this bundle.
                bundle.putInt("EXTRA_STUDENT_ID", studentId)
                bundle.putString("EXTRA_BATCH_CODE", batchCode)
                handleError(it, bundle, "DELETE_STUDENT_FROM_BATCH_API")
            }
        }
    }

    private fun onRemoveResponse(it: BaseResponseModel) {
        if (!isViewAttached) return

        view.clearInput()
        view.onRemoveSuccess()
    }

    override fun moveStudentToBatch(oldBatchCode: String?, studentId: Int?) {
        view.hideProgress()
        // TextUtils.isEmpty is true for null or empty text, so a blank batch code or a null
        // student id sends nothing. Unlike removal, input is not cleared in that case.
        if (!TextUtils.isEmpty(oldBatchCode) && studentId != null) {
            compositeDisposable.add(
                dataManager.moveStudentToBatch(dataManager.getUserToken(), oldBatchCode, studentId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onMoveResponse(it)
                    }, {
                        onMoveError(oldBatchCode, it)
                    })
            )
        }
    }

    private fun onMoveResponse(baseResponseModel: BaseResponseModel) {
        if (!isViewAttached) return

        view.clearInput()
        // The server's message is shown as the confirmation text.
        view.showSnackbar(baseResponseModel.message)
    }

    private fun onMoveError(batchCode: String?, it: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        // Any non-Retrofit failure is passed to handleError as null.
        handleError(it as? RetrofitException, Bundle().apply {
            putString("EXTRA_BATCH_CODE", batchCode)
        }, "API_BATCH_REQUEST")
    }

    override fun loadBatches() {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getBatchList(dataManager.getUserToken(), AppConstants.StudentPermission.CAN_MANAGE_STUDENTS.value, DurationUtils.Type.OFFLINE.value)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchesLoaded(it)
                }, {
                    onBatchesError(it)
                })
        )
    }

    override fun loadBatchProgress(studentId: Int, userId: Int) {
        // Unlike loadBatches, this returns before touching the view when none is attached, so no
        // request is made.
        if (!isViewAttached) return
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getBatchProgress(dataManager.getUserToken(), studentId, userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.clearInput()
                    // A non-empty list is shown; an empty one switches the view to its empty
                    // state.
                    if (it.data.responseData.size > 0) {
                        view.showBatchProgress(it.data.responseData)
                    } else {
                        view.showEmptyState()
                    }
                }, {
                    // Failures here only clear input; they are never passed to handleError.
                    if (!isViewAttached) return@subscribe
                    view.clearInput()
                })
        )
    }

    private fun onBatchesError(e: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        // Errors that are not a RetrofitException only clear input.
        if (e is RetrofitException) {
            handleError(e, null, "BATCH_LIST_API")
        }
    }

    private fun onBatchesLoaded(batchBaseListModel: BatchBaseListModel) {
        if (!isViewAttached) return

        view.clearInput()

        view.showBatches(batchBaseListModel.data)
    }

    override fun addStudent(name: String, mobile: String, batches: ArrayList<BatchBaseModel>, email: String) {
        if (!isViewAttached) return

        view.hideProgress()
        compositeDisposable.add(
            dataManager.addStudentToBatch(dataManager.getUserToken(), buildAddStudentRequest(name, mobile, batches, email))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.clearInput()
                    view.onAddSuccess()

                    view.showSnackbar(it.message)
                }, {
                    if (!isViewAttached) return@subscribe
                    view.clearInput()

                    // This failure reuses the BATCH_LIST_API tag that loadBatches also reports.
                    handleError(it as? RetrofitException, null, "BATCH_LIST_API")
                })
        )
    }

    override fun updateStudentStatus(studentId: Int?, batchCode: String?, isActive: Int) {
        view.hideProgress()
        // The request carries 1 - isActive, so 1 becomes 0 and 0 becomes 1. The error bundle
        // records the unflipped value that was passed in.
        if (studentId != null && batchCode != null) {
            compositeDisposable.add(
                // The request carries the flipped status
                dataManager.updateStudentStatus(dataManager.getUserToken(), buildStatusRequest(studentId, batchCode, 1 - isActive))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onStatusResponse(it)
                    }, {
                        onStatusError(studentId, batchCode, isActive, it)
                    })
            )
        } else {
            view.clearInput()
        }
    }

    private fun onStatusResponse(it: BaseResponseModel) {
        if (!isViewAttached) return

        view.clearInput()

        view.onStatusUpdated()
    }

    private fun onStatusError(studentId: Int, batchCode: String, isActive: Int, it: Throwable) {
        if (!isViewAttached) return

        view.clearInput()

        // Same cast as onMoveError: a non-Retrofit throwable is passed as null.
        handleError(it as? RetrofitException, Bundle().apply {
            putInt("EXTRA_STUDENT_ID", studentId)
            putString("EXTRA_BATCH_CODE", batchCode)
            putInt("EXTRA_IS_ACTIVE", isActive)
        }, "API_STUDENT_ACTIVE_INACTIVE")
    }

    fun buildAddStudentRequest(name: String, mobile: String, batches: ArrayList<BatchBaseModel>, email: String): JsonObject {
        // Inside the nested apply, the two-argument add and addProperty resolve to the outer
        // JsonObject, because JsonArray has neither. The result is one flat object: batchCodeColl
        // holds the array of batch codes, alongside name, the cleaned mobile, countryExt and
        // email.
        return JsonObject().apply {
            JsonArray().apply {
                for (baseModel in batches) {
                    add(baseModel.batchCode)
                }
                add("batchCodeColl", this)
                addProperty("name", name)
                addProperty("mobile", cleanMobile(mobile))
                // When the organization details or their countryISO are null, Gson writes this
                // field as JSON null.
                addProperty("countryExt", getOrganizationDetails()?.countryISO)
                addProperty("email", email)
            }
        }
    }

    // Removes spaces and dashes from the number
    fun cleanMobile(mobile: String): String {
        // Example: " 98765-43210 " becomes "9876543210". The final trim then strips only other
        // leading or trailing whitespace, such as tabs.
        val withoutSpaces = Regex(" ").replace(mobile, "")
        return Regex("-").replace(withoutSpaces, "").trim()
    }

    /**
     * intValue is written under isActive as given; updateStudentStatus passes the already flipped
     * value.
     */
    fun buildStatusRequest(studentId: Int, batchCode: String, intValue: Int): JsonObject {
        return JsonObject().apply {
            addProperty("batchCode", batchCode)
            addProperty("studentId", studentId)
            addProperty("isActive", intValue)
        }
    }

    /**
     * After a token refresh, only a failed removal is replayed, from the bundle onRemoveError
     * stored. A null bundle yields null arguments, so removeStudentFromBatch just clears input. A
     * bundle without the student id yields 0 from getInt.
     */
    override fun onAuthRefreshed(bundle: Bundle?, typeOfApi: String?) {
        super.onAuthRefreshed(bundle, typeOfApi)

        when (typeOfApi) {
            "DELETE_STUDENT_FROM_BATCH_API" -> {
                removeStudentFromBatch(
                    bundle?.getInt("EXTRA_STUDENT_ID"),
                    bundle?.getString("EXTRA_BATCH_CODE"))
            }
        }
    }
}
