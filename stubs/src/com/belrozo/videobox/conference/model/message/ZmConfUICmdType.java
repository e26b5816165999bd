/*
 * Stand-in for the meeting host's UI command kinds (com.belrozo.videobox.conference.model.message.ZmConfUICmdType):
 * the notices the native meeting core sends to the meeting screen's parts.
 */
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    JB_ON_CONNECTING_MMR,
    JB_ON_WaitingRoomPresetAudioStatusChanged,
    JB_ON_WaitingRoomPresetVideoStatusChanged,
    SETTING_STATUS_CHANGED,
    WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS,
    /** A chat message reached the meeting (the waiting room's unread count). */
    CHAT_MESSAGES_RECEIVED,
    /** The waiting room's splash data changed (its video downloaded or failed). */
    WAITING_ROOM_DATA_CHANGED,
    SHARE_SOURCE_CHANGE,
    ANNOTATE_ON_TOOL_SELECTED
}
