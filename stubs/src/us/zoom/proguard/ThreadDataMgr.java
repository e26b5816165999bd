/*
 * Stand-in for the meeting host's meeting-chat thread data (renamed us.zoom.proguard.ThreadDataMgr): the one shared instance a
 * messenger instance hands out as its ThreadDataUI.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ThreadDataUI;

public class ThreadDataMgr extends ThreadDataUI {
    private static final ThreadDataMgr INSTANCE = new ThreadDataMgr();

    private ThreadDataMgr() {
    }

    public static ThreadDataMgr getInstance() {
        return INSTANCE;
    }
}
