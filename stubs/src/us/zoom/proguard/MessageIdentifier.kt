/*
 * Stand-in for the meeting host's message key (renamed us.zoom.proguard.MessageIdentifier).
 */
package us.zoom.proguard

data class MessageIdentifier(val sessionId: String?, val messageId: String)
