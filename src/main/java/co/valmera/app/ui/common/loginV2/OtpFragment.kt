package co.valmera.app.ui.common.loginV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.login.otp.OtpLoginViewModel
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment
import com.truecaller.android.sdk.TrueProfile
import whatsapp.WhatsAppData

/**
 * Second step of the login: the user types the OTP sent to the number or email entered before.
 * Verify hands it to [callback] (the host's LoginResultHandler); Resend asks the server for a new
 * one, whose session the host passes back through [sessionId].
 */
class OtpFragment : BaseFragment() {

    /** What the host does with a verified OTP, or with a Truecaller / WhatsApp sign-in instead. */
    interface OtpCallback {
        fun onOtpVerified(
            contactNo: String,
            otp: String,
            countryCode: Int,
            sessionId: Long,
            isBottomSheet: Boolean,
            profile: TrueProfile?,
            listener: WhatsAppData?
        )
    }

    var callback: OtpCallback? = null
    var sessionId: Long = 0L
    private lateinit var viewModel: OtpLoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.injectOtpFragment(this)
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[OtpLoginViewModel::class.java]
        if (callback == null) callback = activity as? OtpCallback
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun setupViews(view: View) {
        val args = requireArguments()
        val contact = args.getString(ARG_CONTACT).orEmpty()
        val mode = args.getInt(ARG_MODE)
        if (sessionId == 0L) sessionId = args.getLong(ARG_SESSION_ID)
        view.requireViewById<TextView>(R.id.tv_otp_message).text = getString(R.string.otp_sent_to, contact)
        val otpInput = view.requireViewById<EditText>(R.id.et_otp)
        view.requireViewById<View>(R.id.btn_verify_otp).setOnClickListener {
            callback?.onOtpVerified(contact, otpInput.text.toString().trim(), mode, sessionId,
                args.getBoolean(ARG_BOTTOM_SHEET), null, null)
        }
        view.requireViewById<View>(R.id.btn_resend_otp).setOnClickListener {
            viewModel.resendOtp(contact, viewModel.dataManager.orgId, mode, false, EVENT_LOGIN, null,
                viewModel.getCachedOrgSettings()?.data?.countryISO.orEmpty())
        }
    }

    companion object {
        const val EVENT_LOGIN = "login"
        private const val ARG_CONTACT = "param_contact"
        private const val ARG_MODE = "param_mode"
        private const val ARG_SESSION_ID = "param_session_id"
        private const val ARG_BOTTOM_SHEET = "param_is_bottom_sheet"

        /** [mode] 0: a mobile number, 1: an email address. */
        fun newInstance(contact: String, mode: Int, sessionId: Long, isBottomSheet: Boolean) = OtpFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONTACT, contact)
                putInt(ARG_MODE, mode)
                putLong(ARG_SESSION_ID, sessionId)
                putBoolean(ARG_BOTTOM_SHEET, isBottomSheet)
            }
        }
    }
}
