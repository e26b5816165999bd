/*
 * Stand-in for the meeting host's app core (com.belrozo.videobox.ptapp.ZmPTApp) and its login part: the plans the
 * signed-in account is offered (kept in memory, [LoginApp.plans]) and its store account id; asking for them answers
 * through PTUI on the main thread (no plans, or no account id, when none are set).
 */
package com.belrozo.videobox.ptapp

import android.os.Handler
import android.os.Looper

class ZmPTApp private constructor() {
    class LoginApp {
        val plans: MutableList<PTAppProtos.InAppSubscription> = mutableListOf(
            PTAppProtos.InAppSubscription("zm_pro_monthly", 1),
            PTAppProtos.InAppSubscription("zm_pro_annual", 12)
        )
        var obfuscatedAccountId: String? = "acct-101"

        fun getInAppSubscriptions() {
            val billing = PTAppProtos.InAppBilling(plans.toList(), obfuscatedAccountId)
            Handler(Looper.getMainLooper()).post { PTUI.getInstance().sinkInAppSubscriptionUpdate(billing) }
        }
    }

    private var loginApp = LoginApp()

    fun getLoginApp(): LoginApp = loginApp

    /** A fresh login core, as at sign-in. */
    fun reset() { loginApp = LoginApp() }

    companion object {
        private val instance = ZmPTApp()
        @JvmStatic fun getInstance(): ZmPTApp = instance
    }
}
