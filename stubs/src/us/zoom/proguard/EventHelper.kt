/*
 * Stand-in for the meeting host's event context (renamed us.zoom.proguard.EventHelper): the event the user is in (none here).
 */
package us.zoom.proguard

class EventHelper private constructor() {
    var eventId: String? = null
    var eventSessionId: String? = null

    companion object {
        private val instance = EventHelper()
        @JvmStatic fun getInstance(): EventHelper = instance
    }
}
