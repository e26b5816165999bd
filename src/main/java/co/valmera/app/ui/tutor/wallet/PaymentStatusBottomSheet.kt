/*
 * Shows the result of a wallet payment in a bottom sheet and reports outcomes back through the
 * listener. Once the view exists, the status string picks one of three layouts: success, failure
 * or pending. Success notifies the listener straight away and hides both exit controls. Failure
 * turns the action button into a retry. Pending tells the listener only when the sheet is
 * dismissed.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.utils.AppConstants
import app.ui.binding.PaymentStatusBinding
import extensions.gone
import extensions.visible
import app.ui.view.AppUtils
import helpers.PaymentStatusCallbacks

class PaymentStatusBottomSheet(
    private val status: String, private val listener: PaymentStatusCallbacks.Listener
) : BaseBottomSheetDialogFragmentNew() {

    lateinit var binding: PaymentStatusBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PaymentStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusView()
    }

    /**
     * Pending is reported here rather than on a button click, so every way of closing the sheet
     * delivers it, including the okay button, whose dismiss() ends up here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (status == AppConstants.PaymentStatus.PENDING.value) {
            listener.onPaymentPending()
        }
    }

    fun setupStatusView() {
        // Returns early if called before onCreateView has inflated the binding, since touching an
        // uninitialised lateinit property would throw.
        if (!::binding.isInitialized) return

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.applyButton.setOnClickListener {
            handleActionClick()
        }

        // A status matching none of the three values leaves the inflated layout as it is: both
        // buttons are wired, but no state text or image is set.
        when (status) {
            AppConstants.PaymentStatus.SUCCESS.value -> {
                showSuccessState(binding)
            }
            AppConstants.PaymentStatus.FAILURE.value -> {
                showFailedState(binding)
            }
            AppConstants.PaymentStatus.PENDING.value -> {
                showProcessingState(binding)
            }
        }
    }

    /**
     * On failure the button retries through the listener and leaves the sheet open; in any other
     * state it dismisses, which then runs onDismiss.
     */
    fun handleActionClick() {
        if (status == AppConstants.PaymentStatus.FAILURE.value) {
            listener.onRetryPayment()
        } else {
            dismiss()
        }
    }

    fun showProcessingState(binding: PaymentStatusBinding) = with(binding) {
        ivStatus.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_payment_processing,activity))
        applyButton.text = getString(R.string.okay_no_caps)

        showTitleAndMessage(
            binding = this,
            title = getString(R.string.payment_in_process),
            message = getString(R.string.payment_processing_bank)
        )
    }

    fun showSuccessState(binding: PaymentStatusBinding) = with(binding) {
        ivStatus.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_payment_success,activity))
        // With both controls gone, the sheet offers no button to close it, and the listener learns
        // of success during view setup, not on a tap.
        ivClose.gone()
        applyButton.gone()

        tvTitle.text = getString(R.string.congratulations)
        tvMessage.text = getString(R.string.money_added)

        listener.onSuccess()
    }

    fun showFailedState(binding: PaymentStatusBinding) = with(binding) {
        ivStatus.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_payment_failed,activity))
        applyButton.text = getString(R.string.payment_retry)

        showTitleAndMessage(
            binding = this,
            title = getString(R.string.payment_failed_exclaim),
            message = getString(R.string.payment_unsuccessful_retry)
        )
    }

    /**
     * Restores visibility for the pending and failure states, since showSuccessState is the only
     * path that hides these views.
     */
    fun showTitleAndMessage(
        binding: PaymentStatusBinding, title: String, message: String
    ) = with(binding) {
        ivClose.visible()
        applyButton.visible()
        tvTitle.text = title
        tvMessage.text = message
    }
}
