package app.qualatro

import app.mvp.MvpView
import co.valmera.app.data.model.sms.SmsDetailsModel

/** The SMS-credits screen: the credits and coins held, and the result of coins redeemed. */
interface QualaTroView : MvpView {
    fun showSmsDetails(details: SmsDetailsModel.SmsDetailsData)
    fun onCoinsRedeemed(message: String)
}
