/*
 * Stand-in for the meeting host's event (renamed us.zoom.proguard.ChatSessionEvent): a chat's shown content changed.
 */
package us.zoom.proguard

class ChatSessionEvent(val sessionId: String?)
