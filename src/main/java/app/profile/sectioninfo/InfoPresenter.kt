/*
 * Presenter whose network calls run through dataManager on the io scheduler and deliver on the ui
 * scheduler, with each subscription added to the shared compositeDisposable. Every callback checks
 * isViewAttached before touching the view, because a result can arrive after the view has
 * detached. On failure a call packs its own arguments into a Bundle and passes them with a type
 * tag to handleError. onAuthRefreshed later receives that bundle and tag and replays the matching
 * call. Name, bio and the editable flag are written directly to dataManager, with no network call.
 */
package app.profile.sectioninfo

import android.os.Bundle

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter

import data.DataManager

import javax.inject.Inject

import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class InfoPresenter<V : InfoFieldListener> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), InfoMvpView<V> {

    /**
     * super runs first, then the tag picks which call to replay; an unknown or null type replays
     * nothing.
     */
    override fun onAuthRefreshed(bundle: Bundle?, type: String?) {
        super.onAuthRefreshed(bundle, type)
        when(type) {
            DELETE_PARENT -> {
                // Bundle.getInt yields 0 for a missing key, so this null check only filters out a
                // null bundle, not absent ids.
                val studentId = bundle?.getInt(Param_Student_ID)
                val parentId = bundle?.getInt(Param_Parent_ID)
                if (studentId != null && parentId != null) {
                    deleteParent(studentId, parentId)
                }
            }

            FETCH_TABS -> {
                // A null bundle skips the replay entirely.
                bundle?.apply {
                    val userId = getInt(USER_ID)
                    val profileType = getInt(PROFILE_TYPE)
                    fetchTabs(userId, profileType)
                }
            }
        }
    }

    override fun deleteParent(userId: Int, profileId: Int) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.deleteParent(dataManager.getAccessToken(), userId, profileId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.clearInput()
                        // The snackbar appears only when both the response and its message are
                        // non-null.
                        it?.message?.let {
                            view.showSnackbar(it)
                        }
                        view.onRefresh()
                    }, { throwable ->
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.clearInput()
                        // These keys match the ones read in the DELETE_PARENT branch of
                        // onAuthRefreshed, so a replay deletes the same pair.
                        val bundle = Bundle()
                        bundle.putInt(Param_Student_ID, userId)
                        bundle.putInt(Param_Parent_ID, profileId)
                        // A throwable that is not a RetrofitException reaches handleError as null.
                        handleError(
                            (throwable as? RetrofitException).takeIf {
                                it != null
                            },
                            bundle,
                            DELETE_PARENT
                        )
                    }
                )
        )
    }

    override fun updateName(name: String) {
        dataManager.setUserName(name)
    }

    override fun updateBio(bio: String) {
        // A blank bio is ignored and the stored one is kept; for example "   " trims to "" and is
        // not saved. A non-blank bio is saved untrimmed.
        if (bio.trim().isNotEmpty()) {
            dataManager.setUserBio(bio)
        }
    }

    override fun setEditable(canEdit: Boolean) {
        dataManager.setProfileEditable(canEdit)
    }
    override fun canEdit(): Boolean {
        return dataManager.isProfileEditable()
    }
    override fun fetchTabs(userId: Int, profileType: Int) {
        // With no view attached, no request is made at all.
        if (!isViewAttached) {
            return
        }
        view.showLoading(false)
        compositeDisposable.add(
            dataManager.getProfileInfo(dataManager.getAccessToken(), userId, profileType)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.onInfoLoaded(response)
                        // The refresh indicator is stopped only after the view has received the
                        // response.
                        view.setRefreshing(false)
                    }, { throwable ->
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.setRefreshing(false)
                        (throwable as? RetrofitException).takeIf {
                            // Non-Retrofit errors and HTTP 406 only stop refreshing. For example,
                            // a 406 skips handleError, so no replay can follow, while a 500 passes
                            // the bundle on.
                            it != null && it.getCode() != HTTP_NOT_ACCEPTABLE
                        }?.let { exception ->
                            val bundle = Bundle()
                            // These keys match the FETCH_TABS branch of onAuthRefreshed.
                            bundle.putInt(USER_ID, userId)
                            bundle.putInt(PROFILE_TYPE, profileType)
                            handleError(exception, bundle, FETCH_TABS)
                        }
                    }
                )
        )
    }

    /**
     * DELETE_PARENT and FETCH_TABS are the tags passed to handleError and matched in
     * onAuthRefreshed. The Param keys name the bundle entries used for replay.
     */
    companion object {
        const val DELETE_PARENT = "Delete_Parent_API"
        const val FETCH_TABS = "Fetch_Tabs_API"
        const val API_FETCH_TABS = "API_FETCH_TABS"
        const val Param_Student_ID = "PARAM_STUDENT_ID"
        const val Param_Parent_ID = "PARAM_PARENT_ID"
        const val USER_ID = "PARAM_USER_ID"
        const val PROFILE_TYPE = "Param_Tab_ID"
        const val HTTP_NOT_ACCEPTABLE = 406
    }
}
