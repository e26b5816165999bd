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
}
