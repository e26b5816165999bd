package coupon

import app.mvp.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

/**
 * Gets the coupon check outcome: the response on success, the entered code on failure.
 */
interface CouponView : MvpView {
    fun onCouponSuccess(response: CouponBaseModel?)
    fun onCouponError(couponCode: String?)
}
