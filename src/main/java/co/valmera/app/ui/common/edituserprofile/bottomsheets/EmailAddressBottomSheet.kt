/*
 * Shows a bottom sheet where the user types an email address, checks it locally and then asks
 * EmailViewModel to verify it. onCreateView inflates the binding, gets the view model from
 * viewModelFactory, wires the input and buttons in setupViews and then observes verifyEmailResult.
 * Both viewModelFactory and textWatcher are lateinit and must be assigned before the view is
 * created, or reading them throws. Each verification status drives the progress indicator and
 * toasts. The back key, cancel, close and a verified address all leave through closeSheet, which
 * hides the keyboard before dismissing.
 */
package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.ui.base.ResourceStatus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.mvp.Resource
import app.mvp.ViewModelFactory
import app.ui.binding.EmailBottomSheetBinding
import app.ui.view.AppUtils
import watcher.EmailTextWatcher
import viewmodel.EmailViewModel
import app.ui.view.ViewUtils

/**
 * Bottom sheet that asks for an email address and verifies it.
 */
class EmailAddressBottomSheet : BaseBottomSheetDialogFragmentNew() {

    lateinit var emailBinding: EmailBottomSheetBinding
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: EmailViewModel
    lateinit var textWatcher: EmailTextWatcher

    /**
     * Read only in setupViews, so it must be set before the view is created to show the registered
     * title, description and red outline.
     */
    var alreadyRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // Turning off cancel and outside-touch dismissal leaves the key listener as the only
        // back-key path, and it routes through closeSheet so the keyboard is hidden too.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setOnKeyListener { _, keyCode, _ -> handleBackKey(keyCode) }
        bottomSheetDialog.setCanceledOnTouchOutside(false)

        bottomSheetDialog.behavior.apply {
            // Opens fully expanded instead of at the collapsed peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        return bottomSheetDialog
    }

    // ================= LIFECYCLE =================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        emailBinding = EmailBottomSheetBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        viewModel = ViewModelProvider(this, viewModelFactory)[EmailViewModel::class.java]
        setupViews()
        // Observing after setupViews means the views and listeners exist before any result
        // arrives.
        observeViewModel()
        return emailBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ================= KEY HANDLING =================

    private fun handleBackKey(keyCode: Int): Boolean {
        // Returning true consumes the back key; any other key returns false so the dialog handles
        // it normally.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSheet()
            true
        } else {
            false
        }
    }

    // ================= CLICKS =================

    private fun onCancelClick(v: View) {
        closeSheet()
    }

    private fun onCloseClick(v: View) {
        closeSheet()
    }

    private fun onSubmitClick(v: View) {
        val email = emailBinding.etEmail.text.toString()

        // An empty or badly formed address only shows a toast and never reaches verifyEmail.
        if (email.isEmpty() || !ViewUtils.isValidEmail(email)) {
            showToast(getString(R.string.enter_valid_email_id))
            return
        }

        viewModel.verifyEmail(email)
    }

    // ================= VIEW MODEL =================

    fun observeViewModel() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // is not doubled when it is recreated.
        viewModel.verifyEmailResult.observe(viewLifecycleOwner) {
            handleVerifyState(it)
        }
    }

    private fun handleVerifyState(resource: Resource<*>) {
        when (resource.status) {
            // SUCCESS and ERROR both hide the progress shown here; any other status is ignored.
            ResourceStatus.LOADING -> showProgress()
            ResourceStatus.SUCCESS -> {
                hideProgress()
                // The cast is nullable, so missing data leaves exists null and that null is passed
                // to isEmailRegistered.
                val response = resource.data as VerifyEmailResponseModel?
                val exists = response?.data?.exists

                // When isEmailRegistered is true, the sheet stays open and shows the server
                // message; otherwise it closes.
                if (ViewUtils.isEmailRegistered(exists)) {
                    val msg = (resource.data as VerifyEmailResponseModel?)?.message
                    showToast(msg)
                } else {
                    proceedAfterVerify()
                }
            }
            ResourceStatus.ERROR -> {
                hideProgress()
                showToast(resource.error?.message)
            }

            else -> {}
        }
    }

    // ================= FLOW CONTROL =================

    fun proceedAfterVerify() {
        closeSheet()
    }

    // ================= HELPERS =================

    fun setupViews() {
        if (alreadyRegistered) {
            emailBinding.tvTitle.text = getString(R.string.email_id_already_registered)
            emailBinding.tvDescription.text = getString(R.string.email_already_razorpay_registered)

            val redOutline =
                AppUtils.getDrawable(R.drawable.shape_rectangle_red_outline, context)
            emailBinding.etEmail.background = redOutline
        }

        emailBinding.etEmail.requestFocus()
        // With the text cleared, updateButtonState skips the outline reset, so the red outline
        // stays in place for an already registered address.
        emailBinding.etEmail.setText("")
        updateButtonState()

        // Removing the watcher first stops a repeated setupViews call from attaching it twice.
        emailBinding.etEmail.removeTextChangedListener(textWatcher)
        emailBinding.etEmail.addTextChangedListener(textWatcher)

        emailBinding.btnCancel.setOnClickListener { v ->
            onCancelClick(v)
        }

        emailBinding.btnClose.setOnClickListener { v ->
            onCloseClick(v)
        }

        emailBinding.tvSubmit.setOnClickListener { v ->
            onSubmitClick(v)
        }
    }

    fun closeSheet() {
        hideKeyboard()
        dismiss()
    }

    fun updateButtonState() {
        // Enable submit only for an acceptable email
        emailBinding.tvSubmit.isEnabled = ViewUtils.canSubmitEmail(emailBinding.etEmail.text.toString())

        // Reset the input outline once text is entered
        if (emailBinding.etEmail.text.toString().isNotEmpty()) {
            val whiteOutline = AppUtils.getDrawable(
                R.drawable.shape_rectangle_filled_white_outline_gray_r6,
                context
            )
            // The outline is only reset to white here; nothing in updateButtonState sets it back
            // to red.
            emailBinding.etEmail.background = whiteOutline
        }
    }

    fun hideKeyboard() {
        // Does nothing once the fragment has no view; the token comes from layoutEmail's window.
        view?.let {
            val imm = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as? InputMethodManager
            imm?.hideSoftInputFromWindow(emailBinding.layoutEmail.windowToken, 0)
        }
    }

    companion object
}
