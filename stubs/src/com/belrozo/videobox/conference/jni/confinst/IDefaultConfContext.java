/*
 * Stand-in for the meeting host's meeting context (com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext,
 * backed by the native meeting core there): the settings and meeting item of the meeting joined, kept in memory and
 * set by the meeting's start (ConfActivity) or a test.
 */
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

public class IDefaultConfContext {
    private MeetingInfoProtos.MeetingInfoProto meetingItem;
    private long meetingId;
    private boolean webinar, loginUser, chatOff, reportIssueEnabled = true, putInWaitingListSupported = true,
            thirdNotSetScheduleTime, emojiAudibleReactionEnabled, useAllEmojis = true;

    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() { return meetingItem; }
    public void setMeetingItem(MeetingInfoProtos.MeetingInfoProto v) { meetingItem = v; }
    public long getMeetingId() { return meetingId; }
    public void setMeetingId(long v) { meetingId = v; }
    public boolean isWebinar() { return webinar; }
    public void setWebinar(boolean v) { webinar = v; }
    public boolean isLoginUser() { return loginUser; }
    public void setLoginUser(boolean v) { loginUser = v; }
    public boolean isChatOff() { return chatOff; }
    public void setChatOff(boolean v) { chatOff = v; }
    public boolean isReportIssueEnabled() { return reportIssueEnabled; }
    public void setReportIssueEnabled(boolean v) { reportIssueEnabled = v; }
    public boolean supportPutUserinWaitingListUponEntryFeature() { return putInWaitingListSupported; }
    public void setPutUserInWaitingListSupported(boolean v) { putInWaitingListSupported = v; }
    public boolean is3rdNotSetScheduleTime() { return thirdNotSetScheduleTime; }
    public void set3rdNotSetScheduleTime(boolean v) { thirdNotSetScheduleTime = v; }
    public boolean isEmojiAudibleReactionEnabled() { return emojiAudibleReactionEnabled; }
    public void setEmojiAudibleReactionEnabled(boolean v) { emojiAudibleReactionEnabled = v; }
    private int waterMarkerCoverType;
    /** 1: the watermark covers the video with a margin. */
    public int getWaterMarkerCoverType() { return waterMarkerCoverType; }
    public void setWaterMarkerCoverType(int v) { waterMarkerCoverType = v; }
    public boolean isUseAllEmojis() { return useAllEmojis; }
    public void setUseAllEmojis(boolean v) { useAllEmojis = v; }
}
