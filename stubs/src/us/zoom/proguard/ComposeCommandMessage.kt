/*
 * Stand-in for the meeting host's add-on command typed in a chat (renamed us.zoom.proguard.ComposeCommandMessage):
 * the command, the text typed and the chat app; the chat it goes to when known.
 */
package us.zoom.proguard

class ComposeCommandMessage(val command: String?, val msgText: String, val robotJid: String, val sessionId: String? = null)
