/*
 * Stand-in for the meeting host's kinds of leaving (com.belrozo.videobox.view.panel.LeaveMeetingType).
 */
package com.belrozo.videobox.view.panel;

public enum LeaveMeetingType {
    NORMAL_MEETING_LEAVE
}
