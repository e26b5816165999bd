/*
 * Stand-in for the meeting host's meeting service interface (us.zoom.module.api.meeting.IZmMeetingService):
 * the member the whiteboard's pieces call.
 */
package us.zoom.module.api.meeting;

import android.app.Activity;

public interface IZmMeetingService {
    void showWebPage(Activity activity, String url, String title);
}
