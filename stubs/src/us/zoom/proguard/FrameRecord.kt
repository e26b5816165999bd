/*
 * Stand-in for the meeting host's frame record (renamed us.zoom.proguard.FrameRecord): a frame of a page (screen),
 * its start and end in nanoseconds and the time spent on input, animation, layout (traverse) and drawing.
 */
package us.zoom.proguard

class FrameRecord(
    val page: String,
    val startTime: Long,
    val endTime: Long,
    val inputTime: Long,
    val animTime: Long,
    val traverseTime: Long,
    val drawTime: Long
)
