/*
 * Stand-in for the meeting host's frame timing handler (renamed us.zoom.proguard.IFpsHandler): gets each frame's
 * timings; it must not keep them after handle() returns.
 */
package us.zoom.proguard

interface IFpsHandler {
    fun handle(data: FrameMetricsData)
}
