/*
 * Stand-in for the meeting host's meeting-chat buddy sync (renamed us.zoom.proguard.BuddySyncMgr): the one shared instance a
 * messenger instance hands out as its ZMBuddySyncInstance.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;

public class BuddySyncMgr extends ZMBuddySyncInstance {
    private static final BuddySyncMgr INSTANCE = new BuddySyncMgr();

    private BuddySyncMgr() {
    }

    public static BuddySyncMgr getInstance() {
        return INSTANCE;
    }
}
