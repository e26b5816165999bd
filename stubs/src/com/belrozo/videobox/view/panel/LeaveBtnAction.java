/*
 * Stand-in for the meeting host's leave-button kinds (com.belrozo.videobox.view.panel.LeaveBtnAction).
 */
package com.belrozo.videobox.view.panel;

public enum LeaveBtnAction {
    NORMAL_LEAVE_MEETING_BTN, BO_LEAVE_MEETING_BTN
}
