/*
 * Presenter contract for coupon creation, bound to a CouponCreateMvpView type, with callbacks for
 * saved coupons, server and validation errors, and success, plus edit and new-coupon flags.
 */
package student2

import co.valmera.app.data.model.coupon.CouponCreateModel
import java.util.HashMap
import com.google.gson.JsonArray
import app.mvp.MvpPresenter

interface CouponCreateView<V : CouponCreateMvpView> : MvpPresenter<V> {
    fun onCouponSaved(response: CouponCreateModel?, isNewCoupon: Boolean)
    fun showCouponError(errors: JsonArray?, message: String?)
    fun showSuccess()
    fun showValidationErrors(anyOptionSelected: Boolean, message: String?, errorMap: HashMap<String?, String?>?)

    val isEditMode: Boolean
    val isNewCoupon: Boolean
}
