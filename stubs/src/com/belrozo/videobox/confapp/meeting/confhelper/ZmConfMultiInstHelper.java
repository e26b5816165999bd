/*
 * Stand-in for the meeting host's helper across meeting instances
 * (com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper): the current meeting's scene setting.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

public final class ZmConfMultiInstHelper {
    private static final ZmConfMultiInstHelper instance = new ZmConfMultiInstHelper();
    private final SceneSetting sceneSetting = new SceneSetting();

    public static ZmConfMultiInstHelper getInstance() { return instance; }

    public SceneSetting getSceneSetting() { return sceneSetting; }

    /** Whether the meeting is view-only (a webinar's attendees), in memory. */
    public static final class SceneSetting {
        private boolean viewOnlyMeeting;

        public boolean isViewOnlyMeeting() { return viewOnlyMeeting; }

        public void setViewOnlyMeeting(boolean v) { viewOnlyMeeting = v; }
    }
}
