/*
 * Tells the user that the given phone number cannot be used to log in, shows the number in bold,
 * and offers dismiss and retry buttons. The caller sets phoneNumber and retryAction before the
 * view is created. onSaveInstanceState stores the number, and onViewCreated restores it when the
 * sheet is recreated before calling setupMessage, which builds the text and click handlers.
 */
package co.valmera.app.ui.common.loginV2

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.UnableToLoginBinding
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew

/**
 * A bottom sheet telling the user that login with the given phone number is not possible,
 * with options to dismiss or retry.
 */
class UnableToLoginBottomSheet : BaseBottomSheetDialogFragmentNew() {

    private lateinit var binding: UnableToLoginBinding

    /**
     * Must be set before onViewCreated or restored from saved state, or setupMessage throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phoneNumber: String
    /**
     * Runs on each retry tap. The sheet does not dismiss itself on retry.
     */
    lateinit var retryAction: () -> Unit

    private fun setupMessage() {
        if (!::binding.isInitialized) {
            return
        }

        val fullMessage = getString(
            R.string.phone_number_already_registered_unable_to_login_msg,
            phoneNumber
        )
        val spannableString = SpannableString(fullMessage)

        val boldText = phoneNumber
        // Find start and end index of the mobile number
        val start = fullMessage.indexOf(boldText)
        val end = start + boldText.length

        // Apply bold style to the number
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set the styled message
        binding.tvMessage.text = spannableString
        binding.btnDismiss.setOnClickListener {
            dismiss()
        }
        binding.btnRetry.setOnClickListener {
            retryAction()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UnableToLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::phoneNumber.isInitialized) {
            outState.putString(KEY_PHONE_NUMBER, phoneNumber)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores only when the caller has not set the number, so a value set on this instance
        // takes precedence over saved state.
        if (!::phoneNumber.isInitialized) {
            savedInstanceState?.getString(KEY_PHONE_NUMBER)?.let { phoneNumber = it }
        }
        setupMessage()
    }

    companion object {
        private const val KEY_PHONE_NUMBER = "phone_number"
    }
}
