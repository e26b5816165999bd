/*
 * Stand-in for the meeting host's payload of a chat-app shortcut run from the compose box (renamed
 * us.zoom.proguard.ComposeCommandAction).
 */
package us.zoom.proguard

class ComposeCommandAction(val type: String, val data: CommandMessageData) : ShortcutPayload
