/*
 * Signs a user in by OTP to a mobile number or an email address, or through Truecaller or
 * WhatsApp. The form fragment submits the credentials here. The OTP request's LiveData then shows
 * the OTP step, updates its session, opens the "unable to login" sheet on a 409, or shows an
 * error. Every successful path ends in LoginResultHandler.onOtpVerified, which uses the
 * isBottomSheet flag to choose between returning to the caller and going home. The version check
 * runs on each creation, and the update dialog is shown only once per event.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.login.otp.LoginResultHandler
import app.login.otp.LoginViewModel
import app.login.otp.OtpLoginViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.utils.update.UpdateUtils
import callbacks.ApkUpdateListener
import co.valmera.app.R
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import com.otpless.main.OtplessManager
import e5.OrgConfig
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import extensions.isUpdateRequired
import extensions.isValidEmail
import whatsapp.WhatsAppData

/**
 * The login screen the start opens when nobody is signed in: the form for a mobile number or an
 * email ([LoginSignupFragment]), then the OTP the server sends ([OtpFragment]); the verified login
 * goes through [LoginResultHandler] to the user's home, or to sign-up. A number the server
 * refuses to log in (409) opens [UnableToLoginBottomSheet]. Truecaller and WhatsApp sign-ins go
 * through [LoginViewModel] (check the user, else register); on opening, the app's version is
 * checked and an update the server asks for is prompted.
 */
open class LoginLandingActivity : BaseActivity(), LoginSignupFragment.Listener, OtpFragment.OtpCallback {

    /** The bottom-sheet login hands the verified OTP back to its caller instead of going home. */
    protected open val isBottomSheet = false
    /**
     * Shared with OtpFragment, which gets the same instance from the activity's ViewModelProvider
     * to resend the OTP.
     */
    private lateinit var viewModel: OtpLoginViewModel
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var resultHandler: LoginResultHandler
    /**
     * Kept from the last submission for the OTP step and for the 409 retry.
     */
    private var credentials = ""
    /**
     * 1 for an email address, 0 for a mobile number.
     */
    private var mode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overridable, so a subclass can inject itself; it must run before dataManager and
        // vmFactory are used below.
        inject()
        // The app serves one organisation (OrgConfig); the login requests carry its id.
        if (dataManager.orgId <= 0) dataManager.orgId = OrgConfig.getOrgId().toInt()
        setContentView(R.layout.activity_login_landing)
        viewModel = ViewModelProvider(this, vmFactory)[OtpLoginViewModel::class.java]
        loginViewModel = ViewModelProvider(this, vmFactory)[LoginViewModel::class.java]
        resultHandler = LoginResultHandler(this, viewModel, loginViewModel)
        viewModel.getOtpResponse().observe(this) { onOtpResponse(it) }
        // getContentIfNotHandled yields each update event once, so re-observing after a recreation
        // does not show the dialog again.
        loginViewModel.getForceUpdateLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let { onForceUpdate(it) }
        }
        requireViewById<android.view.View>(R.id.btn_login_truecaller).setOnClickListener { signInWithTruecaller() }
        requireViewById<android.view.View>(R.id.btn_login_whatsapp).setOnClickListener { signInWithWhatsApp() }
        // A message the caller passes in is shown as an error when the screen opens.
        intent.getStringExtra("PARAM_SNACK_BAR")?.let { showErrorMessage(it) }
        // After a recreation the form or OTP step is restored by the fragment manager, so the form
        // is only added on the first creation.
        if (savedInstanceState == null) {
            val settings = dataManager.orgSettingsResponse?.data ?: OrgSettingsResponse.OrgSettings()
            supportFragmentManager.beginTransaction()
                .replace(R.id.login_container, LoginSignupFragment.newInstance(settings), TAG_FORM)
                .commit()
        }
        // A restored "unable to login" sheet has lost its retry action; give it back.
        (supportFragmentManager.findFragmentByTag(TAG_UNABLE) as? UnableToLoginBottomSheet)?.let { sheet ->
            sheet.retryAction = {
                sheet.dismiss()
                onCredentialsSubmitted(sheet.phoneNumber)
            }
        }
        loginViewModel.requestForceUpdate(OrgConfig.getOrgCode(), loginViewModel.getAppVersion()) // again after a recreation, as the home does
    }

    private fun onForceUpdate(update: ForceUpdateModel.ForceUpdate) {
        // Anything other than 1 means no update is offered.
        if (update.isUpdateAvailable != 1) return
        val required = update.updateType.isUpdateRequired()
        UpdateUtils.createUpdateFragment(update.updateType ?: 0, this, object : ApkUpdateListener {
            override fun onUpdateClick() {
                try {
                    // Opens the store page for this package; failure to open it, for example when
                    // no store app is installed, shows the exception's message.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: Exception) {
                    showErrorMessage(e.message)
                }
            }

            override fun onCancel() {
                // Closing the dialog ends the login only when the update is required.
                if (required) finish()
            }
        }).showDialog(TAG_UPDATE, this)
    }

    private fun signInWithTruecaller() {
        TruecallerSDK.getInstance().getUserProfile(this, object : ITrueCallback {
            override fun onSuccessProfileShared(trueProfile: TrueProfile) {
                // The contact, OTP, country code and session are empty or zero; the Truecaller
                // profile carries the identity.
                onOtpVerified("", "", 0, 0L, isBottomSheet, trueProfile, null)
            }

            override fun onFailureProfileShared(trueError: TrueError) {
                showErrorMessage(getString(R.string.sign_in_failed, "Truecaller"))
            }
        })
    }

    private fun signInWithWhatsApp() {
        OtplessManager.getInstance().start(this) { response ->
            val id = response.whatsappId
            // Without a WhatsApp id, the SDK's error message is put into the failure text.
            if (id != null) onOtpVerified("", "", 0, 0L, isBottomSheet, null, WhatsAppData(id))
            else showErrorMessage(getString(R.string.sign_in_failed, response.errorMessage))
        }
    }

    protected open fun inject() {
        activityComponent.injectBaseActivity(this)
    }

    /**
     * Called by the form and by the sheet's retry, which both resend the same credentials.
     */
    override fun onCredentialsSubmitted(credentials: String) {
        this.credentials = credentials
        mode = if (credentials.isValidEmail()) 1 else 0
        // generateOtp takes the org id as its "type" and the channel (0 mobile, 1 email) as its "orgId".
        viewModel.generateOtp(credentials, dataManager.orgId, mode, false, OtpFragment.EVENT_LOGIN,
            viewModel.getCachedOrgSettings()?.data?.countryISO.orEmpty())
    }

    private fun onOtpResponse(resource: Resource<GenerateOtpResponse>) {
        when (resource.status) {
            // Other statuses fall to the empty else branch and change nothing.
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A missing session id becomes 0.
                val sessionId = resource.data?.sessionId ?: 0L
                val shown = supportFragmentManager.findFragmentByTag(TAG_OTP) as? OtpFragment
                // When the OTP step is already showing, only its session id is replaced, so
                // another success does not stack a second OTP step.
                if (shown != null) {
                    shown.sessionId = sessionId
                } else {
                    // Placed on the back stack, so Back returns to the form.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.login_container, OtpFragment.newInstance(credentials, mode, sessionId, isBottomSheet), TAG_OTP)
                        .addToBackStack(TAG_OTP)
                        .commit()
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                val error = (resource.error as? NetworkErrorWrapper)?.retrofitException
                // Only a 409 opens the sheet; its retry dismisses it and requests the OTP again
                // for the same credentials.
                if (error?.code == 409) {
                    val sheet = UnableToLoginBottomSheet()
                    sheet.phoneNumber = credentials
                    sheet.retryAction = {
                        sheet.dismiss()
                        onCredentialsSubmitted(credentials)
                    }
                    sheet.show(supportFragmentManager, TAG_UNABLE)
                } else {
                    // Other errors show the server's message, or a generic message when there is
                    // none.
                    showErrorMessage(error?.errorMessage ?: getString(R.string.error_occurred_please_try_again))
                }
            }
            else -> {}
        }
    }

    override fun onDismissRequested() {
        finish()
    }

    /**
     * The isBottomSheet argument comes from the caller: this activity's flag for Truecaller and
     * WhatsApp, and the fragment argument for an OTP.
     */
    override fun onOtpVerified(
        contactNo: String, otp: String, countryCode: Int, sessionId: Long, isBottomSheet: Boolean,
        profile: TrueProfile?, listener: WhatsAppData?
    ) = resultHandler.onOtpVerified(contactNo, otp, countryCode, sessionId, isBottomSheet, profile, listener)

    companion object {
        const val TAG_FORM = "login_form"
        const val TAG_OTP = "login_otp"
        const val TAG_UNABLE = "unable_to_login"
        const val TAG_UPDATE = "app_update"
    }
}
