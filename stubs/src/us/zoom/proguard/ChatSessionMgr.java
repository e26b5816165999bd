/*
 * Stand-in for the meeting host's meeting-chat chat callbacks (renamed us.zoom.proguard.ChatSessionMgr): the one shared instance a
 * messenger instance hands out as its ChatCallbackMgr.
 */
package us.zoom.proguard;

public class ChatSessionMgr extends ChatCallbackMgr {
    private static final ChatSessionMgr INSTANCE = new ChatSessionMgr();

    private ChatSessionMgr() {
    }

    public static ChatSessionMgr getInstance() {
        return INSTANCE;
    }
}
