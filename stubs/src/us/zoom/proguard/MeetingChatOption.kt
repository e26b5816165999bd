/*
 * Stand-in for the meeting host's in-meeting chat options (renamed us.zoom.proguard.MeetingChatOption).
 */
package us.zoom.proguard

class MeetingChatOption private constructor() : ChatOption() {
    companion object {
        private val instance = MeetingChatOption()
        @JvmStatic fun getInstance(): MeetingChatOption = instance
    }
}
