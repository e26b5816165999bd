/*
 * Stand-in for the meeting host's meeting module service (us.zoom.module.api.meeting.IZmMeetingService).
 */
package us.zoom.module.api.meeting;

public interface IZmMeetingService {
    boolean isMultitaskEnabled();
}
