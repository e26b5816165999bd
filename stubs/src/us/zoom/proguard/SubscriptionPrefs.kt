/*
 * Stand-in for the meeting host's subscription settings (renamed us.zoom.proguard.SubscriptionPrefs): the plan ids
 * last offered (kept in the host's preferences "zm_prefs"), whether the detail screen must close (the account is
 * already subscribed: a purchase was made), the plan clicks, and the annual plan's discount against twelve months.
 */
package us.zoom.proguard

import com.belrozo.videobox.VideoBoxApplication
import kotlin.math.roundToInt

object SubscriptionPrefs {
    private const val MONTHLY = "subscription_monthly_id"
    private const val ANNUAL = "subscription_annual_id"
    private fun prefs() = VideoBoxApplication.getNonNullInstance().getSharedPreferences("zm_prefs", 0)

    /** The plans clicked, in order ("monthly" / "annual"), and whether prices were shown. */
    @JvmStatic val clicks: MutableList<String> = mutableListOf()
    @JvmStatic var productDetailsReady = false

    @JvmStatic fun getMonthlySubscriptionId(): String = prefs().getString(MONTHLY, "") ?: ""
    @JvmStatic fun getAnnualSubscriptionId(): String = prefs().getString(ANNUAL, "") ?: ""
    @JvmStatic fun setMonthlySubscriptionId(id: String?) = prefs().edit().putString(MONTHLY, id).apply()
    @JvmStatic fun setAnnualSubscriptionId(id: String?) = prefs().edit().putString(ANNUAL, id).apply()
    @JvmStatic fun shouldCloseSubscriptionDetail(): Boolean = BillingFlowHelper.PURCHASES.isNotEmpty()
    @JvmStatic fun onProductDetailsReady() { productDetailsReady = true }
    @JvmStatic fun onMonthlyPlanClick() { clicks += "monthly" }
    @JvmStatic fun onAnnualPlanClick() { clicks += "annual" }

    /** The per cent saved by the annual price against twelve monthly prices (0 without both prices). */
    @JvmStatic fun calculateDiscount(monthPrice: Float, yearPrice: Float): Int =
        if (monthPrice <= 0f || yearPrice <= 0f) 0 else ((1f - yearPrice / (monthPrice * 12f)) * 100f).roundToInt().coerceAtLeast(0)
}
