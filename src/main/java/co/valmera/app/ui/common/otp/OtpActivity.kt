/*
 * Creates a one-time-code request as soon as it opens, and again on each tap of resend. It keeps
 * the session id from the server's reply and, on Done, returns the typed code together with that
 * session. The request and the Done check are linked only through sessionId: it stays 0 until a
 * generate call succeeds, and Done refuses while it is 0. Requests live in one CompositeDisposable
 * that onDestroy clears.
 */
package co.valmera.app.ui.common.otp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.OtpBinding
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import co.valmera.app.ui.base.BaseActivity

/**
 * Asks the server for an OTP for the mobile in "param_mobile_number_or_email" (country code in
 * "param_country_code"), lets the user type it and hands it back to the caller with the OTP
 * session: "param_otp_token" and "param_session_id" (RESULT_OK). The server checks the OTP when
 * the caller uses it (sign-up).
 */
class OtpActivity : BaseActivity() {

    private lateinit var binding: OtpBinding
    private val disposables = CompositeDisposable()
    /**
     * 0 means no OTP session yet; a successful reply that carries no data also sets it back to 0,
     * so Done keeps refusing.
     */
    private var sessionId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectOtpActivity(this)
        binding = OtpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val mobile = intent.getStringExtra("param_mobile_number_or_email") ?: ""
        binding.tvInfo.text = getString(R.string.otp_sent_to, mobile)
        binding.ivBack.setOnClickListener { finish() }
        // Resend repeats the same request, and the session id from its reply replaces the earlier
        // one.
        binding.llResend.setOnClickListener { generateOtp(mobile) }
        binding.bDone.setOnClickListener { onDone() }
        // The first request goes out at once; the resend row only becomes visible after a reply
        // succeeds.
        generateOtp(mobile)
    }

    private fun generateOtp(mobile: String) {
        val body = JsonObject()
        body.addProperty("countryExt", intent.getStringExtra("param_country_code") ?: "")
        body.addProperty("mobile", mobile)
        body.addProperty("viaSms", 1)
        body.addProperty("orgId", dataManager.getOrgId())
        body.addProperty("eventType", "signup")
        showLoading()
        disposables.add(dataManager.generateOtp(body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                hideLoading()
                sessionId = it.data?.sessionId ?: 0L
                binding.llResend.visibility = View.VISIBLE
            }, {
                hideLoading()
                // The server's own message from a RetrofitException is preferred over the
                // throwable's message; sessionId keeps whatever value it had.
                showErrorMessage((it as? RetrofitException)?.errorMessage ?: it.message)
            }))
    }

    private fun onDone() {
        val otp = binding.etOtp.text.toString().trim()
        // Both checks are needed: a code typed before the first reply arrives is refused, because
        // sessionId is still 0.
        if (otp.isEmpty() || sessionId == 0L) {
            showMessage(getString(R.string.otp_enter))
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("param_otp_token", otp).putExtra("param_session_id", sessionId))
        finish()
    }

    override fun onDestroy() {
        // Clearing disposes any request still running, so its callbacks never reach the views
        // after destroy.
        disposables.clear()
        super.onDestroy()
    }
}
