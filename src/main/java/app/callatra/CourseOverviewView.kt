/*
 * Declares the screen-side callbacks that CourseOverviewPresenter calls on the UI scheduler with
 * each request's result.
 */
package app.callatra

import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.mvp.MvpView

interface CourseOverviewView : MvpView {
    fun showOrderPayment(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?)
    fun showCart(cart: DataCart)
    fun showGateways(gatewayPayload: GatewaysPayloadResponse)
    fun showSignedPayload(signedPayloadData: SignedPayloadData)
    fun showCourseCoupons(courseCouponsModel: CourseCouponsModel?)
    fun showSubscribeSuccess()
    fun showOverview(
        overViewModel: GetOverviewModel.OverViewModel?,
        states: GetOverviewModel.States?
    )
    /**
     * Receives null when the presenter has no message, for example after a non-Retrofit failure in
     * onSignedPayloadError.
     */
    fun showError(errorMessage: String?)
}
