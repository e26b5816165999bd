/*
 * Stand-in for the meeting host's emoji skin tone setting (com.belrozo.videobox.util.SkinToneUtil): tone 1 is the
 * default; the tone chosen is kept in the host's preferences. The host's parts read it under two names.
 */
package com.belrozo.videobox.util;

import us.zoom.libtools.storage.PreferenceUtil;

public final class SkinToneUtil {
    private static final String KEY = "zm_reaction_skin_tone";

    private SkinToneUtil() {}

    public static int getCurrentSkinTone() { return (int) PreferenceUtil.readLongValue(KEY, 1L); }

    public static int getSkinTone() { return getCurrentSkinTone(); }

    public static void setSkinTone(int tone) { PreferenceUtil.saveLongValue(KEY, tone); }
}
