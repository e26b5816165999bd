/*
 * Stand-in for the meeting host's messenger helpers (renamed us.zoom.proguard.MessengerUtils): number kinds, error texts, user-scoped keys.
 */
package us.zoom.proguard

object MessengerUtils {
    @JvmStatic fun isNumberString(s: String): Boolean = s.isNotEmpty() && s.all { it.isDigit() }
    @JvmStatic fun isMeetingNumber(s: String): Boolean = isNumberString(s) && s.length in 9..11
    @JvmStatic fun isShortNumber(s: String): Boolean = isNumberString(s) && s.length <= 6
    @JvmStatic fun getErrorMessage(errorCode: Int, e2eResultCode: Int): String? = null
    @JvmStatic fun getUserScopedKey(key: String, inst: BaseMessengerInst): String =
        key + "_" + (inst.zoomMessenger?.myself?.jid ?: "")
}
