/*
 * Fetches DRM signed URLs for offline playback and publishes each state through LiveData.
 * fetchDrmLicenseUrl posts loading and runs the request on the IO scheduler. On success,
 * OfflineDrmUtils stores the manifest and license URLs on an IO coroutine, and the code then
 * switches to Main to attach the asset id and post success. Errors post an error resource and go
 * to the BaseView, to which CommonView calls are also delegated.
 */
package app.exoplayer.presenter

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.offline.player.OfflineDrmUtils
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OfflineExoPlayerViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application,
) : ViewModel(), CommonView by base {

    private val drmLicenseState = MutableLiveData<Resource<JWSignatureData>?>()
    val drmLicenseLiveData: LiveData<Resource<JWSignatureData>?>
        get() = drmLicenseState

    /**
     * Starts at 1 and grows by one on the main thread after each successful DRM store.
     */
    var retryCount = 1

    init {
        base.attachView(this)
    }

    private fun onDrmSignedUrlFetched(vid: String?, data: JWSignatureData) {
        if (data.drmUrls != null &&
            data.drmUrls?.licenseUrl != null &&
            data.drmUrls?.manifestUrl != null) {

            // If any of the three URL checks fails, nothing is posted, so the state stays at
            // loading.
            CoroutineScope(Dispatchers.IO).launch {
                OfflineDrmUtils.storeDrm(vid, data.drmUrls?.manifestUrl, data.drmUrls?.licenseUrl, "")

                // LiveData.value may only be set on the main thread, so the code switches to Main
                // before posting success.
                withContext(Dispatchers.Main) {
                    data.drmUrls?.assetId = OfflineDrmUtils.getAssetId()
                    drmLicenseState.value = Resource.success(data)
                    retryCount++
                }
            }
        }
    }

    private fun onDrmLicenseError(e: Throwable) {
        // Posts an error resource with no data so observers leave the loading state.
        drmLicenseState.value = Resource.error(null)
        handleError(e as RetrofitException, null, "DRM_LICENSE_TOKEN_API")
    }

    fun fetchDrmLicenseUrl(creatorId: String?, vid: String?) {
        // A missing creator or video id returns before anything is posted, so the LiveData keeps
        // its previous value.
        if (creatorId.isNullOrEmpty() || vid.isNullOrEmpty() ) return

        drmLicenseState.value = Resource.loading()

        // Passes true as the last argument, where the online presenter passes false.
        compositeDisposable.add(dataManager.getSignedUrl(dataManager.userId, creatorId, vid, true)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onDrmSignedUrlFetched(vid, it)
            }, {
                onDrmLicenseError(it)
            }))
    }

    override fun onAuthRefreshed(result: Bundle?, apiTag: String?) {
        base.onAuthRefreshed(result, apiTag)
    }

    override fun handleError(error: RetrofitException?, result: Bundle?, apiTag: String?) {
        base.handleError(error, result, apiTag)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }
}
