/*
 * Stand-in for the meeting host's pooled frame timing (renamed us.zoom.proguard.FrameMetricsData): one window frame's
 * timings in nanoseconds, taken from a small pool and given back by recycle().
 */
package us.zoom.proguard;

import java.util.ArrayDeque;

public final class FrameMetricsData {
    private static final ArrayDeque<FrameMetricsData> POOL = new ArrayDeque<>();
    private String tag;
    private long intendedVsync, vsync, totalDuration, inputHandlingDuration, animationDuration, layoutMeasureDuration, drawDuration;

    private FrameMetricsData() {}

    public static FrameMetricsData obtain() {
        synchronized (POOL) {
            FrameMetricsData data = POOL.poll();
            return data != null ? data : new FrameMetricsData();
        }
    }

    public void recycle() {
        tag = null;
        intendedVsync = vsync = totalDuration = inputHandlingDuration = animationDuration = layoutMeasureDuration = drawDuration = 0;
        synchronized (POOL) { if (POOL.size() < 16) POOL.push(this); }
    }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public long getIntendedVsync() { return intendedVsync; }
    public void setIntendedVsync(long v) { intendedVsync = v; }
    public long getVsync() { return vsync; }
    public void setVsync(long v) { vsync = v; }
    public long getTotalDuration() { return totalDuration; }
    public void setTotalDuration(long v) { totalDuration = v; }
    public long getInputHandlingDuration() { return inputHandlingDuration; }
    public void setInputHandlingDuration(long v) { inputHandlingDuration = v; }
    public long getAnimationDuration() { return animationDuration; }
    public void setAnimationDuration(long v) { animationDuration = v; }
    public long getLayoutMeasureDuration() { return layoutMeasureDuration; }
    public void setLayoutMeasureDuration(long v) { layoutMeasureDuration = v; }
    public long getDrawDuration() { return drawDuration; }
    public void setDrawDuration(long v) { drawDuration = v; }
}
