/*
 * Shows one coupon and edits it. onCreate wires each button to a presenter call that takes the
 * coupon code from the intent, then fetches the coupon; that answer fills the summary, the three
 * number fields and the active switch. Each successful change comes back through onCouponUpdated
 * or onCouponMutated, which show a message and fetch the coupon again, so the fields hold the
 * server's values; a deletion ends the screen instead. The students and history buttons open their
 * screens with the same code.
 */
package co.valmera.app.ui.tutor.couponManagement.coupondetails

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.coupon.CouponMvpPresenter
import app.coupon.CouponView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import md.ApiResponse
import md.CouponDetailResponse

/**
 * One coupon (code in EXTRA_CODE): its terms, the total and per-student limits, the minimum cart
 * value, active on or off, and delete, through app.coupon.CouponPresenter.
 */
class CouponDetails : BaseActivity(), CouponView {

    lateinit var presenter: CouponMvpPresenter<CouponView>
    private val code get() = intent.getStringExtra(EXTRA_CODE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_details)
        activityComponent.injectCouponDetails(this)
        presenter.attachView(this)
        // The field is read as a Double and cut to an Int, so "12.7" sends 12; text that is not a
        // number sends nothing.
        button(R.id.btn_total_limit) { number(R.id.et_total_limit)?.let { presenter.updateTotalLimit(code, it.toInt()) } }
        button(R.id.btn_user_limit) { number(R.id.et_user_limit)?.let { presenter.updateUserLimit(code, it.toInt()) } }
        button(R.id.btn_min_cart) { number(R.id.et_min_cart)?.let { presenter.updateMinCartValue(code, it.toFloat()) } }
        // When the deletion succeeds, onCouponUpdated finishes this screen.
        button(R.id.btn_delete_coupon) { presenter.deleteCoupon(code) }
        button(R.id.btn_coupon_students) {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails::class.java).putExtra(co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails.EXTRA_CODE, code))
        }
        button(R.id.btn_coupon_history) {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory::class.java).putExtra(co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory.EXTRA_CODE, code))
        }
        presenter.fetchCoupon(code)
    }

    /**
     * Throws if the layout has no view with this id.
     */
    private fun button(id: Int, action: () -> Unit) = findViewById<View>(id)!!.setOnClickListener { action() }

    /** The field's number, or null after showing why the text is not one. */
    private fun number(id: Int): Double? {
        val text = findViewById<EditText>(id)!!.text.toString().trim()
        // A blank field or text such as "5a" gives null, so the caller's let skips the presenter
        // call.
        return text.toDoubleOrNull() ?: null.also { showSnackbar(getString(R.string.coupons_not_a_number, text)) }
    }

    override fun onCouponDetailFetched(response: CouponDetailResponse?) {
        val c = response?.data ?: return showSnackbar(getString(R.string.coupons_not_found))
        // A PERCENT coupon shows its amount with a percent sign and any other type with "Rs". The
        // amount is cut to a whole number, so 12.5 shows as 12.
        findViewById<TextView>(R.id.tv_coupon_summary)!!.text = getString(R.string.coupons_summary, c.name, c.code,
            if (c.type == "PERCENT") "${c.amount?.toInt()}%" else "Rs ${c.amount?.toInt()}", c.redeemCount ?: 0, c.createdBy ?: "")
        // A limit the coupon lacks leaves its field empty.
        findViewById<EditText>(R.id.et_total_limit)!!.setText(c.totalLimit?.toString() ?: "")
        findViewById<EditText>(R.id.et_user_limit)!!.setText(c.userLimit?.toString() ?: "")
        findViewById<EditText>(R.id.et_min_cart)!!.setText(c.minimumCartValueAllowed?.toInt()?.toString() ?: "")
        val active = findViewById<CompoundButton>(R.id.sw_coupon_active)!!
        // The listener is removed while the switch takes the fetched state, so showing that state
        // is not sent back as a status change; it is set again afterwards.
        active.setOnCheckedChangeListener(null)
        active.isChecked = c.isActive == true
        active.setOnCheckedChangeListener { _, checked -> presenter.updateCouponStatus(code, checked) }
    }

    override fun onCouponUpdated(response: ApiResponse?, isDeletion: Boolean?, isActive: Boolean) {
        // Only a true isDeletion ends the screen; null or false is treated as a status change.
        if (isDeletion == true) {
            showMessage(getString(R.string.coupons_deleted))
            finish()
        } else {
            showMessage(getString(if (isActive) R.string.coupons_activated else R.string.coupons_deactivated))
            presenter.fetchCoupon(code)
        }
    }

    override fun onCouponMutated(response: ApiResponse?, mutatedField: Int) {
        showMessage(getString(R.string.coupons_saved))
        // Refetching replaces what the tutor typed with the value the server kept.
        presenter.fetchCoupon(code)
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CODE = "coupon_code"
    }
}
