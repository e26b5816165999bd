/*
 * Collects a mobile number or an email address, checks it and passes it to the hosting activity
 * through Listener. The shared mode field (0 for mobile, any other value for email) decides three
 * things: how showMode sets up the input, which check submitCredentials runs, and which clickable
 * hint setHintMessage builds. Tapping that hint's link runs ModeSwitchSpan, which flips mode and
 * calls showMode again. setupViews reads the bundle written by newInstance and uses binding and
 * viewModel, so onCreateView must set both first. Prefilled values arrive through the observed
 * prefilledCredentials property, whose observer can switch mode, fill the input and press proceed.
 */
package co.valmera.app.ui.common.loginV2

import android.graphics.Color
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.LoginSignupBinding
import co.valmera.app.R
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.AppConstants
import extensions.isFlagSet
import extensions.isMobileNumber
import extensions.isModeInput
import extensions.isValidEmail
import extensions.isValidMobile
import extensions.shakeView
import extensions.visibility
import app.ui.view.AppUtils
import app.login.otp.OtpLoginViewModel
import app.login.otp.ResultListener
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Fragment where the user enters a mobile number or an email address to log in or sign up.
 * This fragment communicates with the parent Activity through the [Listener] interface.
 */
class LoginSignupFragment : BaseFragment(), ResultListener {

    /**
     * Listener interface to communicate with the hosting Activity for login events.
     */
    interface Listener {
        /**
         * Called with the mobile number or email address entered by the user once it passes validation.
         *
         * @param credentials The user's input credentials, either a mobile number or an email address.
         */
        fun onCredentialsSubmitted(credentials: String)

        /**
         * Called when the fragment receives [ResultListener.onReady].
         */
        fun onDismissRequested()
    }

    // Arguments we will read from bundle
    private var showAlternateOptions = AppConstants.ApiValue.NO.value
    private var isRetryViaCallEnabled = AppConstants.ApiValue.NO.value
    private var isMobileVerificationRequired = AppConstants.ApiValue.NO.value

    lateinit var binding: LoginSignupBinding
    private lateinit var viewModel: OtpLoginViewModel
    /**
     * Built in setupViews from the organisation settings' mobileRegex. It stays null when the
     * settings or the regex are absent, and is passed to isValidMobile as it is.
     */
    private var mobileValidator: Regex? = null

    /**
     * Each later assignment runs PrefilledCredentialsObserver.afterChange with (first, second).
     * The initial pair 100 to null is never passed to the observer.
     */
    var prefilledCredentials: Pair<Int, String?> by PrefilledCredentialsObserver(
        100 to null
    )
    private var listener: Listener? = null
    /**
     * Read and written by the text watcher, submitCredentials, ModeSwitchSpan, the observer and
     * showMode. 0 means mobile entry with the country code shown. Any other value means email
     * entry. It starts at 0.
     */
    private var mode = 0

    /**
     * The bundle keys below are literal strings that must equal the ARG_ constants newInstance
     * writes with. A missing key reads as 0.
     */
    override fun setupViews(view: View) {
        arguments?.let {
            showAlternateOptions = it.getInt("param_to_show_alternate_options")
            isRetryViaCallEnabled = it.getInt("param_is_retry_via_call_enabled")
            isMobileVerificationRequired = it.getInt("param_is_mobile_verification_required")
        }
        val rgxMobile =
            viewModel.dataManager.orgSettingsResponse?.data?.mobileRegex?.let { Regex(it) }
        mobileValidator = rgxMobile
        setupInputView()
        setupTermsText()
        setupProceedClick()
        // Credentials handed to newInstance fill the input once the form is shown; they are not
        // submitted.
        arguments?.getString(ARG_PREFILLED_CREDENTIALS)?.let { view.post { prefilledCredentials = mode to it } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginSignupBinding.inflate(inflater, container, false)
        val view = binding.root
        // Injection must come before the ViewModelProvider call, which uses the injected
        // vmFactory.
        activityComponent.inject(this@LoginSignupFragment)

        viewModel = ViewModelProvider(
            this,
            vmFactory
        ).get(OtpLoginViewModel::class.java)

        // Stays null when the activity does not implement Listener. Every call on it uses ?., so
        // submissions and dismiss requests are then dropped silently.
        listener = activity as? Listener
        // binding and viewModel are set by now (showMode needs both); BaseFragment calls
        // setupViews(view) from onViewCreated.
        return view
    }

    private fun setupProceedClick() {
        binding.btnProceed.setOnClickListener {
            submitCredentials()
        }
    }

    private fun setupInputView() {
        binding.tvTitle.text = getString(R.string.login_or_signup)
        // Proceed starts disabled. updateProceedButton enables it once the input holds at least
        // one character.
        binding.btnProceed.setProceedEnabled(false)
        binding.btnProceed.setButtonState(
            false,
            getString(R.string.proceed_securely),
            R.drawable.ic_lock_new
        )

        // showMode runs before the watcher is attached, so the setText("") it does in mode 0 does
        // not reach updateProceedButton.
        showMode(mode)
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // In mode 0 only, any "+" is removed by replacing the whole text, so "+9198"
                // becomes "9198". That setText enters this watcher again, and the second pass
                // finds no "+" and stops.
                if (mode == 0 && s?.toString()?.contains("+") == true) {
                    binding.etInput.setText(s.toString().replace("+", ""))
                }
            }

            override fun afterTextChanged(s: Editable?) {
                updateProceedButton()
            }
        })
    }

    private fun submitCredentials() {
        // The network check comes before validation. With no connection, even an invalid entry
        // gets the network message instead of the error line.
        if (!isNetworkAvailable) {
            showMessage(R.string.no_internet_error_on_login_page)
            return
        }

        val currentText = binding.etInput.text.toString()
        // Email mode uses isValidEmail; mobile mode falls through to isValidMobile with
        // mobileValidator. On failure the error line is shown and shaken and nothing is sent. On
        // success the raw input text, without the country code shown beside it, goes to the
        // listener.
        if (mode == 1) {
            when {
                !currentText.isValidEmail() -> {
                    binding.tvErrorInfo.visibility = View.VISIBLE
                    binding.tvErrorInfo.text = getString(R.string.invalid_error_info)
                    binding.tvErrorInfo.shakeView()
                }

                else -> {
                    listener?.onCredentialsSubmitted(currentText)
                }
            }
            return
        }

        when {
            !currentText.isValidMobile(mobileValidator) -> {
                binding.tvErrorInfo.visibility = View.VISIBLE
                binding.tvErrorInfo.text = getString(R.string.invalid_mobile_info)
                binding.tvErrorInfo.shakeView()
            }

            else -> {
                listener?.onCredentialsSubmitted(currentText)
            }
        }
    }

    /**
     * The ResultListener callback is only forwarded to the activity as a dismiss request.
     */
    override fun onReady() {
        listener?.onDismissRequested()
    }

    /**
     * Set over the "click" annotation of the hint message. showMobileInput is true when the hint
     * was built in email mode. A click sets fields for the other kind of input, toggles mode
     * between 0 and 1, and lets showMode reapply the full setup for the new mode, including a new
     * hint link.
     */
    inner class ModeSwitchSpan(private val showMobileInput: Boolean) : ClickableSpan() {
        override fun onClick(widget: View) {
            when {
                showMobileInput -> {
                    binding.tvCountryCode.visibility = View.VISIBLE
                    binding.countryCodeDivider.visibility = View.VISIBLE
                    binding.tvErrorInfo.visibility = View.GONE
                    binding.etInput.inputType = InputType.TYPE_CLASS_PHONE
                    binding.etInput.keyListener = DigitsKeyListener.getInstance("0123456789")
                    binding.etInput.hint = this@LoginSignupFragment.getString(R.string.label_mobile_number_hint)
                    mode = 1 - mode
                    showMode(mode)
                }

                else -> {
                    binding.tvErrorInfo.visibility = View.GONE
                    binding.tvCountryCode.visibility = View.GONE
                    binding.countryCodeDivider.visibility = View.GONE
                    binding.etInput.setText("")
                    binding.etInput.filters = arrayOf(InputFilter.LengthFilter(50))
                    binding.etInput.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    binding.etInput.hint = this@LoginSignupFragment.getString(R.string.label_email_id_hint)
                    mode = 1 - mode
                    showMode(mode)
                }
            }
        }

        /**
         * Draws the link underlined in the accent colour, the same styling the terms link uses.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Make underline true
            ds.isUnderlineText = true

            // Use the app accent color
            ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        }
    }

    // Applies prefilled credentials: a single character selects the input mode, a mobile number
    // or email address fills the input (and submits it when the first value is 100),
    // and "GUEST" changes the title.
    inner class PrefilledCredentialsObserver(
        initialValue: Pair<Int, String?>
    ) : ObservableProperty<Pair<Int, String?>>(initialValue) {

        /**
         * ObservableProperty calls this after every assignment, even when the new pair equals the
         * old one.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Pair<Int, String?>,
            newValue: Pair<Int, String?>
        ) {
            // Writes made while the fragment is not added or its view is not visible are ignored.
            // setupViews posts its write to the view so it runs after setup finishes.
            if (!isAdded || !isVisible) return

            // Values that isModeInput rejects are ignored.
            if (!newValue.second.isModeInput()) return

            // Branches are tried in order and the first match wins, so "GUEST" reaches its branch
            // only if neither isMobileNumber nor isValidEmail accepts it.
            when {
                newValue.second?.length == 1 -> {
                    // The input is cleared only when the requested mode differs from the current
                    // one, for example current mode 0 with "1". showMode(0) clears it in any case.
                    if (mode.toString() != newValue.second) {
                        binding.etInput.setText("")
                    }
                    newValue.second?.let {
                        // A non-numeric single character falls back to 1 (email). A digit such as
                        // "5" is taken as it is, and showMode treats any non-zero value as email.
                        mode = try {
                            it.toInt()
                        } catch (e: NumberFormatException) {
                            1
                        }
                        showMode(mode)
                    }
                }

                // Fills the number without changing mode. When first is 100, callOnClick runs
                // submitCredentials, which validates and may submit at once. The pair set from
                // setupViews carries mode (0 or 1) as first, so it never auto-submits.
                newValue.second!!.isMobileNumber() -> {
                    binding.etInput.setText(newValue.second)
                    if (newValue.first == 100) {
                        binding.btnProceed.callOnClick()
                    }
                }

                // The email input is configured before setText. Mode becomes 1 only afterwards,
                // and showMode(1) does not clear the text, so the filled address stays.
                // Auto-submit follows the same first == 100 rule as the mobile branch.
                newValue.second!!.isValidEmail() -> {
                    binding.tvCountryCode.visibility = View.GONE
                    binding.countryCodeDivider.visibility = View.GONE
                    binding.etInput.filters = arrayOf(InputFilter.LengthFilter(50))
                    binding.etInput.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    binding.etInput.hint = getString(R.string.email_id_hint)
                    binding.etInput.setText(newValue.second)
                    mode = 1
                    showMode(mode)
                    if (newValue.first == 100) {
                        binding.btnProceed.callOnClick()
                    }
                }

                newValue.second == "GUEST" -> {
                    binding.tvTitle.text = getString(R.string.sign_up_to_unlock)
                }
            }
        }

    }

    /**
     * Reapplies the whole input setup for the given mode. The country code text is "+" followed by
     * countryISO, or a bare "+" when settings are missing. Mode 0 clears the input and limits keys
     * to digits. Any other value keeps the current text, caps it at 50 characters and switches to
     * email text input.
     */
    private fun showMode(mode: Int) {
        binding.tvCountryCode.visibility = visibility(mode == 0)
        binding.countryCodeDivider.visibility = visibility(mode == 0)
        binding.tvCountryCode.text = "+" + viewModel.dataManager.orgSettingsResponse?.data?.countryISO.orEmpty()

        when (mode) {
            0 -> {
                binding.etInput.setText("")
                binding.etInput.inputType = InputType.TYPE_CLASS_PHONE
                binding.etInput.keyListener = DigitsKeyListener.getInstance("0123456789")
                binding.etInput.hint = getString(R.string.label_mobile_number_hint)
                setHintMessage(mode)
            }

            else -> {
                setHintMessage(mode)
                binding.etInput.filters = arrayOf(InputFilter.LengthFilter(50))
                binding.etInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                binding.etInput.hint = getString(R.string.email_id_hint)
            }
        }
    }

    /**
     * When the showAlternateOptions flag is set, tvMessage gets plain prompt text. Otherwise it
     * gets a message with a ModeSwitchSpan: built with showMobileInput false in mode 0, and true
     * in any other mode.
     */
    private fun setHintMessage(mode: Int) {
        var spannedText: SpannableStringBuilder? = null
        when (mode) {
            0 -> {
                when (showAlternateOptions.isFlagSet) {
                    false -> {
                        spannedText = buildClickableMessage(false)
                    }

                    else -> binding.tvMessage.text = getString(R.string.enter_your_mobile_number)
                }
            }

            else -> {
                when (showAlternateOptions.isFlagSet) {
                    false -> {
                        spannedText = buildClickableMessage(true)
                    }

                    else -> binding.tvMessage.text = getString(R.string.enter_your_email_address)
                }
            }
        }

        // spannedText stays null in the plain-text branches, so only a clickable message replaces
        // tvMessage here.
        spannedText?.let { binding.tvMessage.text = it }
        // LinkMovementMethod lets a ClickableSpan receive taps. The transparent highlight hides
        // the press highlight over the link.
        binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.tvMessage.highlightColor = Color.TRANSPARENT
    }

    /**
     * Any non-empty text enables proceed and hides the error line. Validity is checked only on
     * submit.
     */
    private fun updateProceedButton() {
        val currentText = binding.etInput.text.toString()
        when (currentText.length > 0) {
            true -> {
                binding.tvErrorInfo.visibility = View.GONE
                binding.btnProceed.setProceedEnabled(true)
            }

            else -> binding.btnProceed.setProceedEnabled(false)
        }
    }

    /**
     * showMobileInput true gives the email prompt, whose link switches to mobile entry. False
     * gives the mobile prompt, whose link switches to email.
     */
    private fun buildClickableMessage(showMobileInput: Boolean): SpannableStringBuilder {
        val stringResId = when {
            showMobileInput -> R.string.please_enter_your_email_address
            else -> R.string.please_enter_your_mobile_number
        }

        // The resource must carry annotation markup so getText returns a SpannedString. A plain
        // string would make this cast throw ClassCastException.
        val rawSpannedMessage = getText(stringResId) as SpannedString
        val builder = SpannableStringBuilder(rawSpannedMessage)
        val annotations = rawSpannedMessage.getSpans(0, rawSpannedMessage.length, Annotation::class.java)

        // Only annotations keyed "click" get a span. Their positions are read from the raw
        // message, which is valid because the builder holds the same characters.
        annotations?.forEach { annotation ->
            when {
                annotation.key == "click" -> {
                    builder.setSpan(
                        ModeSwitchSpan(showMobileInput),
                        rawSpannedMessage.getSpanStart(annotation),
                        rawSpannedMessage.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return builder
    }

    /**
     * Uses the same annotation approach as buildClickableMessage; the clickable part opens the
     * terms of use page through AppUtils.openUrl.
     */
    private fun setupTermsText() {
        val rawSpannedMessage = getText(R.string.str_terms_and_conditions_new) as SpannedString
        val builder = SpannableStringBuilder(rawSpannedMessage)

        // Get all annotations within the SpannedString
        val annotations = rawSpannedMessage.getSpans(0, rawSpannedMessage.length, Annotation::class.java)

        // Find the annotation with the key "click" and set the ClickableSpan
        annotations?.forEach { annotation ->
            when {
                annotation.key == "click" -> {
                    builder.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                AppUtils.openUrl(requireContext(), "https://learning.example/termsOfUse.html")
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Make underline true
                                ds.isUnderlineText = true

                                // Use the app accent color
                                ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
                            }
                        },
                        rawSpannedMessage.getSpanStart(annotation),
                        rawSpannedMessage.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        binding.tvTerms.text = builder
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTerms.highlightColor = Color.TRANSPARENT
    }

    /**
     * setupViews reads three of the int keys through identical string literals, so renaming one of
     * these constants means changing that literal too.
     */
    companion object {
        private const val ARG_TO_SHOW_ALTERNATE_OPTIONS =
            "param_to_show_alternate_options"
        private const val ARG_GUEST_LOGIN_ENABLED = "param_guest_login_enabled"
        private const val ARG_IS_PARENT_LOGIN_AVAILABLE = "param_is_parent_login_available"
        private const val ARG_LOGIN_TYPE = "param_login_type"
        private const val ARG_IS_RETRY_VIA_CALL_ENABLED = "param_is_retry_via_call_enabled"
        private const val ARG_IS_MOBILE_VERIFICATION_REQUIRED =
            "param_is_mobile_verification_required"
        private const val ARG_COUNTRY_CODE = "param_country_code"
        private const val ARG_PREFILLED_CREDENTIALS = "param_prefilled_credentials"

        /**
         * Copies organisation settings into the fragment arguments. When prefilledCredentials is
         * null, getString returns null in setupViews and the prefill is skipped.
         */
        fun newInstance(
            orgSettings: OrgSettingsResponse.OrgSettings,
            prefilledCredentials: String? = null
        ): LoginSignupFragment {
            val args = Bundle().apply {
                putInt(ARG_TO_SHOW_ALTERNATE_OPTIONS, orgSettings.toShowAlternateOption)
                putInt(ARG_GUEST_LOGIN_ENABLED, orgSettings.guestLoginEnabled)
                putInt(ARG_IS_PARENT_LOGIN_AVAILABLE, orgSettings.isParentLoginAvailable)
                putInt(ARG_LOGIN_TYPE, orgSettings.loginType)
                putInt(ARG_IS_RETRY_VIA_CALL_ENABLED, orgSettings.isRetryViaCallEnabled)
                putInt(ARG_IS_MOBILE_VERIFICATION_REQUIRED, orgSettings.isMobileVerificationRequired)
                putString(ARG_COUNTRY_CODE, orgSettings.deviceCountry)
                putString(ARG_PREFILLED_CREDENTIALS, prefilledCredentials)
            }
            return LoginSignupFragment().apply {
                arguments = args
            }
        }
    }
}
