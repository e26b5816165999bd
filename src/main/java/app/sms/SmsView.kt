/*
 * Declares the view callbacks for the SMS screen: showing a count result and signalling success.
 */
package app.sms

import app.mvp.MvpView
import co.valmera.app.data.model.sms.SmsCountDetailModel

interface SmsView : MvpView {

    fun showSmsCount(smsCountDetailModel: SmsCountDetailModel)
    fun onSuccess()
}
