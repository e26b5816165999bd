/*
 * Supports the YouTube player screen. It can repeat an attestation request, read the user token
 * and a feature flag from the data manager, and post watch-time analytics. The attestation request
 * runs only when the application holds a stored response and the organisation settings allow
 * retries. Analytics are packed into a JSON object and posted from an IO coroutine, and any
 * exception is logged instead of thrown. View calls from CommonView are passed to the injected
 * base view.
 */
package ytplayer

import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.ui.view.AppUtils
import app.ui.view.SafetyNetHelper
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseView
import data.DataManager
import extensions.asBoolean
import extensions.orFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import scheduler.SchedulerProvider
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class YTPlayerViewModel @Inject constructor(
    val dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), CommonView by base
{

    // Does nothing when there is no stored response or when the retry setting is missing or false.
    // A missing key, nonce or project id is sent as an empty string.
    fun checkSafetyNet() {
        ValmeraApplication.getInstance().safetyNetResponse?.let {
            if (
                dataManager.getOrgSettings()?.data?.safetyNetRetryEnabled.orFalse()
            ) {
                SafetyNetHelper.requestAttestation(
                    dataManager,
                    it.apiKey ?: "",
                    it.nonce ?: "",
                    it.isPlayIntegrityOn,
                    it.projectId?: ""
                )
            }
        }
    }

    fun getUserToken() = dataManager.getUserToken()

    // The duration is stored as text, so 90 becomes "90". A null source, sourceId or videoId
    // leaves that key out, because JSONObject.put with null removes the mapping.
    fun buildAnalyticsJson(duration: Long, videoId: String?, source: String?, sourceId: String?): JSONObject =
        JSONObject()
        .apply {
            put("source", source)
            put("sourceId", sourceId)
            put("videoId", videoId)
            put("duration", duration.toString())
        }

    fun isFeatureEnabled() = dataManager.getFeatureFlag().asBoolean()

    // A duration of zero or less is dropped before any coroutine starts. The launch uses
    // GlobalScope, so the post is not tied to this ViewModel and goes on after it is cleared.
    fun sendYoutubeAnalyticsData(duration: Long, videoId: String?, source: String?, sourceId: String?) {
        if (duration > 0)
            GlobalScope.launch(Dispatchers.IO)
            {
                try {
                    dataManager
                        .postYoutubeAnalytics(
                            dataManager.getAccessToken(),
                            buildAnalyticsJson(duration, videoId, source, sourceId)
                        )
                } catch (e: Exception) {
                    AppUtils.logException(e)
                }
            }
    }
}
