/*
 * Declares the screen callbacks that the overview presenter drives: a loaded bundle or the empty
 * state, a created order with its status, coupon data that may be null, purchase success, and
 * stored states.
 */
package app.bundle.di

import app.mvp.MvpView
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface CourseOverviewView : MvpView {
    fun showBundle(bundleModel: BaseBundleModel)
    fun showOrderCreated(orderId: String?, status: String)
    fun showCourseCoupons(courseCouponModel: CourseCouponsModel?)

    fun showSubscribeSuccess()

    fun showNoBundle()
    fun showOverviewStates(states: GetOverviewModel.States?)
}
