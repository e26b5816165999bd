/*
 * Declares callbacks fired when a gateway method is chosen or a retry is requested.
 */
package app.wellenia.presenter

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

interface GatewayMethodListener {
    fun onGatewayMethodSelected(gatewayMethodModel: GatewayMethodModel)
    fun onRetryRequested()
}
