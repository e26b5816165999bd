/*
 * Runs student profile requests through DataManager: image update, tab fetch, active status toggle
 * and deletion. Each request runs on the io scheduler, is observed on the ui scheduler and is
 * added to compositeDisposable. Its callbacks first check that a view is still attached and drop
 * the result if not. On failure, the original arguments go into a Bundle that is passed with an
 * API tag to handleError, and onAuthRefreshed replays requests from those bundles. Image changes
 * for the logged-in user are also written to DataManager's stored profile image.
 */
package app.studentprofile

import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import javax.inject.Inject
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class StudentProfilePresenter<V : StudentProfileMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    StudentProfileMvpPresenter<V> {

    /**
     * Returns true only when DataManager's stored login mode equals the MODE_LOGGED_IN type.
     */
    override fun isLoggedIn6(): Boolean {
        return dataManager.loggedInMode == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }


    /**
     * An empty url is sent as it is and, on success, is treated as removing the image; any other
     * url is treated as the new image.
     */
    override fun updateProfileImage(url: String, userId: Int) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideProgress()

        compositeDisposable.add(
            dataManager
                .updateProfileImage(dataManager.accessToken, buildImageRequest(url), userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.clearInput()
                    // TextUtils.isEmpty picks which view callback runs, so the same request serves
                    // both upload and removal.
                    if (TextUtils.isEmpty(url)) {
                        updateImageIfCurrent("", userId)
                        mvpView.onProfileImageRemoved()
                    } else {
                        // The stored image changes only when userId equals currentUser.id; another
                        // student's profile leaves it untouched.
                        updateImageIfCurrent(url, userId)
                        mvpView.onImageUpdated(url)
                    }
                }, { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    throwable.printStackTrace()
                    mvpView.clearInput()
                    val bundle = Bundle()
                    // The url and userId saved here are what onAuthRefreshed reads to resend the
                    // update.
                    bundle.putString(PARAM_IMAGE_URL, url)
                    bundle.putInt(PARAM_USER_ID, userId)
                    handleError(
                        if (throwable is RetrofitException) throwable else null,
                        bundle,
                        API_UPDATE_PROFILE_IMAGE
                    )
                })
        )
    }

    /**
     * Nothing is requested when no view is attached. The view is shown the data field of the
     * response.
     */
    override fun fetchTabs(userId: Int) {
        if (!isViewAttached)
            return

        compositeDisposable.add(
            dataManager
                .fetchTabs(dataManager.accessToken, userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tabsResponseModel ->
                    if (!isViewAttached)
                        return@subscribe

                    mvpView.showTabs(tabsResponseModel.data)
                }, { t ->
                    if (!isViewAttached)
                        return@subscribe

                    t.printStackTrace()
                    val bundle = Bundle()
                    bundle.putInt(PARAM_USER_ID, userId)
                    handleError(if (t is RetrofitException) t else null, bundle, API_FETCH_TABS)
                })
        )
    }

    override fun toggleActiveStatus(studentId: Int, isActive: Int) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideProgress()
        // A -1 in either argument stops the call after progress is hidden, and no request is sent.
        if (studentId == -1 || isActive == -1) {
            return
        }
        // the requested state is the opposite of the current one
        val status = 1 - isActive
        // For example, isActive 1 gives status 0 and isActive 0 gives status 1. The view receives
        // status on success.
        compositeDisposable.add(
            dataManager
                .toggleActiveStatus(dataManager.accessToken, studentId, status)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ it ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.clearInput()
                    mvpView.onActiveStatusChanged(status)
                }, { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }

                    mvpView.hideProgress()

                    val params = Bundle()
                    params.putInt(PARAM_STUDENT_ID, studentId)
                    // The original isActive is saved, not status, so recomputing from this bundle
                    // asks for the same target state.
                    params.putInt(PARAM_IS_ACTIVE, isActive)
                    handleError(
                        if (throwable is RetrofitException) throwable else null,
                        params,
                        API_MAKE_ACTIVE_INACTIVE
                    )
                })
        )
    }

    override fun onAuthRefreshed(extras: Bundle?, tag: String?) {
        // Base handling runs first; only delete, fetch-tabs and image update are replayed here, so
        // a failed status toggle is not resent by this method.
        super.onAuthRefreshed(extras, tag)
        // A missing PARAM_USER_ID reads as 0 from Bundle.getInt, and a null bundle skips the
        // replay.
        if (tag == API_DELETE_STUDENT) {
            extras?.let {
                deleteStudent(it.getInt(PARAM_USER_ID))
            }
        } else if (tag == API_FETCH_TABS) {
            extras?.let {
                fetchTabs(it.getInt(PARAM_USER_ID))
            }
        } else if (tag == API_UPDATE_PROFILE_IMAGE) {
            extras?.let {
                // A missing url becomes an empty string, which resends the request as an image
                // removal.
                updateProfileImage(it.getString(PARAM_IMAGE_URL) ?: "", it.getInt(PARAM_USER_ID))
            }
        }
    }

    /**
     * Progress is hidden before the -1 check, so a userId of -1 still hides progress but sends no
     * request. The id is passed to DataManager as a string.
     */
    override fun deleteStudent(userId: Int) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()

        if (userId == -1)
            return

        compositeDisposable.add(
            dataManager
                .deleteStudent(dataManager.accessToken, userId.toString())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                    onStudentDeleteSuccess(baseResponseModel)
                }, { t ->
                    onStudentDeleteError(userId, t)
                })
        )

    }

    /**
     * Wraps the value under imageUrl; for example, an empty string produces {"imageUrl":""}.
     */
    fun buildImageRequest(base64Image: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("imageUrl", base64Image)
        return jsonObject
    }

    fun updateImageIfCurrent(image: String, studentId: Int) {
        if (studentId == currentUser.id) {
            dataManager.updateUserProfileImage(image)
        }
    }

    /**
     * Called on the ui scheduler. It clears the input before telling the view that the student was
     * deleted.
     */
    private fun onStudentDeleteSuccess(baseResponseModel: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()
        mvpView.onStudentDeleted()
    }

    /**
     * Saves userId so that onAuthRefreshed can resend the delete under API_DELETE_STUDENT.
     */
    private fun onStudentDeleteError(userId: Int, t: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.clearInput()
        val bundle = Bundle()
        bundle.putInt(PARAM_USER_ID, userId)
        handleError(if (t is RetrofitException) t else null, bundle, API_DELETE_STUDENT)
    }

    /**
     * Tags and keys must match between the error handlers and onAuthRefreshed. PARAM_STUDENT_ID
     * and PARAM_IS_ACTIVE are written but never read back in this class.
     */
    companion object {
        const val PARAM_USER_ID = "PARAM_USER_ID"
        const val PARAM_STUDENT_ID = "PARAM_STUDENT_ID"
        const val PARAM_IS_ACTIVE = "PARAM_IS_ACTIVE"
        const val API_DELETE_STUDENT = "API_DELETE_STUDENT"
        const val API_FETCH_TABS = "API_FETCH_TABS"
        const val API_MAKE_ACTIVE_INACTIVE = "API_MAKE_ACTIVE_INACTIVE"
        const val PARAM_IMAGE_URL = "PARAM_IMAGE_URL"
        const val API_UPDATE_PROFILE_IMAGE = "API_UPDATE_PROFILE_IMAGE"
    }
}
