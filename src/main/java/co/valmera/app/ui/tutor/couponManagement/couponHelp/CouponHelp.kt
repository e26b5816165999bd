/*
 * Builds the help screen in code rather than from a layout: a vertical list inside a ScrollView,
 * with a bold title and a plain text for every item the presenter returns, then a video button.
 */
package co.valmera.app.ui.tutor.couponManagement.couponHelp

import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.tutor.coupon.CouponHelpPresenter
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/** Help on coupons: each rule with its text ([presenter]) and a button for the help video on coupons. */
class CouponHelp : BaseActivity() {

    lateinit var presenter: CouponHelpPresenter<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is injected here and used right below, so this call must come first.
        activityComponent.injectCouponHelp(this)
        val items = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32); id = R.id.ll_coupon_help }
        // Each item is destructured into title and text, so it must have two components.
        presenter.getHelpItems().forEach { (title, text) ->
            items.addView(TextView(this).apply { this.text = title; setTypeface(null, Typeface.BOLD) })
            items.addView(TextView(this).apply { this.text = text })
        }
        items.addView(Button(this).apply { setText(R.string.coupon_help_video); setOnClickListener { presenter.openHelpVideo() } })
        setContentView(ScrollView(this).apply { addView(items) })
    }
}
