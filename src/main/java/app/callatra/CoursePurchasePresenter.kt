package app.callatra

import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.ArrayList

/**
 * Purchase actions for a single course; several signatures match VideoStorePresenter.
 */
interface CoursePurchasePresenter<V : MvpView> : MvpPresenter<V> {

    fun addOrder(
        courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
        deliveryAddressId: Int?, installmentId: Int?
    )

    /**
     * installmentNumbers comes before installmentId here, the reverse of CallaTraPresenter.purchaseCourse.
     */
    fun purchaseCourse(orderId:String, razorpayTransactionId:String, amount:Long, setDefault:Boolean,
        selectedStateName:String, selectedStateKey:String?, isCouponApplied:Int, redemptionId:String?, couponCode:String?,
        installmentNumbers:ArrayList<Int>?=null, installmentId: Int? =null
    )

    /**
     * Loads the course's overview (isDefault is sent as isPhysical).
     */
    fun setOrderFlag(orderId:Int, isCompleted:Boolean)

    fun addOrderV2(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                   deliveryAddressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    /**
     * Has no defaults, so every argument must be passed (null where there is none).
     */
    fun addOrderWithCoupon(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, gatewayCode: String?,
                           deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    fun updateOrderNote(orderId: Int?, note:String?)

    fun cancelOrder(orderId: Int)
}
