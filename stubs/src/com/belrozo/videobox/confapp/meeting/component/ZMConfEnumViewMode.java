/*
 * Stand-in for the meeting host's meeting-screen modes (com.belrozo.videobox.confapp.meeting.component.ZMConfEnumViewMode).
 */
package com.belrozo.videobox.confapp.meeting.component;

public enum ZMConfEnumViewMode {
    DEFAULT, CONF_VIEW, SILENT_VIEW, PRESENT_ROOM_LAYER
}
