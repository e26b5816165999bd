/*
 * Two chat click events: blocking a user by id and name, or pinning a message.
 */
package chat.events

sealed class ChatClickEvent {
    data class BlockUserClickEvent(val userId: String, val userName: String) : ChatClickEvent()
    data class PinChatClickEvent(val pinnedMessage: String) : ChatClickEvent()
}
