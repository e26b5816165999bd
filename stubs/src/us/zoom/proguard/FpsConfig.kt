/*
 * Stand-in for the meeting host's frame statistics settings (renamed us.zoom.proguard.FpsConfig): the report period,
 * the frame time expected at the screen's rate and the thresholds of each jank class (hitch: 2 frames, choppy: 3,
 * heavy choppy: 6, frozen: 700 ms), the stage shares that name a slow frame's cause, the reporters and the executor
 * they run on (null: at once).
 */
package us.zoom.proguard

import java.util.concurrent.Executor

open class FpsConfig(
    val periodMillis: Long = 1000L,
    val expectedFrameNanos: Long = 16_666_667L,
    val isJankDetailEnabled: Boolean = true,
    val reporters: List<JankReporter> = listOf(JankReportStore),
    val executor: Executor? = null
) {
    val hitchNanos: Long get() = expectedFrameNanos * 2
    val choppyNanos: Long get() = expectedFrameNanos * 3
    val heavyChoppyNanos: Long get() = expectedFrameNanos * 6
    val frozenNanos: Long = 700_000_000L
    val slowInputRatio: Float = 0.3f
    val slowAnimRatio: Float = 0.3f
    val slowTraverseRatio: Float = 0.4f
    val slowDrawRatio: Float = 0.4f
}
