/*
 * Presenter contract for paging coupon users, plus loading and more-pages flags.
 */
package app.coupondetails

import app.mvp.MvpPresenter

interface CouponStudentsView<V : CouponStudentsMvpView> : MvpPresenter<V> {
    fun loadStudents(reset:Boolean,code:String?)
    fun isHasMore():Boolean
    fun isLoading():Boolean
}
