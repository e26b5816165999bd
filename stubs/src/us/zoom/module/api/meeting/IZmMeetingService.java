/*
 * Stand-in for the meeting host's meeting module service (us.zoom.module.api.meeting.IZmMeetingService):
 * the members the pieces call.
 */
package us.zoom.module.api.meeting;

import android.app.Activity;

public interface IZmMeetingService {
    boolean isMultitaskEnabled();

    void showWebPage(Activity activity, String url, String title);

    // Canvas: the meeting toolbar's height, video muted while a share sinks in, the share paused.
    int getToolbarHeight(androidx.lifecycle.LifecycleOwner owner);

    void sinkInMuteVideo(androidx.lifecycle.LifecycleOwner owner, boolean mute);

    void setSharePauseStateChange(androidx.lifecycle.LifecycleOwner owner, boolean paused);
}
