/*
 * Stand-in for the meeting host's participant lookups under another renamed name (us.zoom.proguard.ConfUserUtil).
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public final class ConfUserUtil {
    private ConfUserUtil() {}

    public static CmmUser getMyself() { return CmmUserHelper.getMyself(); }
}
