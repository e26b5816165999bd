/*
 * Presenter contract for loading a coupon's update history by its code.
 */
package app.coupon2

import app.mvp.MvpPresenter

interface CouponHistoryPresenter<V : CouponHistoryView> : MvpPresenter<V> {

    fun loadHistory(code: String)
}
