/*
 * Stand-in for the meeting host's inner message kinds (com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType):
 * notices passed between the meeting screen's own parts.
 */
package com.belrozo.videobox.conference.model.message;

public enum ZmConfInnerMsgType {
    MY_VIDEO_ROTATION_CHANGED
}
