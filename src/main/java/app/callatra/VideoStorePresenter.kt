package app.callatra

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.ArrayList

/**
 * Order and purchase actions for the video store screen.
 */
interface  VideoStorePresenter<V : MvpView> : MvpPresenter<V> {

    fun updateOrderStatus(orderId: Int, status:Int)

    fun updateOrderNote(orderId: Int?, note:String)

    fun updateOrderQuantity(orderId: Int, quantity:Int)

    fun updateOrderPriority(orderId: Int,priorityView: Int)

    fun removeOrder(orderId:Int)

    fun updateResellPermissions(orderId: Int, permissions: ArrayList<ResellPermissionModel>)

    /**
     * discountId and couponId default to -1 when not given, not null; callers may also pass null
     * because both are nullable.
     */
    fun getOrderId(courseId: Int, name: String, amount: Long?, currency: String, quantity:Int, discountId: Int? = -1, couponId: Int? =-1)

    /**
     * Unlike getOrderId this takes a coupon code rather than an id. paymentType defaults to -1 and
     * videoIds to null.
     */
    fun getOrderIdV2(userId:String,courseId: Int, name: String, amount: Long?, currency: String, quantity:Int, discountId: Int? = -1,couponCode:String,paymentType:Int? = -1,videoIds:ArrayList<Int>?=null)

    fun cancelOrder(orderId: Int)

    /**
     * The order of discountId and bundleIds differs from the same method in
     * CoursePurchasePresenter, so named arguments are safer across both.
     */
    fun purchaseCourse(courseId:String, batchId:String, amount:Long, free:Boolean, name:String, currency:String, quantity:Int, couponCode:String, note:String,discountId: Int? = -1,bundleIds:ArrayList<Int>?=null)

    fun addOrderWithCoupon(courseId: Int, name: String, amount: Long?, currency: String, quantity:Int,couponCode:String,discountId: Int?,paymentType:Int?,videoIds:ArrayList<Int>)
}
