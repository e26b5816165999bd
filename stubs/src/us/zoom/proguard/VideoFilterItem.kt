/*
 * Stand-in for the meeting host's video filter item (renamed us.zoom.proguard.VideoFilterItem): a filter of the video
 * engine; a face filter cannot go with an avatar.
 */
package us.zoom.proguard

data class VideoFilterItem(val id: String, val name: String, val faceFilter: Boolean = false)
