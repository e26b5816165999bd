/*
 * Each request subscribes on the io scheduler, delivers on the ui scheduler and is added to
 * compositeDisposable. A successful result is dropped if the view has been detached. Failures go
 * through onError. A 401 hands handleError a Bundle of the call's arguments and a tag naming the
 * call; onAuthRefreshed later reads these back and makes the same call again. Any other failure
 * goes to onBatchError. The settings from the last load are kept so that an archived-row position
 * can be turned back into its batch.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.os.Bundle
import batch2.BatchSettingsView
import batchsettings.BatchSettingsPresenter
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Loads a batch's settings (its co-owners with their permissions, the owner's archived batches)
 * and grants or removes one permission of a co-owner; a failure shows the server's message through
 * onBatchError, and a call refused for an expired sign-in is replayed after it is renewed.
 */
class BatchSettingsPresenterImpl<V : BatchSettingsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchSettingsPresenter<V> {

    /** The settings last loaded; the archived batch rows refer to its list. */
    var settings: BatchSettingsModel.BatchSettings? = null

    override fun fetchBatchSettings(batchCode: String) {
        // The progress indicator is hidden on success and in onError, which is reached on any
        // failure.
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getBatchSettings(dataManager.getAccessToken(), batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A detached view gets nothing, and settings also stays at its old value.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    // The settings are stored before the view is called, so rows built from this
                    // data resolve against the same list.
                    settings = it.data
                    mvpView.onBatchSettingsFetched(it.data)
                }, {
                    // Only the batch code is needed to replay the fetch.
                    onError(it, Bundle().apply { putString(PARAM_BATCH_CODE, batchCode) }, FETCH_SETTINGS_API)
                })
        )
    }

    override fun setCoownerPermission(
        batchCode: String, coownerId: Int, permission: BatchCoownerSettings.PERMISSIONS, granted: Boolean
    ) {
        // value is 1 or 0, the same encoding the screen's granted check compares against.
        val body = JsonObject().apply {
            addProperty("coownerId", coownerId)
            addProperty("permission", permission.key)
            addProperty("value", if (granted) 1 else 0)
        }
        compositeDisposable.add(
            dataManager.updateBatchPermissions(dataManager.getAccessToken(), batchCode, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    // The toast shown depends on the direction of the change that succeeded.
                    if (granted) mvpView.onCoownerPermissionUpdated(permission) else mvpView.onCoownerPermissionRemoved(permission)
                }, {
                    // All four arguments are saved so a replay sends the same change. The
                    // permission is stored by its enum name so valueOf can rebuild it.
                    onError(it, Bundle().apply {
                        putString(PARAM_BATCH_CODE, batchCode); putInt(PARAM_COOWNER, coownerId)
                        putString(PARAM_PERMISSION, permission.name); putBoolean(PARAM_GRANTED, granted)
                    }, PERMISSION_API)
                })
        )
    }

    /** A row of the archived batches: the view opens it. */
    override fun onArchivedBatchClick(position: Int) {
        // getOrNull gives null when nothing is loaded yet or the position is out of range, and the
        // view receives that null.
        mvpView.onArchivedBatchClick(settings?.archivedBatches?.getOrNull(position), position)
    }

    private fun onError(e: Throwable, params: Bundle, tag: String) {
        // With no view attached, the error is dropped and no replay is set up.
        if (!isViewAttached) return
        mvpView.hideProgress()
        // An error that is not a RetrofitException has no code, so it goes straight to the message
        // branch with the throwable's own message.
        val exception = e as? RetrofitException
        // Only a 401 is handed on for renewal; every other code shows the server's message.
        if (exception?.code == 401) handleError(exception, params, tag)
        else mvpView.onBatchError(exception?.errorMessage ?: e.message)
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        // A Bundle without a batch code ends the replay.
        val batchCode = action?.getString(PARAM_BATCH_CODE) ?: return
        when (bundle) {
            FETCH_SETTINGS_API -> fetchBatchSettings(batchCode)
            // valueOf throws for an unknown name; the stored value always comes from
            // permission.name. A missing name ends the replay.
            PERMISSION_API -> setCoownerPermission(
                batchCode, action.getInt(PARAM_COOWNER),
                BatchCoownerSettings.PERMISSIONS.valueOf(action.getString(PARAM_PERMISSION) ?: return),
                action.getBoolean(PARAM_GRANTED)
            )
        }
    }

    companion object {
        const val FETCH_SETTINGS_API = "FETCH_SETTINGS_API"
        const val PERMISSION_API = "PERMISSION_API"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_COOWNER = "PARAM_COOWNER"
        const val PARAM_PERMISSION = "PARAM_PERMISSION"
        const val PARAM_GRANTED = "PARAM_GRANTED"
    }
}
