/*
 * Stand-in for the meeting host's chat callback manager (us.zoom.proguard.ChatCallbackMgr, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package us.zoom.proguard;

public class ChatCallbackMgr {
}
