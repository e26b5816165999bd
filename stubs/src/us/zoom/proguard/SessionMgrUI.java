/*
 * Stand-in for the meeting host's chat session notices (us.zoom.proguard.SessionMgrUI, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package us.zoom.proguard;

public class SessionMgrUI {
}
