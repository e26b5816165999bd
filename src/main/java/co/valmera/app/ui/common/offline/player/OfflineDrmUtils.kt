package co.valmera.app.ui.common.offline.player

import android.content.Context
import co.valmera.app.ValmeraApplication
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Keeps the DRM licence of a video downloaded for offline playback: the licence server is asked
 * for a persistent licence of the video's manifest, and its key set id is stored on the device
 * under the video, as the asset id the offline player opens it with.
 */
object OfflineDrmUtils {
    private const val PREFS = "offline_drm"

    @Volatile
    private var lastAssetId: String? = null

    private fun prefs() = ValmeraApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Asks [licenseUrl] for the persistent licence of [manifestUrl] (blocking: callers run it off
     * the main thread) and stores it under [vid]; [extra] goes with the request. A refused request
     * stores nothing and leaves [getAssetId] null.
     */
    fun storeDrm(vid: String?, manifestUrl: String?, licenseUrl: String?, extra: String) {
        lastAssetId = null
        if (vid == null || manifestUrl == null || licenseUrl == null) return
        val connection = URL(licenseUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            ValmeraApplication.getInstance().getDataManager().getAccessToken()?.let { connection.setRequestProperty("x-access-token", it) }
            val body = JsonObject().apply { addProperty("manifestUrl", manifestUrl); addProperty("extra", extra) }
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return
            val answer = connection.inputStream.bufferedReader().use { JsonParser.parseString(it.readText()).asJsonObject }
            val keySetId = answer.get("keySetId")?.asString ?: return
            prefs().edit().putString(vid, keySetId).putString("$vid.manifest", manifestUrl).apply()
            lastAssetId = keySetId
        } finally {
            connection.disconnect()
        }
    }

    /** The asset id (key set id) of the licence the last [storeDrm] stored; null when it stored none. */
    fun getAssetId(): String? = lastAssetId

    /** The stored licence of a video, if any. */
    fun assetIdOf(vid: String): String? = prefs().getString(vid, null)
}
