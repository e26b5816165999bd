/*
 * Stand-in for the meeting host's meeting-chat message search (renamed us.zoom.proguard.MessageSearchMgr): the one shared instance a
 * messenger instance hands out as its MessageSearchUI.
 */
package us.zoom.proguard;

public class MessageSearchMgr extends MessageSearchUI {
    private static final MessageSearchMgr INSTANCE = new MessageSearchMgr();

    private MessageSearchMgr() {
    }

    public static MessageSearchMgr getInstance() {
        return INSTANCE;
    }
}
