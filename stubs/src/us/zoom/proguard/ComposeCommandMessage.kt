/*
 * Stand-in for the meeting host's add-on command typed in a chat (renamed us.zoom.proguard.ComposeCommandMessage).
 */
package us.zoom.proguard

class ComposeCommandMessage(val sessionId: String, val robotJid: String, val command: String)
