/*
 * Stand-in for the meeting host's frame record listener (renamed us.zoom.proguard.FpsFrameListener): a frame timing
 * handler that turns each frame's timings into a FrameRecord of its page (the window's tag).
 */
package us.zoom.proguard

interface FpsFrameListener : IFpsHandler {
    fun onFrameRecord(frameRecord: FrameRecord)

    override fun handle(data: FrameMetricsData) {
        val start = data.intendedVsync
        onFrameRecord(FrameRecord(data.tag ?: "", start, start + data.totalDuration, data.inputHandlingDuration,
            data.animationDuration, data.layoutMeasureDuration, data.drawDuration))
    }
}
