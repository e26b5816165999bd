/*
 * Stand-in for the meeting host's link-tap event on the event bus (renamed us.zoom.proguard.OpenLinkEvent).
 */
package us.zoom.proguard

class OpenLinkEvent(val url: String?, val sessionId: String?)
