/*
 * Drives online playback by fetching the device IP address and the signed stream URL over Rx, with
 * requests on the IO scheduler and results delivered to the view on the UI scheduler. A signed URL
 * response becomes a snackbar, DRM URLs or a plain URL. Watch progress goes to QuariVikUtility on
 * IO coroutines. updateSubscriber keeps the data in a field so that the API callback can wrap it
 * in a Bundle for onApiResult, and handleApiResult, given API_UPDATE_SUBSCRIBER, unpacks such a
 * Bundle and calls updateSubscriber again.
 */
package app.exoplayer.presenter

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.network.retrofit.RetrofitException
import app.subscriber.QuariVikUtility
import app.ui.view.ViewUtils
import app.ui.view.Logger
import app.ui.view.PlayIntegrityHelper
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import javax.inject.Inject

class OnlineExoPlayerPresenter<V : OnlineExoPlayerView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    private val quariVikUtility: QuariVikUtility,
) : AbstractPlayerPresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    QuariVikUtility.Listener {

    /**
     * Written on an IO coroutine in updateSubscriber and read in the API success callback, so it
     * holds the last data passed to updateSubscriber.
     */
    private var subscriberData: SubscriberData? = null
    private val logTag = "OnlineExoPlayerPresenter"

    private fun onIpAddressReceived(props: HashMap<String, Any?>, i: JsonObject?) {
        view.onIpAddressFetched(i, props)
        Logger.debug("IpAddress", "checkForDeviceIpAddress: $i")
    }

    private fun onSignedUrlReceived(data: JWSignatureData?) {
        Logger.debug(logTag, "getSignedUrl: response fetched successfully")
        // Branch order matters: an error string wins even when URLs are present, and DRM URLs win
        // over the plain url. For example, with an empty error and drmUrls set but a blank
        // licenseUrl, nothing is shown at all.
        when {
            ViewUtils.isNotNullOrEmpty(data?.error) -> {
                data?.error?.let {
                    view.showSnackbar(it)
                }
            }
            data?.drmUrls != null -> {
                if (ViewUtils.isNotNullOrEmpty(data.drmUrls?.licenseUrl) &&
                    ViewUtils.isNotNullOrEmpty(data.drmUrls?.manifestUrl)) {
                    view.showDrmUrls(data.drmUrls)
                }
            }
            else -> {
                // Also reached when data is null, so the view then gets a null url.
                view.showUrl(data?.url)
            }
        }
    }

    /**
     * Failures are logged and the view is shown the error message.
     */
    private fun onSignedUrlError(error: Throwable) {
        Logger.error("Online Exoplayer Impl", error.message.toString())
        error.printStackTrace()
        view.showSnackbar(error.message ?: error.toString())
    }

    override fun getSuccess(): QuariVikUtility.Listener.Success {
        return object : QuariVikUtility.Listener.Success {
            override fun onSuccess(isSuccess: Boolean) {

            }
        }
    }

    override fun createApiCallback(): QuariVikUtility.Listener.Callback {
        return object : QuariVikUtility.Listener.Callback {
            /**
             * Packs the current subscriberData under PARAM_SUBSCRIBER_DATA, the key
             * handleApiResult reads back, and passes the apiTag along.
             */
            override fun onApiSuccess(apiTag: String) {
                super.onApiSuccess(apiTag)
                val bundle = Bundle().apply {
                    putSerializable("PARAM_SUBSCRIBER_DATA", subscriberData)
                }

                onApiResult(bundle, apiTag)
            }

            override fun onApiError(error: RetrofitException?) {
            }
        }
    }

    override fun handleApiResult(result: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_UPDATE_SUBSCRIBER" -> {
                // Only a SubscriberData value triggers an update; a missing key or a value of
                // another type is ignored.
                result?.getSerializable("PARAM_SUBSCRIBER_DATA")?.let {
                    when(it) {
                        is SubscriberData -> {
                            updateSubscriber(it)
                        }
                    }
                }
            }
        }
    }

    override fun verifySafetyNet() {
        // Returns quietly when the application holds no stored integrity response.
        val props = ValmeraApplication.getInstance().safetyNetResponse ?: return

        val safetyNetRetryEnabled = dataManager.getOrgSettingsResponse()?.data?.safetyNetRetryEnabled

        // Null settings or a false flag skip verification, and null strings from the response are
        // turned into empty strings before the call.
        if (ViewUtils.isTrue(safetyNetRetryEnabled)) {
            val apiKey = props.apiKey.orEmpty()
            val nonce = props.nonce.orEmpty()
            val isPlayIntegrityOn = props.isPlayIntegrityOn
            val projectId = props.projectId.orEmpty()

            PlayIntegrityHelper.verify(dataManager, apiKey, nonce, isPlayIntegrityOn, projectId)
        }
    }

    override fun fetchDeviceIpAddress(props: HashMap<String, Any?>) {
        // The view is touched in both callbacks, so they run on the UI scheduler. Adding the
        // disposable to the composite lets it be cleared along with the others.
        compositeDisposable.add(
            dataManager.getIpAddress("json")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onIpAddressReceived(props, it)
                }, {
                    onIpAddressError(props, it)
                })
        )
    }

    private fun onIpAddressError(props: HashMap<String, Any?>, e: Throwable) {
        // The view is still called, with a null object, so it can go on with the same props.
        view.onIpAddressFetched(null, props)
        Logger.error("ipAddressError", "stacktrace: ${e.stackTrace}")
    }

    override fun fetchSignedUrl(creatorId: String?, vid: String?) {
        // Unlike the offline path, there is no null check here: creatorId and vid go straight to
        // the data manager, with false as the last argument.
        compositeDisposable.add(dataManager.getSignedUrl(dataManager.userId, creatorId, vid, false)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSignedUrlReceived(it)
            }, {
                onSignedUrlError(it)
            }))
    }

    override fun updateLocalSubscriber(videoId: String, watchTime: Long, totalTime: Int, contentId: Long, type: Int) {
        coroutineScope.launch(Dispatchers.IO) {
            quariVikUtility.update(videoId, watchTime, totalTime, contentId, type)
        }
    }

    override fun updateSubscriber(videoData: SubscriberData) {
        coroutineScope.launch(Dispatchers.IO) {
            // Set before persist, so the callback behind this presenter reads the new data.
            this@OnlineExoPlayerPresenter.subscriberData = videoData
            quariVikUtility.persist(videoData, this@OnlineExoPlayerPresenter)
        }
    }

}
