/*
 * Shows a sign-up bottom sheet that takes a mobile number, checks it, and opens OtpActivity to
 * verify it. It then passes the verified number, OTP token and session id to the host activity
 * through BottomSheetInteractor. newInstance packs the subtitle texts into arguments. onCreate
 * fetches the activity-scoped ServicePresenter and then reads those arguments back, and
 * onCreateView shows them. The typed number is kept in mobileNumber between the continue tap and
 * the OTP result, so onActivityResult reports the same number that was sent. Closing or dismissing
 * the sheet tells the host through onSignUpDismissed.
 */
package co.valmera.app.ui.common.signup.bottomSheet

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.SignUpBottomSheetBinding
import app.ui.view.ViewUtils
import app.mvp.ServicePresenter

class SignUpBottomSheetFragment:BottomSheetDialogFragment() {

    companion object {
        /**
         * Arguments are the only way the subtitles reach the sheet, and onCreate reads these same
         * keys, so a renamed key must change in both places.
         */
        fun newInstance(deeplinkModel: DeeplinkModel): SignUpBottomSheetFragment {

            return SignUpBottomSheetFragment().apply {
                val bundle = Bundle()
                bundle.putCharSequence("paramSubtitle1", deeplinkModel.paramTwo)
                bundle.putCharSequence("paramSubtitle2", deeplinkModel.paramThree)
                bundle.putCharSequence("paramSource", deeplinkModel.paramSource)
                arguments = bundle
            }
        }
    }

    private var mobileNumber:String? = null
    private lateinit var subtitleText1:CharSequence
    private lateinit var subtitleText2:CharSequence
    private lateinit var binding: SignUpBottomSheetBinding

    private lateinit var viewModel: ServicePresenter


    interface BottomSheetInteractor{
        fun onSignUpDismissed()
        fun onOtpVerified(mobileNumber:String,otpToken:String,sessionId:Long)


    }

    /**
     * This is null when the host activity does not implement BottomSheetInteractor; every callback
     * then goes through ?. and is skipped without notice.
     */
    private var interactor: BottomSheetInteractor? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        interactor = activity as? BottomSheetInteractor

        if (interactor == null) {
            Log.v(
                SignUpBottomSheetFragment::class.java.simpleName,
                "BottomSheetInteractor Not Implemented"
            )
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // A ViewModelProvider keyed on the activity returns the activity's own
            // ServicePresenter instance, shared with the host. The cast requires the host to
            // extend BaseActivity and supply vmFactory. This has to run before the arguments
            // block, because generateSubtitle2 reads viewModel.
            viewModel = ViewModelProvider(it, (it as co.valmera.app.ui.base.BaseActivity).vmFactory).get(ServicePresenter::class.java)

        }

        arguments?.apply {
            // A null argument, as when paramTwo was null in newInstance, falls back to a fixed
            // string resource.
            subtitleText1 = getCharSequence("paramSubtitle1") ?: getString(R.string.login_suggestion_message_to_guest)
            subtitleText2 = getString("paramSubtitle2") ?: generateSubtitle2()
            // The source argument is read but not used.
            getString("paramSource")
        }

    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {

        binding = SignUpBottomSheetBinding.inflate(inflater,container,false)

        binding.subtitleOneText.text = subtitleText1
        binding.subtitleTwoText.text = subtitleText2

        binding.continueButton.setOnClickListener {
            onContinueClick(it)
        }

        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }

        return binding.root
    }

    private fun onContinueClick(view: View) {
        mobileNumber = binding.mobileNumberEditText.text?.toString()
        openOtpScreen(
            mobileNumber
        )
    }

    /**
     * This only notifies the host; the sheet itself is not dismissed here.
     */
    private fun onCloseClick(view: View) {
        interactor?.onSignUpDismissed()
    }

    /**
     * Only a non-empty number of exactly 10 characters that also passes isValidMobileNumber goes
     * through; a 9-digit entry, for example, shows the toast and nothing is launched.
     */
    private fun openOtpScreen(mobileNumber: String?) {
        if (mobileNumber.isNullOrEmpty() || mobileNumber.length !=10 || !ViewUtils.isValidMobileNumber(
                mobileNumber
            )
        ) {
            Toast.makeText(
                context,
                getString(R.string.check_entered_number),
                Toast.LENGTH_SHORT
            ).show()
            return
        } else {
            val intent = Intent(activity, OtpActivity::class.java)
            intent.putExtra("param_mobile_number_or_email", mobileNumber)
            intent.putExtra("param_is_retry_via_call_enabled", AppConstants.ApiValue.YES.value)
            intent.putExtra("PARAM_LOGIN_TYPE", 0)
            intent.putExtra("param_manual_otp", AppConstants.ApiValue.YES.value)
            // onActivityResult matches request code 1354 to recognise the OTP screen's result.
            startActivityForResult(intent, 1354)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1354 -> {
                // Only an OK result with data is handled, and only while the number stored at the
                // continue tap is still valid input; a cancelled result produces no callback.
                if (resultCode == Activity.RESULT_OK && data != null && ViewUtils.isValidInput(
                        mobileNumber
                    )
                ) {
                    val mobile: String = mobileNumber!!.trim()
                    val otpToken = data.getStringExtra("param_otp_token")
                    val sessionId = data.getLongExtra("param_session_id", 0L)
                    // A missing token or the default session id of 0 means verification did not
                    // finish, so the OTP screen reopens for the same number instead of reporting
                    // success.
                    if (otpToken.isNullOrBlank() || sessionId == 0L) {
                        openOtpScreen(mobileNumber)
                        return
                    }

                    interactor?.onOtpVerified(mobile, otpToken, sessionId)

                }
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs on every dismissal, including a swipe down or the back key, so the host learns
        // that the sheet closed even when the close button was not used.
        interactor?.onSignUpDismissed()
    }
    private fun generateSubtitle2():CharSequence{
        val trustedByCount = viewModel.getTrustedByCount()
        if(trustedByCount.isNullOrEmpty().not()) {
            val sb = StringBuffer()
            sb.append(getString(R.string.trusted_by))
            // startIndex and endIndex enclose only the count, so the bold span covers just the
            // number. For example, an 8-character trusted_by text and a count of "250" make
            // indices 8 to 11 bold.
            val startIndex = sb.length
            sb.append(trustedByCount)
            val endIndex = sb.length
            sb.append(getString(R.string.students))
            val spanText = SpannableString(sb)
            spanText.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            return spanText
        }
        else
        {
            val spanText = SpannableString(getString(R.string.learn_with_100_data_privacy))
            // setSpan's end index is exclusive, so the characters at indices 11 through 14 of the
            // resource string are set in bold.
            spanText.setSpan(
                StyleSpan(Typeface.BOLD),11,15,Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spanText
        }
    }

}
