/*
 * Stand-in for the meeting host's older meeting module service (us.zoom.module.api.meeting.IZmMeetingServiceForOld):
 * the members the annotation surface calls (the meeting toolbar's height, muting video while a share sinks in).
 */
package us.zoom.module.api.meeting;

import android.content.Context;

public interface IZmMeetingServiceForOld {
    int getToolbarHeight(Context context);

    void sinkInMuteVideo(boolean mute);
}
