/*
 * Stand-in for the meeting host's channel message info (renamed us.zoom.proguard.ChannelInfo).
 */
package us.zoom.proguard

class ChannelInfo(val sessionId: String?, val messageId: String?, val threadId: String?)
