/*
 * Stand-in for the meeting host's team-chat messenger instance (renamed us.zoom.proguard.ChatMessengerInst).
 */
package us.zoom.proguard

class ChatMessengerInst private constructor() : BaseMessengerInst() {
    companion object {
        private val instance = ChatMessengerInst()

        @JvmStatic
        fun getInstance(): ChatMessengerInst = instance
    }
}
