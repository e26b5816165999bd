/*
 * Lists the callbacks a presenter drives on its screen: dialogs, navigation, errors and messages,
 * progress, keyboard, fee settings and payment leads.
 */
package app.mvp

import android.content.Context
import android.os.Bundle
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel

interface MvpView {

    fun dismissDialog()

    fun finishActivity()

    fun openScreen(bundle: Bundle, tag: String, title: String)

    /**
     * Overloaded by a String version below. showMessage follows the same pattern.
     */
    fun onError(resId: Int)

    fun onError(resId: String)

    fun showMessage(resId: Int)

    fun showMessage(message: String)

    fun showLoading2()

    fun showProgress()

    fun hideProgress()

    fun onLeadCreated(leadResponse: CreateLeadResponse)

    fun getContext2(): Context?

    fun setProgress(progress: Int)

    fun showEmptyView()

    fun hideKeyboard()

    fun clearInput()

    fun showFeeSettings(feeSettingsModel: FeeSettingsModel?)

    /**
     * Implementers must supply both properties, and statusCode may be null.
     */
    val statusCode: Int?
    val isNetworkAvailable: Boolean
    fun showWarning(msg: String?)
    fun showSnackbar(msg: String)
    /**
     * These four methods have empty default bodies, so only the screens that need them override
     * them.
     */
    fun showRetry() {}
    fun hideLoading() {}
    fun showCount(count: Int) {}
    fun setVisibility2(visibility: Int) {}
}
