/*
 * Declares presenter calls on one coupon, keyed by its code: load its details, set its limits,
 * minimum cart value or active flag, or delete it.
 */
package app.coupon

import app.mvp.MvpPresenter

interface CouponMvpPresenter<V : CouponView> : MvpPresenter<V> {

    fun fetchCoupon(code: String?)

    fun updateTotalLimit(code: String?, totalLimit: Int?)

    fun updateCouponStatus(code: String?, isActive: Boolean)

    fun updateMinCartValue(code: String?, minCartValue: Float?)

    fun deleteCoupon(code: String?)

    fun updateUserLimit(code: String?, userLimit: Int?)

}
