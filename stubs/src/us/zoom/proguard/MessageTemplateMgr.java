/*
 * Stand-in for the meeting host's message template manager (us.zoom.proguard.MessageTemplateMgr, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package us.zoom.proguard;

public class MessageTemplateMgr {
}
