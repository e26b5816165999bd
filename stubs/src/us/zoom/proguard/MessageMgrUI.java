/*
 * Stand-in for the meeting host's meeting-chat session notices (renamed us.zoom.proguard.MessageMgrUI): the one shared instance a
 * messenger instance hands out as its SessionMgrUI.
 */
package us.zoom.proguard;

public class MessageMgrUI extends SessionMgrUI {
    private static final MessageMgrUI INSTANCE = new MessageMgrUI();

    private MessageMgrUI() {
    }

    public static MessageMgrUI getInstance() {
        return INSTANCE;
    }
}
