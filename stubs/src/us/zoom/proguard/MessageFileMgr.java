/*
 * Stand-in for the meeting host's meeting-chat file transfers (renamed us.zoom.proguard.MessageFileMgr): the one shared instance a
 * messenger instance hands out as its FileTransferMgr.
 */
package us.zoom.proguard;

public class MessageFileMgr extends FileTransferMgr {
    private static final MessageFileMgr INSTANCE = new MessageFileMgr();

    private MessageFileMgr() {
    }

    public static MessageFileMgr getInstance() {
        return INSTANCE;
    }
}
