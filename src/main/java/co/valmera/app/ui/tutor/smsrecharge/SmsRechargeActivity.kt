/*
 * Runs a wallet-paid recharge of SMS, email or live-class credits through RechargeViewModel. The
 * view model holds the chosen type: the type buttons change it and reload its details, and the
 * recharge button sends the entered amount for that type. All three credit streams write into the
 * same credits line. All three recharge streams share one observer, so any success reloads the
 * balance and the current type's credits.
 */
package co.valmera.app.ui.tutor.smsrecharge

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import recharge.viewmodel.RechargeViewModel

/**
 * The SMS and live-class recharge screen, opened by the live-class sheet with the extra "live".
 * Hosts RechargeViewModel: the wallet balance, the credits of the chosen type (sms, email, live),
 * and a recharge of that type paid from the wallet.
 */
class SmsRechargeActivity : BaseActivity() {

    private lateinit var viewModel: RechargeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSmsRechargeActivity(this)
        setContentView(R.layout.activity_sms_recharge)
        viewModel = ViewModelProvider(this, vmFactory)[RechargeViewModel::class.java]
        // This is set before the first loadDetailsByType below, so a screen opened with live
        // starts on live credits.
        if (intent.getBooleanExtra("live", false)) viewModel.setRechargeType("live")

        viewModel.getRechargeHeaderLiveData().observe(this) {
            if (it.status == ResourceStatus.SUCCESS) text(R.id.tv_recharge_balance, getString(R.string.recharge_wallet_balance, it.data?.walletBalance ?: 0L))
        }
        // All three streams share tv_recharge_credits. The label comes from each tab's string, so
        // the line names whichever type answered last.
        viewModel.getSmsDetailsLiveData().observe(this) { showCredits(R.string.recharge_tab_sms, it.status, it.data?.credits) }
        viewModel.getEmailDetailsLiveData().observe(this) { showCredits(R.string.recharge_tab_email, it.status, it.data?.credits) }
        viewModel.getLiveStreamLiveData().observe(this) { showCredits(R.string.recharge_tab_live, it.status, it.data?.credits) }
        observeRecharge(viewModel.getSmsRechargeLiveData())
        observeRecharge(viewModel.getEmailRechargeLiveData())
        observeRecharge(viewModel.getLiveHoursRechargeLiveData())

        requireViewById<Button>(R.id.btn_recharge_sms).setOnClickListener { select("sms") }
        requireViewById<Button>(R.id.btn_recharge_email).setOnClickListener { select("email") }
        requireViewById<Button>(R.id.btn_recharge_live).setOnClickListener { select("live") }
        val recharge = requireViewById<Button>(R.id.btn_recharge_now)
        // This is decided once here; nothing on this screen enables the button later.
        recharge.isEnabled = viewModel.isRechargeAllowed()
        if (!recharge.isEnabled) text(R.id.tv_recharge_status, getString(R.string.recharge_not_allowed))
        recharge.setOnClickListener {
            // A blank or non-numeric amount becomes 0 before it reaches the view model.
            viewModel.setAmount(requireViewById<EditText>(R.id.et_recharge_amount).text.toString().toLongOrNull() ?: 0L)
            viewModel.rechargeByType(viewModel.getRechargeType())
        }

        viewModel.loadRechargeHeader()
        viewModel.loadDetailsByType(viewModel.getRechargeType())
    }

    private fun select(type: String) {
        // The type is stored first, so the recharge button and any later reload both use it.
        viewModel.setRechargeType(type)
        viewModel.loadDetailsByType(type)
    }

    private fun showCredits(name: Int, status: ResourceStatus, credits: Long?) {
        if (status == ResourceStatus.SUCCESS) text(R.id.tv_recharge_credits, getString(R.string.recharge_credits, getString(name), credits ?: 0L))
    }

    /** A recharge that went through reloads the balance and the credits; a refused one shows why. */
    private fun <T> observeRecharge(data: LiveData<Resource<T>>) = data.observe(this) {
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                text(R.id.tv_recharge_status, getString(R.string.recharge_done))
                viewModel.loadRechargeHeader()
                // This reloads the type chosen now, which may differ from the one just recharged
                // if the user switched types meanwhile.
                viewModel.loadDetailsByType(viewModel.getRechargeType())
            }
            // If the exception has no message, the status line is set to empty.
            ResourceStatus.ERROR -> text(R.id.tv_recharge_status, it.exception?.message)
            else -> Unit
        }
    }

    private fun text(id: Int, value: String?) {
        requireViewById<TextView>(id).text = value
    }
}
