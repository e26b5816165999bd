/*
 * Stand-in for the meeting host's link-tap event of a chat session on the event bus (renamed us.zoom.proguard.SessionLinkEvent).
 */
package us.zoom.proguard

class SessionLinkEvent(val url: String?, val sessionId: String?)
