/*
 * Stand-in for the meeting host's video helper across meeting instances
 * (com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper): whether the user's video is stopped
 * (Z is the same question under its renamed name).
 */
package com.belrozo.videobox.conference.multiinst.video;

public final class ZmVideoMultiInstHelper {
    private static boolean videoStopped;

    private ZmVideoMultiInstHelper() {}

    public static boolean isVideoStopped() { return videoStopped; }

    public static boolean Z() { return videoStopped; }

    public static void setVideoStopped(boolean stopped) { videoStopped = stopped; }
}
