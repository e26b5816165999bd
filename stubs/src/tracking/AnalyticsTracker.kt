/*
 * Stand-in for the app's analytics wrapper (it hands events to an analytics SDK that is not
 * served on the registries). Called members only; nothing is sent anywhere.
 */
package tracking

import android.content.Context

object AnalyticsTracker {
    @JvmStatic
    fun identifyUser(userId: Int, userName: String?, orgId: Int, context: Context?) {}

    @JvmStatic
    fun logEvent(eventName: String, properties: Map<String, Any>?, context: Context?) {}
}
