/*
 * Stand-in for the meeting host's meeting live-data kinds (com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType).
 */
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmConfLiveDataType {
    ON_NETWORK_RESTRICTION_MODE_CHANGED, ACTIVE_VIDEO_CHANGED, IN_SCENE_BEFORE_SWITCH_CAMERA
}
