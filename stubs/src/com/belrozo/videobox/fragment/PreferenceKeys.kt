/*
 * Stand-in for the meeting host's user-scoped preference keys (com.belrozo.videobox.fragment.PreferenceKeys).
 */
package com.belrozo.videobox.fragment

import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.MessengerUtils

object PreferenceKeys {
    @JvmStatic fun forKey(key: String, inst: BaseMessengerInst): String = MessengerUtils.getUserScopedKey(key, inst)
}
