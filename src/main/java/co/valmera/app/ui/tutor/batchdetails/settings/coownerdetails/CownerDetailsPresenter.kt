/*
 * A load replaces the cached coowners list and gives the screen a new ArrayList. That list holds
 * the same NameId objects, so the screen's isSelected marks also appear in coowners, which
 * removeCoowner scans. A successful removal shows a message and reloads the list. Failures follow
 * the same path as the batch settings presenter: a 401 is replayed through handleError and
 * onAuthRefreshed with the call's tag and arguments, and any other failure reaches the view's
 * onError. The show helpers join detail values into one message.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import android.os.Bundle
import app.batch.settings.BatchSettingsView
import app.names.CownerDetailsView
import app.names.NameSelectionView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * A batch's co-owners (names with ids) and removing the one picked on the screen; a failure shows
 * the server's message, and a call refused for an expired sign-in is replayed after it is renewed.
 */
class CownerDetailsPresenter<V : NameSelectionView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CownerDetailsView<V> {

    /** The co-owners last loaded. */
    val coowners = ArrayList<NameId>()

    override fun loadCoowners(batchCode: String) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getBatchCoowners(dataManager.getAccessToken(), batchCode, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    // The list is cleared before adding, so each load replaces the cache rather
                    // than appending to it.
                    coowners.clear()
                    coowners.addAll(it.data.list)
                    // the screen that lists names takes them all at once (the batch settings' view)
                    if (coowners.isEmpty()) mvpView.showEmptyState() else (mvpView as? BatchSettingsView)?.onNamesLoaded(ArrayList(coowners))
                }, { onError(it, Bundle().apply { putString(PARAM_BATCH_CODE, batchCode) }, LOAD_API) })
        )
    }

    /** Removes the co-owner the screen has picked (marked selected, with its name); none picked asks for one. */
    override fun removeCoowner(batchCode: String, batchId: Int) {
        // A co-owner must be both marked selected and have the name the screen reports. With no
        // match, the error message is shown and no request is sent.
        val coowner = coowners.firstOrNull { it.isSelected && it.name == mvpView.getSelectedName() } ?: return showError(R.string.pick_a_coowner)
        // Only the co-owner id goes in the body; the batch id is passed to the call separately.
        val body = JsonObject().apply { addProperty("coownerId", coowner.id) }
        compositeDisposable.add(
            dataManager.removeBatchCoowner(dataManager.getAccessToken(), batchId, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    showMessage(R.string.coowner_removed)
                    // The reload refreshes the cache, and the screen's onNamesLoaded clears its
                    // pick.
                    loadCoowners(batchCode)
                }, {
                    // The batch code and id are both saved so a replay removes from the same
                    // batch.
                    onError(it, Bundle().apply { putString(PARAM_BATCH_CODE, batchCode); putInt(PARAM_BATCH_ID, batchId) }, REMOVE_API)
                })
        )
    }

    private fun onError(e: Throwable, params: Bundle, tag: String) {
        // With no view attached, the error is dropped and no replay is set up.
        if (!isViewAttached) return
        mvpView.hideProgress()
        val exception = e as? RetrofitException
        // Only a 401 is handed on for renewal. Otherwise the view gets the server's message, then
        // the throwable's message, then an empty string.
        if (exception?.code == 401) handleError(exception, params, tag)
        else mvpView.onError(exception?.errorMessage ?: e.message ?: "")
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        // A Bundle without a batch code ends the replay.
        val batchCode = action?.getString(PARAM_BATCH_CODE) ?: return
        when (bundle) {
            LOAD_API -> loadCoowners(batchCode)
            // The replayed removal checks the selection again; the cached objects keep their
            // isSelected marks until the next load.
            REMOVE_API -> removeCoowner(batchCode, action.getInt(PARAM_BATCH_ID))
        }
    }

    override fun showError(msg: Int) {
        // Messages are dropped while no view is attached.
        if (isViewAttached) mvpView.onError(msg)
    }

    override fun showMessage(msg: Int) {
        if (isViewAttached) mvpView.showMessage(msg)
    }

    override fun showDetails(name: String, s1: String, s2: String) = show(name, s1, s2)

    override fun showAddress(name: String, cityName: String, stateName: String) = show(name, cityName, stateName)

    override fun showContact(contactName: String, contactMobile: String, contactEmail: String, contactDesignation: String) =
        show(contactName, contactMobile, contactEmail, contactDesignation)

    override fun showStatus(status: String, statusReason: String, statusChangedOn: String) = show(status, statusReason, statusChangedOn)

    /**
     * The counts become strings, so a zero is kept: 3 students and 0 batches show "3, 0".
     */
    override fun showCount(studentCount: Int, batchCount: Int) = show("$studentCount", "$batchCount")

    /** The given values, the empty ones left out, on one line. */
    private fun show(vararg values: String) {
        // Empty values are skipped before joining, so "A", "" and "B" show as "A, B", and
        // all-empty input shows an empty message.
        if (isViewAttached) mvpView.showMessage(values.filter { it.isNotEmpty() }.joinToString(", "))
    }

    companion object {
        const val LOAD_API = "LOAD_API"
        const val REMOVE_API = "REMOVE_API"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
    }
}
