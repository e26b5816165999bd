/*
 * Stand-in for the meeting host's meeting-chat thread sessions (renamed us.zoom.proguard.ThreadSearchMgr): the one shared instance a
 * messenger instance hands out as its ThreadSessionMgr.
 */
package us.zoom.proguard;

public class ThreadSearchMgr extends ThreadSessionMgr {
    private static final ThreadSearchMgr INSTANCE = new ThreadSearchMgr();

    private ThreadSearchMgr() {
    }

    public static ThreadSearchMgr getInstance() {
        return INSTANCE;
    }
}
