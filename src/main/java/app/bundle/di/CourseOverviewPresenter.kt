/*
 * Declares the actions of the course bundle overview screen: loading a bundle, fetching coupons
 * and prices, creating a bundle order, completing a paid purchase and reading stored states.
 * Results go back through the bound CourseOverviewView.
 */
package app.bundle.di

import app.mvp.MvpPresenter
import java.util.HashSet

interface CourseOverviewPresenter<V : CourseOverviewView> : MvpPresenter<V> {
    fun purchaseBundle(
        courseId: HashSet<Int?>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?, isCouponApplied: Int
    )

    fun fetchBundleCourse(courseId: String?)
    fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int?>?)
    fun purchaseCourse(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    )
    fun fetchOverviewStates()
}
