package coupon

import app.mvp.MvpPresenter

/**
 * Presenter for a CouponView, where applyCoupon starts checking a code.
 */
interface CouponPresenter<V: CouponView>:MvpPresenter<V> {
    fun applyCoupon(couponCode:String?)
}
