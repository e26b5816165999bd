/*
 * Stand-in for the meeting host's participant lookups (renamed us.zoom.proguard.CmmUserHelper).
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public final class CmmUserHelper {
    private CmmUserHelper() {}

    public static CmmUser getMyself() { return UserStateHolder.getInstance().getMyself(); }
}
