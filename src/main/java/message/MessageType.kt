package message

/** A chat message's direction, kept in Messages.type as its ordinal. */
enum class MessageType { INCOMING_MESSAGE, OUTGOING_MESSAGE }
