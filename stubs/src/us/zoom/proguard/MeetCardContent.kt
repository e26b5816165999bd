/*
 * Stand-in for the meeting host's meeting card content (renamed us.zoom.proguard.MeetCardContent).
 */
package us.zoom.proguard

class MeetCardContent(@JvmField val topic: String?, @JvmField val startTime: Long, @JvmField val duration: Long = 0)
