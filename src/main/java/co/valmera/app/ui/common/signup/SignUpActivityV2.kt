/*
 * onCreate reads the login's extras: prefilled mobile, OTP session, parent option, country list
 * and code. Each Continue then checks the name, the country and a mobile of 6 to 15 digits. The
 * mobile is compared with verifiedMobile: a match signs up straight away with the stored otp and
 * sessionId. Otherwise OtpActivity is started, and its result fills those values before signUp.
 * SignupViewModel's state then opens the home screen or, on OPEN_OTP, clears verifiedMobile and
 * asks for the OTP again; its UI events are shown as messages.
 */
package co.valmera.app.ui.common.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Resource
import app.signup.CountryAdapter
import app.signup.SignupViewModel
import co.valmera.app.R
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants

/**
 * Sign-up of a new user: name, country (picked from the country list with a search filter),
 * mobile, then the OTP ([OtpActivity]) unless the intent already carries the verified OTP of that
 * mobile; [SignupViewModel] creates the user on the server, stores the sign-in, and the home
 * screen of the user's type opens. Started by LoginResultHandler.openSignUp with its extras.
 */
class SignUpActivityV2 : BaseActivity(), CountryAdapter.OnCountryClickListener {

    private lateinit var viewModel: SignupViewModel
    private lateinit var nameInput: EditText
    private lateinit var mobileInput: EditText
    private lateinit var countryText: TextView
    private lateinit var countrySearch: EditText
    private lateinit var countryList: RecyclerView
    private lateinit var parentCheck: CheckBox
    private lateinit var adapter: CountryAdapter

    private var country: CountryResponse? = null
    /**
     * The mobile that the held otp and sessionId belong to; null means none is verified, so
     * Continue opens the OTP screen.
     */
    private var verifiedMobile: String? = null
    private var otp: String? = null
    private var sessionId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSignUpActivityV2(this)
        setContentView(R.layout.activity_sign_up_v2)
        nameInput = requireViewById(R.id.et_signup_name)
        mobileInput = requireViewById(R.id.et_signup_mobile)
        countryText = requireViewById(R.id.tv_signup_country)
        countrySearch = requireViewById(R.id.et_signup_country_search)
        countryList = requireViewById(R.id.rv_signup_countries)
        parentCheck = requireViewById(R.id.cb_signup_parent)

        // The mobile the login verified comes with its OTP and session; a mobile typed here is verified anew.
        val entered = intent.getStringExtra("param_mobile_number_or_email")
        // Only login type 0 (the default when the extra is absent) prefills the field; other types
        // leave it empty.
        if (intent.getIntExtra("param_login_type", 0) == 0 && entered != null) mobileInput.setText(entered)
        otp = intent.getStringExtra("param_otp_token")
        sessionId = intent.getLongExtra("param_session_id", 0L)
        // Both an otp and a non-zero session are needed before the login's mobile counts as
        // verified; changing the field to another number then fails the match in onContinue.
        if (otp != null && sessionId != 0L) verifiedMobile = entered
        if (intent.getBooleanExtra("param_parent_login_available", false)) parentCheck.visibility = View.VISIBLE

        val countries = intent.getParcelableArrayListExtra<CountryResponse>("param_country") ?: ArrayList()
        // The code is compared with countryISO without a leading plus, so "+44" matches an entry
        // whose countryISO is "44".
        val code = intent.getStringExtra("param_country_code")?.removePrefix("+")
        // Header rows are skipped; the first match is selected as if it had been tapped, which
        // also hides the list.
        countries.firstOrNull { !it.isHeader && it.countryISO == code }?.let { onCountryClicked(it) }
        adapter = CountryAdapter(this, ArrayList(countries), countries, this)
        countryList.layoutManager = LinearLayoutManager(this)
        countryList.adapter = adapter
        // Tapping the country text shows or hides the search field and the list together.
        countryText.setOnClickListener { showCountries(countryList.visibility != View.VISIBLE) }
        countrySearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A cleared search calls resetFilter; any other text goes through the adapter's
                // filter.
                if (s.isNullOrEmpty()) adapter.resetFilter() else adapter.filter.filter(s)
            }
        })

        viewModel = ViewModelProvider(this, vmFactory)[SignupViewModel::class.java]
        viewModel.signupState.observe(this) { onSignupState(it) }
        viewModel.baseView.uiEvents.observe(this) { onUiEvent(it) }
        requireViewById<Button>(R.id.b_signup_continue).setOnClickListener { onContinue() }
    }

    private fun showCountries(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        countrySearch.visibility = visibility
        countryList.visibility = visibility
    }

    override fun onCountryClicked(countryResponse: CountryResponse) {
        country = countryResponse
        // Shown as flag, three spaces, name, and the code in brackets.
        countryText.text = countryResponse.countryFlag + "   " + countryResponse.countryname + " (" + countryResponse.countryISO + ")"
        showCountries(false)
    }

    /**
     * Read fresh on each call, so the checks and signUp always use the field's current text.
     */
    private fun mobile() = mobileInput.text.toString().trim()

    private fun onContinue() {
        when {
            nameInput.text.isNullOrBlank() -> showMessage(getString(R.string.signup_enter_name))
            country == null -> showMessage(getString(R.string.signup_select_country))
            // Digits only, 6 to 15 of them: "12345" (five digits) is refused, and so is any number
            // with a plus sign or spaces.
            !mobile().matches(Regex("[0-9]{6,15}")) -> showMessage(getString(R.string.check_entered_number))
            // The number already verified signs up without asking for a new OTP.
            mobile() == verifiedMobile -> signUp()
            else -> openOtp()
        }
    }

    private fun openOtp() {
        val i = Intent(this, OtpActivity::class.java)
        i.putExtra("param_mobile_number_or_email", mobile())
        i.putExtra("param_country_code", country?.countryISO)
        i.putExtra("PARAM_LOGIN_TYPE", 0)
        startActivityForResult(i, REQUEST_OTP)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, or a missing data intent, leaves everything as it was, so Continue can
        // be tapped again.
        if (requestCode == REQUEST_OTP && resultCode == Activity.RESULT_OK && data != null) {
            otp = data.getStringExtra("param_otp_token")
            sessionId = data.getLongExtra("param_session_id", 0L)
            // The field still holds the number that was sent to OtpActivity, and that number is
            // recorded as verified.
            verifiedMobile = mobile()
            signUp()
        }
    }

    private fun signUp() {
        // The parent type is used only when the box is ticked; the box is visible only when the
        // login allowed it, otherwise the user signs up as a student.
        val type = if (parentCheck.isChecked) AppConstants.UserType.PARENT.value else AppConstants.UserType.STUDENT.value
        viewModel.signUp(type, nameInput.text.toString().trim(), country?.countryISO, mobile(), null,
            otp, sessionId, null, intent.getStringExtra("param_whatsapp_id"))
    }

    private fun onSignupState(resource: Resource<SignupState>) {
        when (resource.status) {
            // Every status other than loading and success only hides the loader; messages for
            // failures come through the UI events.
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                when (resource.data) {
                    SignupState.OPEN_HOME -> openHome()
                    // The OTP was wrong: it is asked for again.
                    SignupState.OPEN_OTP -> { verifiedMobile = null; openOtp() }
                    else -> {}
                }
            }
            else -> hideLoading()
        }
    }

    /**
     * Dialog data is shown as a plain message; other event types are ignored.
     */
    private fun onUiEvent(event: BaseView.UiEvent) {
        when (event) {
            is BaseView.UiEvent.Message -> showMessage(event.text)
            is BaseView.UiEvent.Dialog.DialogData -> showMessage(event.message)
            is BaseView.UiEvent.Error -> showErrorMessage(event.text)
            else -> {}
        }
    }

    private fun openHome() {
        // Chosen after the view model has stored the sign-in: student, then parent, otherwise the
        // tutor HomeActivity.
        val next = when {
            dataManager.isStudent() -> StudentHomeActivity::class.java
            dataManager.isParent() -> ParentHomeActivity::class.java
            else -> HomeActivity::class.java
        }
        // The flags clear the task, so Back cannot return to sign-up or login.
        startActivity(Intent(this, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // Tells the activity that started this one for a result that sign-up finished.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Checked in onActivityResult to recognise the OTP screen's result.
         */
        const val REQUEST_OTP = 1354
    }
}
