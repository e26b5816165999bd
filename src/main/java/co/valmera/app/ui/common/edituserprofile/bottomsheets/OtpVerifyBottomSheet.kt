/*
 * Shows a bottom sheet that cannot be cancelled, asks for the one-time code sent to a mobile
 * number or email address, and checks it. onCreateView starts an OTP session through
 * OtpVerifyViewModel and observes two LiveData results. The generate result stores the session id
 * and starts a resend countdown that ticks once per second on the main looper. The verify result
 * either dismisses the sheet and tells BottomSheetCallback which channel was verified, or shows
 * the error. Whether mobileNumber is non-empty picks the channel everywhere, and onStop and
 * onStart pause and resume the countdown.
 */
package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import callback.BottomSheetCallback
import co.valmera.app.R
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.core.content.ContextCompat
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.mvp.ViewModelFactory
import app.ui.binding.BottomSheetOtpVerifyBinding
import app.ui.view.ViewUtils
import app.ui.view.AppUtils
import helpers.NetworkMonitor
import app.ui.view.NetworkUtils
import viewmodel.OtpVerifyViewModel

/**
 * A non-empty mobileNumber selects mobile verification, otherwise email is used. extraParams only
 * changes the email path, and only when it holds a non-empty IFSC code.
 */
class OtpVerifyBottomSheet(
    private var vmFactory: ViewModelFactory,
    private var email: String?,
    private var bottomSheetCallback: BottomSheetCallback,
    private var userSource: String?,
    private var mobileNumber: String? = null,
    private var extraParams: HashMap<String, String>? = null,
) : BaseBottomSheetDialogFragmentNew() {

    private val disableButton = AppConstants.ApiValue.NO.value
    private lateinit var binding: BottomSheetOtpVerifyBinding
    private lateinit var viewModel: OtpVerifyViewModel

    /**
     * Session id returned by the generate call; it stays 0 until a SUCCESS result arrives, so a
     * code verified earlier is sent with 0.
     */
    private var sessionId: Long = 0L
    /**
     * Counts how many countdowns ran out and offered a resend; setupViews resets it to 0.
     */
    private var retryCount = 0
    /**
     * Seconds left before resend is offered; startResendTimer decrements it before each scheduled
     * tick, so the value shown lags the start value by one.
     */
    private var resendCountdown = 46
    /**
     * The most recently posted tick, kept so onStop can remove it from the handler.
     */
    private var pendingCallback: Runnable? = null
    /**
     * Set in onStop so that the next onStart knows to restart the countdown chain.
     */
    private var resendPending = false
    /**
     * Replaced by a new main-looper Handler on every tick; only the latest one is used to cancel.
     */
    private var handler: Handler? = null

    /**
     * Only afterTextChanged reacts, so the button state is rechecked once per edit.
     */
    private val otpTextWatcher = object : TextWatcher {
        override fun afterTextChanged(arg0: Editable) = onOtpEdited()
        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    /**
     * Cancel and outside touches are off, so back goes through handleBackKey and the keyboard is
     * hidden on every way of closing; the sheet opens fully expanded.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = BottomSheetDialog(requireContext(), theme)
        dialogView.apply {
            setCancelable(false)
            setOnKeyListener { dialog, i, keyEvent -> handleBackKey(dialog, i, keyEvent) }
            setCanceledOnTouchOutside(false)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialogView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetOtpVerifyBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, vmFactory)[OtpVerifyViewModel::class.java]
        viewModel.setDeviceId(getDeviceId())

        // The mobile number takes priority over the email as the OTP target when it is non-empty.
        val initialParam = if (ViewUtils.isNotEmpty(mobileNumber)) mobileNumber else email
        viewModel.initSession(
            initialParam, viewModel.orgDetails()?.orgId,
            AppConstants.EventNames.LOGIN_EVENT.eventType, viewModel.countryDetails()?.countryISO.orEmpty(),
            ViewUtils.isNotEmpty(mobileNumber), userSource
        )

        observeViewModel()
        setClickListeners()
        setupViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (resendPending) {
            resendPending = false
            startResendTimer(false)
        }
    }

    /**
     * Removing the runnable stops the chain, because each tick posts the next one.
     */
    override fun onStop() {
        super.onStop()
        // Stop the pending countdown tick; onStart restarts it
        val cb = pendingCallback
        if (cb != null) handler?.removeCallbacks(cb)
        // Set even when no countdown was running, so onStart will restart one after any stop.
        resendPending = true
    }

    private fun observeViewModel() {
        viewModel.generateOtpResult().observe(viewLifecycleOwner) { handleGenerateOtpResult(it) }
        viewModel.verifyOtpResult().observe(viewLifecycleOwner) { handleVerifyOtpResult(it) }
    }

    /**
     * LOADING either warns about missing network or hides the resend link and announces the code;
     * SUCCESS saves the session and starts a fresh countdown from 46.
     */
    private fun handleGenerateOtpResult(resource: Resource<GenerateOtpResponse>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                    showSnackbar(getString(R.string.no_internet_error))
                } else {
                    setLoadingVisible(false)
                    showSnackbar(getString(R.string.lbl_otp_generate_msg))
                }
            }
            ResourceStatus.SUCCESS -> {
                resource.data?.let { sessionId = it.sessionId }
                setResendCountdown(false)
                startResendTimer(false)
            }
            ResourceStatus.ERROR -> showToast(resource.error?.message)
            else -> {}
        }
    }

    /**
     * On SUCCESS the sheet closes before the callback runs, and the callback matches the channel
     * chosen by mobileNumber.
     */
    private fun handleVerifyOtpResult(resource: Resource<Any?>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showProgress()
            ResourceStatus.SUCCESS -> {
                hideProgress()
                if (ViewUtils.isNotEmpty(mobileNumber)) {
                    dismissSheet()
                    bottomSheetCallback.onMobileVerified()
                } else {
                    dismissSheet()
                    bottomSheetCallback.onEmailVerified()
                }
            }
            // Only NetworkErrorWrapper errors that carry a retrofitException change the UI; errors
            // of any other type leave the sheet as it is.
            ResourceStatus.ERROR -> {
                hideProgress()
                val error = resource.error
                if (error is NetworkErrorWrapper) {
                    val ex = error.retrofitException
                    if (ex != null) {
                        // A 400 keeps the sheet open with an inline error and a red outline, which
                        // clearErrorState removes once the user edits the code; a 406 closes the
                        // sheet and shows the message.
                        if (ex.statusCode == 400) {
                            binding.tvErrorInfo.visibility = View.VISIBLE
                            binding.etEnterOtp.background = AppUtils.getDrawable(R.drawable.shape_rectangle_red_outline, context)
                        } else if (ex.statusCode == 406) {
                            dismissSheet()
                            showToast(ex.errorMessage)
                        } else {
                            showToast(ex.errorMessage)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleBackKey(dialog: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
        // The back key is consumed here so that the dialog's own cancel handling never runs.
        if (i == KeyEvent.KEYCODE_BACK) { dismissSheet(); return true }
        return false
    }

    /**
     * Hides the resend link until the next countdown expires; the new countdown starts only after
     * the generate result reports SUCCESS.
     */
    private fun sendOtpRequest() {
        binding.tvResendCode.visibility = View.GONE
        if (ViewUtils.isNotEmpty(mobileNumber)) {
            viewModel.sendOtp(mobileNumber, viewModel.orgDetails()?.orgId, AppConstants.EventNames.LOGIN_EVENT.eventType, viewModel.countryDetails()?.countryISO.orEmpty(), ViewUtils.isNotEmpty(mobileNumber), userSource)
        } else {
            viewModel.sendOtp(email, viewModel.orgDetails()?.orgId, AppConstants.EventNames.LOGIN_EVENT.eventType, viewModel.countryDetails()?.countryISO.orEmpty(), ViewUtils.isNotEmpty(mobileNumber), userSource)
        }
    }

    /**
     * Decrements first and then schedules handleResendTick one second later. Starting from 46, the
     * ticks show 45 down to 1, and the tick that sees 0 reveals the resend link.
     */
    private fun startResendTimer(retryCall: Boolean) {
        resendCountdown -= 1
        val r = Runnable { handleResendTick(retryCall) }
        pendingCallback = r
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(r, 1000)
    }

    private fun handleResendTick(retryCall: Boolean) {
        // A sheet that is detached or hidden ends the chain without scheduling another tick.
        if (!isAdded || !isVisible) return
        // At zero the timer text is hidden and the resend link is shown instead of another tick
        // being scheduled.
        if (resendCountdown <= 0) {
            retryCount += 1
            setLoadingVisible(true)
        } else {
            binding.tvResendTimer.visibility = View.VISIBLE
            binding.tvResendTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray100))
            binding.tvResendTimer.text = if (retryCall) {
                getString(R.string.retry_via_call_in_seconds, resendCountdown.toString())
            } else {
                getString(R.string.resend_code_in, resendCountdown.toString())
            }
            // Each tick schedules the next, which keeps the countdown going one second at a time.
            startResendTimer(retryCall)
        }
    }

    private fun onOtpEdited() { updateVerifyButtonState() }
    private fun onResendClicked(v: View) { clearErrorState(); sendOtpRequest() }
    private fun onVerifyClicked(view: View?) {
        // An empty code is ignored, so no verify request is sent.
        if (binding.etEnterOtp.text.toString().isEmpty()) return
        if (ViewUtils.isNotEmpty(mobileNumber)) {
            viewModel.verifyMobileOtp(sessionId, binding.etEnterOtp.text.toString(), mobileNumber, viewModel.countryDetails()?.countryISO.orEmpty())
            return
        }
        try {
            // For email, a non-empty IFSC code in extraParams routes the whole map through
            // verifyIfscOtp; otherwise only the session, code and email are sent.
            if (ViewUtils.isNotEmpty(extraParams?.get(AppConstants.EmailKeys.IFSC_CODE.value))) {
                viewModel.verifyIfscOtp(sessionId, binding.etEnterOtp.text.toString(), email, extraParams)
            } else {
                viewModel.verifyOtp(sessionId, binding.etEnterOtp.text.toString(), email)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun onCloseClicked(v: View) { dismissSheet() }
    private fun focusView(v: View) { v.requestFocus() }

    private fun dismissSheet() {
        hideKeyboard()
        dismiss()
    }

    private fun updateVerifyButtonState() {
        // Enabled once the code has at least 4 characters, so 3 characters keep it disabled; any
        // edit also tries to clear a previous error.
        ViewUtils.setEnabledState(binding.llVerifyOtp, binding.etEnterOtp.text.toString().isNotEmpty() && binding.etEnterOtp.text.length >= 4)
        clearErrorState()
    }

    private fun clearErrorState() {
        // Only clears while the code is non-empty, so deleting the whole code leaves the error
        // showing.
        if (binding.tvErrorInfo.visibility == View.VISIBLE && binding.etEnterOtp.text.isNotEmpty()) {
            binding.tvErrorInfo.visibility = View.GONE
            binding.etEnterOtp.background = AppUtils.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r6, context)
        }
    }

    /**
     * true hides the countdown text and shows the resend link; false sets only the resend link's
     * visibility through ViewUtils.toVisibility.
     */
    private fun setLoadingVisible(forceResend: Boolean) {
        if (forceResend) binding.tvResendTimer.visibility = View.GONE
        binding.tvResendCode.visibility = ViewUtils.toVisibility(forceResend)
    }

    private fun setupViews() {
        binding.tvTitle.text = getString(if (ViewUtils.isNotEmpty(mobileNumber)) R.string.verify_your_identity else R.string.verify_your_email_address)
        binding.tvVerifyMessage.text = if (ViewUtils.isNotEmpty(mobileNumber)) {
            // Mask the middle digits of the mobile number
            if (ViewUtils.hasLength(mobileNumber?.length, 9)) getString(R.string.enter_a_otp_sent_to_mobile_number_for_verification, mobileNumber?.replaceRange(2, 8, "******")?.toString())
            else getString(R.string.enter_valid_mobile_numer)
        } else {
            getString(R.string.please_enter_a_otp_to_updated_emailaddress_for_verification, email)
        }
        binding.etEnterOtp.requestFocus()
        // Clearing the field and disabling the button start every new display from an empty code.
        binding.etEnterOtp.setText("")
        retryCount = 0
        ViewUtils.setEnabledState(binding.llVerifyOtp, false)
        binding.llVerifyOtp.setButtonState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
        // The watcher is removed before being added so that it is never attached twice.
        binding.etEnterOtp.removeTextChangedListener(otpTextWatcher)
        binding.etEnterOtp.addTextChangedListener(otpTextWatcher)
    }

    /**
     * Only called with false in this class, so each countdown starts from 46.
     */
    private fun setResendCountdown(isRetry: Boolean) { resendCountdown = if (isRetry) 16 else 46 }

    /**
     * Gives an empty string when NetworkMonitor has no network id.
     */
    private fun getDeviceId(): String = NetworkMonitor(requireContext()).networkId().orEmpty()

    private fun hideKeyboard() {
        // Checks that the view exists before the binding is read, because the binding is only
        // assigned in onCreateView.
        if (view != null) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.otpContainer.windowToken, 0)
        }
    }

    private fun setClickListeners() {
        binding.tvResendCode.setOnClickListener { onResendClicked(it) }
        binding.etEnterOtp.setOnClickListener { focusView(it) }
        binding.llVerifyOtp.setOnClickListener { onVerifyClicked(it) }
        binding.ivClose.setOnClickListener { onCloseClicked(it) }
    }
}
