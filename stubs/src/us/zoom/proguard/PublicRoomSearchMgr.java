/*
 * Stand-in for the meeting host's meeting-chat public channel search (renamed us.zoom.proguard.PublicRoomSearchMgr): the one shared instance a
 * messenger instance hands out as its ZoomPublicRoomSearchUI.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;

public class PublicRoomSearchMgr extends ZoomPublicRoomSearchUI {
    private static final PublicRoomSearchMgr INSTANCE = new PublicRoomSearchMgr();

    private PublicRoomSearchMgr() {
    }

    public static PublicRoomSearchMgr getInstance() {
        return INSTANCE;
    }
}
