/*
 * On create, the activity attaches itself to the presenter and asks for the SMS details.
 * showSmsDetails keeps them in details and fills the credit and coin lines. Buy only works once
 * details have arrived: it checks the coins against one step before opening the sheet. The sheet's
 * confirmed count goes to presenter.redeemCoins, and the outcome comes back through
 * onCoinsRedeemed or showErrorMessage; both write the status line.
 */
package co.valmera.app.ui.common.qualatro

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.qualatro.PresenterProvider
import app.qualatro.QualaTroView
import co.valmera.app.R
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.ui.base.BaseActivity

/**
 * Buying SMS credits with coins (opened from the tutor home's drawer): the SMS credits and coins
 * held; Buy opens [SmsRechargeBottomSheet] (coins in steps, up to the coins held, SMS credits by
 * the coin ratio) and the confirmed coins are redeemed through the presenter.
 */
class QualaTroActivity : BaseActivity(), QualaTroView {

    lateinit var presenter: PresenterProvider<QualaTroView>
    /**
     * Stays null until the presenter delivers details; until then Buy returns without doing
     * anything.
     */
    private var details: SmsDetailsModel.SmsDetailsData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualatro)
        activityComponent.injectQualaTroActivity(this)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_qualatro_buy).setOnClickListener { openRechargeSheet() }
        presenter.fetchSmsDetails()
    }

    private fun openRechargeSheet() {
        val d = details ?: return
        val step = d.coinsPerStep ?: 0
        val coins = d.coins ?: 0
        // A missing or non-positive step, or fewer coins than one step, shows the shortfall
        // instead of the sheet; with step 50 and 30 coins the message names 50.
        if (step <= 0 || coins < step) return showStatus(getString(R.string.qualatro_not_enough_coins, step))
        val sheet = SmsRechargeBottomSheet.newInstance(step, d.coinRatio ?: "1/1", coins)
        // Only the first value the sheet reports, the selected count, is sent; the second is
        // ignored.
        sheet.setListener { selectedCount, _ -> presenter.redeemCoins(selectedCount) }
        sheet.show(supportFragmentManager, SHEET_TAG)
    }

    override fun showSmsDetails(details: SmsDetailsModel.SmsDetailsData) {
        this.details = details
        requireViewById<TextView>(R.id.tv_qualatro_credits).text = getString(R.string.qualatro_credits, details.credits ?: 0L)
        requireViewById<TextView>(R.id.tv_qualatro_coins).text = getString(R.string.qualatro_coins, details.coins ?: 0)
    }

    override fun onCoinsRedeemed(message: String) = showStatus(message)

    override fun showErrorMessage(message: String?) {
        super.showErrorMessage(message)
        // Errors go through the base handling and are also written to the status line.
        showStatus(message)
    }

    private fun showStatus(text: String?) {
        requireViewById<TextView>(R.id.tv_qualatro_status).text = text
    }

    override fun onDestroy() {
        // Detaching here pairs with attachView in onCreate.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val SHEET_TAG = "sms_recharge"
    }
}
