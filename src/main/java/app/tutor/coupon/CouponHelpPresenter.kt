package app.tutor.coupon

import android.content.Context
import app.ui.view.DeeplinkNavigator
import co.valmera.app.R
import co.valmera.app.data.model.jwplayer.HelpVideoData

/** The coupon help screen's presenter: what coupons do, one entry (title, text) a rule, and the help video on coupons. Any view type will do. */
interface CouponHelpPresenter<V> {
    fun getHelpItems(): List<Pair<String, String>>

    fun openHelpVideo()
}

/** Help on the coupon rules the coupon screens apply, read from the app's texts (AppComponent.8: built from the screen's context). */
class CouponHelpPresenterImpl<V>(private val context: Context) : CouponHelpPresenter<V> {

    override fun getHelpItems(): List<Pair<String, String>> = listOf(
        R.string.coupon_help_discount_title to R.string.coupon_help_discount,
        R.string.coupon_help_limits_title to R.string.coupon_help_limits,
        R.string.coupon_help_min_cart_title to R.string.coupon_help_min_cart,
        R.string.coupon_help_active_title to R.string.coupon_help_active
    ).map { (title, text) -> context.getString(title) to context.getString(text) }

    override fun openHelpVideo() = DeeplinkNavigator.openHelpVideo(context, HelpVideoData(type = HELP_VIDEO_TYPE))

    companion object {
        const val HELP_VIDEO_TYPE = "COUPON"
    }
}
