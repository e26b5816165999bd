/*
 * Stand-in for the meeting host's share helpers (renamed us.zoom.proguard.ShareUtils): the kind of content this user
 * shares now, as the meeting screen's parts (ZMConfComponentMgr) keep it.
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.share.model.ShareContentViewType;

public final class ShareUtils {
    private ShareUtils() {}

    public static ShareContentViewType getShareViewType() { return ZMConfComponentMgr.getInstance().getShareViewType(); }
}
