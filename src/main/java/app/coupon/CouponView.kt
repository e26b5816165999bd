package app.coupon

import md.ApiResponse
import md.CouponDetailResponse
import app.mvp.MvpView

interface CouponView : MvpView {
    fun onCouponDetailFetched(response: CouponDetailResponse?)

    /**
     * isDeletion separates a delete (true) from a status change (false). isActive is meaningful
     * only for the status change.
     */
    fun onCouponUpdated(response: ApiResponse?, isDeletion: Boolean?, isActive: Boolean)

    // mutatedField: 0 = minimum cart value, 1 = total limit, 2 = user limit
    fun onCouponMutated(response: ApiResponse?, mutatedField: Int)
}
