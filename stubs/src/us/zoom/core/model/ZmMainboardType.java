/*
 * Stand-in for the meeting host's process kinds (us.zoom.core.model.ZmMainboardType): the main app process, the
 * meeting process, or the SDK embedded in another app.
 */
package us.zoom.core.model;

public enum ZmMainboardType {
    zVideoApp, zSdkApp, zMeetingApp
}
