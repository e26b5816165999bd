/*
 * Stand-in for the meeting host's channel check answer (renamed us.zoom.proguard.ChannelCheckResult).
 */
package us.zoom.proguard

class ChannelCheckResult(val isChannel: Boolean, val isPrivateChannel: Boolean, val isSameOrg: Boolean, val groupName: String?)
