/*
 * Stand-in for the meeting host's context session (renamed us.zoom.proguard.ContextSession): the meeting a screen belongs to.
 */
package us.zoom.proguard

data class ContextSession(val meetingId: String)
