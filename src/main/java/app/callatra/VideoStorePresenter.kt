/*
 * Declares the order operations a video store presenter offers: changing an order's status, note,
 * quantity, priority and resell permissions, removing or cancelling it, creating it in three
 * forms, and completing a purchase.
 */
package app.callatra

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.ArrayList

interface  VideoStorePresenter<V : MvpView> : MvpPresenter<V> {

    fun updateOrderStatus(orderId: Int, status:Int)

    fun updateOrderNote(orderId: Int?, note:String?)

    fun updateOrderQuantity(orderId: Int, quantity:Int)

    fun updateOrderPriority(orderId: Int,priorityView: Int)

    fun removeOrder(orderId:Int)

    fun updateResellPermissions(orderId: Int, permissions: ArrayList<ResellPermissionModel>)

    fun addOrder(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentId: Int?)

    /**
     * Compared with addOrder, this takes a leading gatewayCode plus a state and a list of
     * installment numbers.
     */
    fun addOrderV2(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    fun cancelOrder(orderId: Int)

    /**
     * installmentId and installmentNumbers default to null (a purchase repeated after a renewed
     * sign-in has neither).
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isSetDefault: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentId: Int? = null, installmentNumbers: ArrayList<Int>? = null)

    /**
     * Unlike CoursePurchasePresenter.addOrderWithCoupon, the sixth argument here is an orderId
     * string, not a gateway code. Like that method, it has no defaults, so callers pass null where
     * a value is absent.
     */
    fun addOrderWithCoupon(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)
}
