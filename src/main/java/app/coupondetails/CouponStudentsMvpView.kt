/*
 * View side of the coupon users screen, receiving each loaded page with its reset flag, or an
 * error.
 */
package app.coupondetails

import app.mvp.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

interface CouponStudentsMvpView : MvpView {
    fun onStudentsLoaded(reset:Boolean,model:CouponStudentBaseModel?)
    fun showError(msg: String)
}
