package app.subscriber

import android.os.Bundle
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.Gson
import com.google.gson.JsonObject
import data.DataManager
import javax.inject.Inject

/**
 * A viewer's watch time of a course video: kept on the device while it plays ([update]), and sent
 * to the server ([persist]) as the content's subscriber activity. What is kept and not yet sent
 * goes with the home's next sync.
 */
class QuariVikUtility @Inject constructor(private val dataManager: DataManager) {

    /** Told how a [persist] ended. */
    interface Listener {
        interface Success {
            fun onSuccess(isSuccess: Boolean)
        }

        interface Callback {
            /** The sign-in was renewed after a refused send, so the call tagged apiTag can be made again. */
            fun onApiSuccess(apiTag: String) {}

            fun onApiError(error: RetrofitException?)
        }

        fun getSuccess(): Success

        fun createApiCallback(): Callback

        fun handleApiResult(result: Bundle?, apiTag: String?)

        fun onApiResult(result: Bundle?, apiTag: String?) = handleApiResult(result, apiTag)
    }

    /** Keeps the position reached (ms) and the time watched (s) of a content on the device. */
    fun update(videoId: String, watchTime: Long, totalTime: Int, contentId: Long, type: Int) {
        val data = SubscriberData(contentId = contentId.toInt(), contentType = type, activityType = "duration",
            sourceType = videoId, duration = totalTime.toLong(), lastSeek = watchTime)
        dataManager.saveSubscriberData(Gson().toJson(data), false)
    }

    /**
     * Sends the activity (blocking; callers run it off the main thread). Success clears what was kept;
     * a refused sign-in is renewed and the listener asked to send again; another failure keeps it.
     */
    fun persist(videoData: SubscriberData, listener: Listener) {
        try {
            dataManager.updateSubscriber(dataManager.getAccessToken(), payload(videoData)).blockingFirst()
            dataManager.saveSubscriberData("", true)
            listener.getSuccess().onSuccess(true)
        } catch (e: Throwable) {
            val error = e as? RetrofitException
            if (error?.code == 401 && renewSignIn()) {
                listener.createApiCallback().onApiSuccess(API_UPDATE_SUBSCRIBER)
            } else {
                listener.createApiCallback().onApiError(error)
                listener.getSuccess().onSuccess(false)
            }
        }
    }

    private fun renewSignIn(): Boolean = try {
        val request = JsonObject().apply {
            addProperty("refreshToken", dataManager.getRefreshToken())
            addProperty("orgId", dataManager.getOrgId())
        }
        val token = dataManager.refreshAuthToken(request).blockingFirst().authToken
        dataManager.setAccessToken(token.token)
        true
    } catch (e: Throwable) {
        false
    }

    /** The activity as sent: a "count" record carries no duration or position. */
    private fun payload(data: SubscriberData): JsonObject = Gson().toJsonTree(data).asJsonObject.apply {
        if (data.activityType == "count") {
            remove("duration")
            remove("lastSeek")
        }
    }

    companion object {
        const val API_UPDATE_SUBSCRIBER = "API_UPDATE_SUBSCRIBER"
    }
}
