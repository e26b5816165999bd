/*
 * Callbacks the coupon listing presenter sends to its screen: loaded pages, and results of status
 * updates or deletions.
 */
package app.coupon.listing

import app.mvp.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import md.ApiResponse

interface CouponListingView: MvpView {
    fun onCouponsLoaded(isRefresh: Boolean, model:CouponListingBaseModel?, search:String?)
    fun onCouponUpdated(response:ApiResponse?, isDelete: Boolean?, isActive:Boolean)
}
