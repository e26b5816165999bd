/*
 * Stand-in for the meeting host's video helper across meeting instances
 * (com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper): the current meeting instance.
 */
package com.belrozo.videobox.conference.multiinst.video;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;

import us.zoom.proguard.ConfContextHolder;

public final class ZmVideoMultiInstHelper {
    private ZmVideoMultiInstHelper() {}

    public static IDefaultConfInst getCurrentConfInst() { return ConfContextHolder.getInstance().getConfInst(); }
}
