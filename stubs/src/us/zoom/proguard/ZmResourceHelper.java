/*
 * Stand-in for the meeting host's resource helper (renamed us.zoom.proguard.ZmResourceHelper): a string of the
 * running application (a = getString).
 */
package us.zoom.proguard;

import com.belrozo.videobox.VideoBoxApplication;

public final class ZmResourceHelper {
    private ZmResourceHelper() {}

    public static String a(int resId) { return VideoBoxApplication.getNonNullInstance().getString(resId); }
}
