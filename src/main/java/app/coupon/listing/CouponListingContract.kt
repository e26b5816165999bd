/*
 * Presenter operations for the coupon listing screen: paging-state queries, status updates,
 * deletion and fetching with an optional search.
 */
package app.coupon.listing

import app.mvp.MvpPresenter

interface CouponListingContract<V: CouponListingView>: MvpPresenter<V> {
    fun isHasMore(): Boolean
    fun isLoading(): Boolean
    fun updateCouponStatus(couponCode: String, isActive:Boolean)
    fun deleteCoupon(couponCode: String)
    fun fetchCoupons(isRefresh: Boolean, search:String?)

}
