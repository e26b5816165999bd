package app.callatra

import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.ArrayList

/**
 * Purchase actions for a single course; several signatures match VideoStorePresenter.
 */
interface CoursePurchasePresenter<V : MvpView> : MvpPresenter<V> {

    fun getOrderId(
        courseId: Int, name: String, amount: Long?, currency: String, quantity:Int,
        discountId: Int? =-1, couponId: Int?=-1
    )

    /**
     * bundleIds comes before discountId here, the reverse of VideoStorePresenter.purchaseCourse.
     */
    fun purchaseCourse(courseId:String, batchId:String, amount:Long, free:Boolean,
        name:String, currency:String, quantity:Int, couponCode:String, note:String,
        bundleIds:ArrayList<Int>?=null, discountId: Int? =-1
    )

    /**
     * Marks the order with orderId as completed or not.
     */
    fun setOrderFlag(orderId:Int, isCompleted:Boolean)

    fun getOrderIdV2(userId: String, courseId: Int, name: String, amount: Long?, currency: String, quantity:Int, discountId: Int? = -1,couponCode:String,
                   paymentType:Int? = -1,videoIds:ArrayList<Int>?=null)

    /**
     * Has no defaults, so every argument, including a non-null videoIds list, must be passed.
     */
    fun addOrderWithCoupon(courseId: Int, name: String, amount: Long?, currency: String, quantity:Int, couponCode:String, discountId: Int?,
                           paymentType:Int?,videoIds:ArrayList<Int>)

    fun updateOrderNote(orderId: Int?, note:String)

    fun cancelOrder(orderId: Int)
}
