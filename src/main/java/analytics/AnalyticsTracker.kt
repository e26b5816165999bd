package analytics

import android.content.Context
import android.util.Log

/**
 * The app's analytics events. There is no analytics backend: each event is kept in memory (in the
 * order logged) and written to Logcat.
 */
object AnalyticsTracker {

    /** One logged event: its name and parameters. */
    data class Event(val name: String, val params: Map<String, Any?>)

    @JvmStatic
    val instance: AnalyticsTracker get() = this

    private val logged = mutableListOf<Event>()

    /** The events logged so far, oldest first. */
    val events: List<Event> get() = synchronized(logged) { logged.toList() }

    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?, context: Context?) {
        val event = Event(name, params.orEmpty().toMap())
        synchronized(logged) { logged.add(event) }
        Log.i("AnalyticsTracker", "$name ${event.params}")
    }

    /** Names the signed-in user that later events belong to: kept as an event of its own. */
    @JvmStatic
    fun identifyUser(userId: Int, userName: String?, orgId: Int, context: Context?) =
        logEvent("identify", mapOf("userId" to userId, "userName" to userName, "orgId" to orgId), context)

    /** An event with its parameters (the profile's payments tab). */
    @JvmStatic
    fun sendEvent(name: String, params: Map<String, Any?>?, context: Context?) = logEvent(name, params, context)

    // cards
    /** An event with its parameters (the store's screens). */
    @JvmStatic
    fun trackEvent(name: String, params: Map<String, Any?>?, context: Context?) = logEvent(name, params, context)

    /**
     * A tap on a dynamic card: the event [name] with the card's place ([position] in the list, the
     * [sourceId] of its source), what it opens ([cta], [deeplink]), its [title], the [screenName]
     * it sits on and the card's own [params].
     */
    @JvmStatic
    fun trackCardEvent(
        context: Context?, position: Int, sourceId: Int, name: String,
        cta: co.valmera.app.data.model.wellenia.CTAModel?, deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel?,
        item: Any?, title: String?, screenName: String?, params: Map<String, Any?>?
    ) = logEvent(name, params.orEmpty() + mapOf(
        "position" to position, "sourceId" to sourceId, "cta" to cta?.text, "screen" to deeplink?.screen,
        "item" to item, "title" to title, "screenName" to screenName
    ), context)
}
