/*
 * View contract that receives the loaded history response, which may be null.
 */
package app.coupon2

import app.mvp.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel

interface CouponHistoryView : MvpView {

    fun showHistory(history: CouponHistoryBaseModel?)
}
