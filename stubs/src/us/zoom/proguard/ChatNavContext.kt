/*
 * Stand-in for the meeting host's navigation context (renamed us.zoom.proguard.ChatNavContext).
 */
package us.zoom.proguard

class ChatNavContext private constructor() : NavContext() {
    companion object {
        private val instance = ChatNavContext()
        @JvmStatic fun getInstance(): ChatNavContext = instance
    }
}
