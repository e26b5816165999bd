/*
 * Stand-in for the meeting host's message search notices (us.zoom.proguard.MessageSearchUI, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package us.zoom.proguard;

public class MessageSearchUI {
}
