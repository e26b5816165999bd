/*
 * Stand-in for the meeting host's usage tracker (com.belrozo.videobox.ptapp.ZoomLogEventTracking): keeps the events tracked.
 */
package com.belrozo.videobox.ptapp

object ZoomLogEventTracking {
    @JvmStatic val events = mutableListOf<String>()
    @JvmStatic fun eventTrackReminderTabs(tab: Int) { events.add("reminderTab:" + tab) }
    @JvmStatic fun eventTrackReminderDone(timeout: Int) { events.add("reminderDone:" + timeout) }
    // Waiting room video
    @JvmStatic fun eventTrackWaitingRoomMute(meetingId: Long) { events.add("waitingRoomMute:" + meetingId) }
    @JvmStatic fun eventTrackWaitingRoomUnmute(meetingId: Long) { events.add("waitingRoomUnmute:" + meetingId) }
    @JvmStatic fun eventTrackWaitingRoomPlay(meetingId: Long) { events.add("waitingRoomPlay:" + meetingId) }
    @JvmStatic fun eventTrackWaitingRoomPause(meetingId: Long) { events.add("waitingRoomPause:" + meetingId) }
    // Files browser
    @JvmStatic fun eventTrackOpenContent(isGroup: Boolean) { events.add("openContent:" + isGroup) }
    @JvmStatic fun eventTrackWhiteboardPreview(location: Int, event: Int) { events.add("whiteboardPreview:" + location + ":" + event) }
    @JvmStatic fun eventTrackIntegrationFileShare(type: Int, isLink: Boolean, thirdStorage: Boolean) { events.add("integrationShare:" + type) }
}
