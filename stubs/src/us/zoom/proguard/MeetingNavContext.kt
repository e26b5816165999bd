/*
 * Stand-in for the meeting host's in-meeting navigation context (renamed us.zoom.proguard.MeetingNavContext).
 */
package us.zoom.proguard

class MeetingNavContext private constructor() : NavContext() {
    companion object {
        private val instance = MeetingNavContext()
        @JvmStatic fun getInstance(): MeetingNavContext = instance
    }
}
