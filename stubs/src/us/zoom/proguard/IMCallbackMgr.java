/*
 * Stand-in for the meeting host's meeting-chat messenger callbacks (renamed us.zoom.proguard.IMCallbackMgr): the one shared instance a
 * messenger instance hands out as its IMCallbackUI.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMCallbackUI;

public class IMCallbackMgr extends IMCallbackUI {
    private static final IMCallbackMgr INSTANCE = new IMCallbackMgr();

    private IMCallbackMgr() {
    }

    public static IMCallbackMgr getInstance() {
        return INSTANCE;
    }
}
