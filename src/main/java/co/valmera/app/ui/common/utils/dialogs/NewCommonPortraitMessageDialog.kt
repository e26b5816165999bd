/*
 * Builds a two-button message dialog from texts that newInstance stores in its arguments under
 * four fixed keys. onCreateView inflates the portrait binding and calls populateViews. That method
 * reads the texts back, shows or hides the detail line and wires both buttons to the listener.
 * Neither handler dismisses the dialog, and a null listener turns both taps into no-ops.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogCommonPortraitMessageBinding
import co.valmera.app.R
import extensions.hide
import extensions.show
import listeners.CommonMessageListener

/**
 * Portrait layout of the two-button message dialog; button taps go to the listener given through
 * setListener.
 */
class NewCommonPortraitMessageDialog : DialogFragment() {

    private var leftOption: String? = null
    private var rightOption: String? = null
    private var dialogMessage: String? = null
    private var detailMessage: String? = null

    /**
     * Not stored in the arguments, so a new instance built from the same bundle starts with no
     * listener until setListener is called on it.
     */
    private var listener: CommonMessageListener? = null

    fun setListener(listener: CommonMessageListener?) {
        this.listener = listener
    }

    /**
     * Null until onCreateView assigns it; populateViews touches views only through binding?.apply.
     */
    var binding: DialogCommonPortraitMessageBinding? = null

    companion object Factory {
        /**
         * This builds and returns a NewCommonPortraitMessageDialog with the given texts.
         */
        fun newInstance(
            leftOptionMessage: String?,
            rightOptionMessage: String?,
            dialogText: String?,
            detailText: String?,
        ): NewCommonPortraitMessageDialog {
            val bundle = Bundle().apply {
                putString("LEFT_OPTION", leftOptionMessage)
                putString("RIGHT_OPTION", rightOptionMessage)
                putString("DIALOG_MESSAGE", dialogText)
                putString("DETAIL_MESSAGE", detailText)
            }
            val dialog = NewCommonPortraitMessageDialog().apply {
                arguments = bundle
            }
            return dialog
        }
    }

    private fun onLeftButtonClicked(v: View) {
        listener?.onLeftOptionClicked()
    }

    private fun onRightButtonClicked(v: View) {
        listener?.onRightOptionClicked()
    }

    private fun populateViews() {
        // Each call re-reads the bundle, so the fields match the arguments; requireArguments
        // throws IllegalStateException when no arguments were set.
        leftOption = requireArguments().getString("LEFT_OPTION")
        rightOption = requireArguments().getString("RIGHT_OPTION")
        dialogMessage = requireArguments().getString("DIALOG_MESSAGE")
        detailMessage = requireArguments().getString("DETAIL_MESSAGE")

        binding?.apply {
            messageView.text = dialogMessage

            // A null or zero-length detail text hides the view; otherwise it is shown with the
            // text.
            if (TextUtils.isEmpty(detailMessage)) {
                detailView.hide()
            } else {
                detailView.show()
                detailView.text = detailMessage
            }

            leftButton.setOnClickListener {
                onLeftButtonClicked(it)
            }

            rightButton.setOnClickListener {
                onRightButtonClicked(it)
            }

            leftButton.text = leftOption

            rightButton.text = rightOption
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = DialogCommonPortraitMessageBinding.inflate(inflater, container, false)

        // Runs after inflation, because it writes into the binding just assigned.
        populateViews()

        // Gives the dialog window a drawable background; skipped when dialog is null, as when the
        // fragment is not shown as a dialog.
        dialog?.window?.setBackgroundDrawableResource(
            R.drawable.shape_rectangle_filled_white_outline_r16
        )

        return binding?.root
    }

}
