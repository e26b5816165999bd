package events

/** The live room's chat was opened for the students (sent on the session's event bus). */
class ChatEnabledEvent

/** The live room's chat was closed for the students. */
class ChatDisabledEvent

/** What a tutor picked on a chat message: pin its text, or block its sender. */
sealed class ChatOptionClickEvents {
    class PinChatClickEvent(val pinnedMessage: String) : ChatOptionClickEvents()
    class BlockUserClickEvent(val userId: String, val userName: String?) : ChatOptionClickEvents()
}
