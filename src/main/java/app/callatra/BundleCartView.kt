/*
 * Declares the callbacks a presenter uses to drive a bundle cart screen. They cover cart contents
 * or an empty cart, payment details, gateway and signed-payload responses, the bundle's success,
 * error, retry and loading states, and the ordering of batch tabs.
 */
package app.callatra

import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import app.mvp.MvpView

interface BundleCartView : MvpView {
    fun showCart(dataCart: DataCart)
    fun showCartEmpty()
    fun showPaymentDetails(orderId: String?, signature: String?, amount: Int?)
    fun showGateways(model: GatewaysPayloadResponse)
    fun showSignedPayload(it: SignedPayloadData)
    fun showBundleSuccess()
    fun showBundleError(message: String?)
    fun showBundleMessage(message: String)
    fun showBundleRetry()
    fun showBundleLoading()
    fun hideBundleLoading()
    fun setBundleEnabled(_isBundleEnables: Boolean)
    fun showBundleCount(count: Int?)
    /**
     * Takes a nullable settings value, while saveBatchTabsOrder and showBatchTabs take only a
     * non-null one.
     */
    fun showBatchTabsOrder(batchTabsOrderSettings: BatchTabsOrderSettings?)
    fun saveBatchTabsOrder(settings: BatchTabsOrderSettings)
    fun showBatchTabs(batchTabsOrderSettings: BatchTabsOrderSettings)
}
