/*
 * Stand-in for the meeting host's shortcut command payload (renamed us.zoom.proguard.MessageCommandAction).
 */
package us.zoom.proguard

class MessageCommandAction(val type: String, val data: CommandMessageData) : ShortcutPayload
