/*
 * Stand-in for the meeting host's video helper across meeting instances
 * (com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper): the current meeting instance, and
 * whether the user's video is stopped (Z is the same question under its renamed name).
 */
package com.belrozo.videobox.conference.multiinst.video;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;

import us.zoom.proguard.ConfContextHolder;

public final class ZmVideoMultiInstHelper {
    private static boolean videoStopped;

    private ZmVideoMultiInstHelper() {}

    public static IDefaultConfInst getCurrentConfInst() { return ConfContextHolder.getInstance().getConfInst(); }

    public static boolean isVideoStopped() { return videoStopped; }

    public static boolean Z() { return videoStopped; }

    public static void setVideoStopped(boolean stopped) { videoStopped = stopped; }
}
