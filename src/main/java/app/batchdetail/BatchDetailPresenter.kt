/*
 * Loads a batch's detail, its tab order settings and a video's resource status for one screen.
 * Each load is one request that runs on the io scheduler, is delivered on the ui scheduler and is
 * added to the shared composite disposable. On failure, handleError gets a tag naming the call and
 * a bundle holding its arguments. onAuthRefreshed reads that tag and bundle back and starts the
 * same fetch again.
 */
package app.batchdetail

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import app.ui.view.ViewUtils
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject

class BatchDetailPresenter<V : BatchDetailView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    BatchDetailContract<V> {

    /**
     * Read fresh on every access, so a change of selected organization shows up without recreating
     * the presenter.
     */
    override val isResourcesEnabled: Boolean
        get() {
            val details = getSelectedOrganization()
            // Without a selected organization the flag is false, whatever the feature setting.
            return details != null && ViewUtils.isEnabled(details.isResourcesFeature)
        }

    override fun fetchResourceStatus(youtubeVideoId: String, batchCode: String) {
        // Like the other two fetches, the callbacks return early once the view is detached.
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getResourceStatus(dataManager.getAuthToken(), youtubeVideoId, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: ResourceStatusResponseModel? ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // clearInput runs on both the success and error paths, before anything else is
                    // shown.
                    view.clearInput()
                    if (response != null) {
                        // The response is stamped with the requested video id, so the view knows
                        // which video the status belongs to.
                        response.youtubeKey = youtubeVideoId
                        view.showResourceStatus(response)
                    }
                }) { throwable: Throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    val rt: RetrofitException? =
                        if (throwable is RetrofitException) throwable else null
                    val bundle = Bundle()
                    // These keys and the tag must match what onAuthRefreshed reads, or the call is
                    // not run again.
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    bundle.putString("PARAM_YOUTUBE_KEY", youtubeVideoId)
                    handleError(rt, bundle, "API_RESOURCE_STATUS")
                }
        )
    }

    override fun fetchBatchDetail(batchCode: String) {
        view.hideProgress()
        // An organization id of -1 is sent as null; for example, 12 is sent as 12, and -1 drops
        // the organization from the request.
        compositeDisposable.add(
            dataManager.getBatchDetail(
                dataManager.getAuthToken(),
                batchCode, if (dataManager.getOrganizationId() == -1) null else dataManager.getOrganizationId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ batchListResponseModel: BatchDetailResponseModel<BatchList> ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    if (batchListResponseModel.data != null) {
                        // Only a non-null data field is shown; an empty response body just clears
                        // the input.
                        val batchList: BatchList? = batchListResponseModel.data as BatchList
                        if (batchList != null) {
                            view.showBatchDetail(batchList)
                        }
                    }
                }) { throwable: Throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    val rt: RetrofitException? =
                        if (throwable is RetrofitException) throwable else null
                    val bundle = Bundle()
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    handleError(rt, bundle, "API_BATCH_DETAIL")
                }
        )
    }

    /** A 401: the screen renews the sign-in, as the home does, and then retries the call. */
    override fun refreshAuthToken(action: Bundle?, bundle: String?) = view.onAuthExpired(action, bundle)

    /**
     * The three checks are independent, but each tag matches only one, so at most one fetch is run
     * again.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiName: String?) {
        if (apiName == "API_TAB_SETTINGS") {
            val batchCode = bundle?.getString("PARAM_BATCH_CODE")
            // Tab settings need only the batch code; without it nothing is run again.
            if (batchCode != null) fetchTabSettings(batchCode)
        }
        if (apiName == "API_BATCH_DETAIL" && bundle != null && bundle.containsKey(
                "PARAM_BATCH_CODE"
            )
        ) {
            val batchCode: String? = bundle.getString("PARAM_BATCH_CODE")
            batchCode?.let { fetchBatchDetail(it) }
        }
        if (apiName == "API_RESOURCE_STATUS" && bundle != null) {
            var batchCode: String? = null
            var youtubeKey: String? = null
            // Both keys must be present; if either is missing, both stay null and the status fetch
            // is skipped.
            if (bundle.containsKey("PARAM_BATCH_CODE") && bundle.containsKey("PARAM_YOUTUBE_KEY")) {
                batchCode = bundle.getString("PARAM_BATCH_CODE")
                youtubeKey = bundle.getString("PARAM_YOUTUBE_KEY")
            }
            if (batchCode != null && youtubeKey != null) {
                // Arguments are passed back in the method's own order, video id first.
                fetchResourceStatus(youtubeKey, batchCode)
            }
        }
    }

    override fun fetchTabSettings(batchCode: String) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getBatchTabSettings(dataManager.getAuthToken(), batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ batchTabsOrderSettings: BatchTabsOrderSettings? ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    if (batchTabsOrderSettings != null) {
                        view.showTabSettings(batchTabsOrderSettings)
                    }
                }) { throwable: Throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    val rt: RetrofitException? =
                        if (throwable is RetrofitException) throwable else null
                    val bundle = Bundle()
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    // The bundle holds only the batch code, which is all the tab settings fetch
                    // takes.
                    handleError(rt, bundle, "API_TAB_SETTINGS")
                }
        )
    }
}
