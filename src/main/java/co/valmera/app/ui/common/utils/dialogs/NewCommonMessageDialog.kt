/*
 * Shows a message with an optional detail line and two labelled buttons. newInstance puts the four
 * texts into the arguments under fixed keys. onCreateView inflates the binding, then populateViews
 * copies the texts into the fields and views and wires both buttons to the listener. The listener
 * lives only in a field set by setListener, so taps reach it only on an instance that received
 * one. The handlers never dismiss the dialog themselves.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogCommonMessageBinding
import co.valmera.app.R
import extensions.hide
import extensions.show
import listeners.CommonMessageListener

class NewCommonMessageDialog : DialogFragment() {

    private var leftOption: String? = null
    private var rightOption: String? = null
    private var dialogMessage: String? = null
    private var detailMessage: String? = null

    private var listener: CommonMessageListener? = null

    /**
     * Null until onCreateView assigns it; populateViews writes to views only through
     * binding?.apply.
     */
    var binding: DialogCommonMessageBinding? = null

    companion object Factory {
        fun newInstance(
            leftOptionMessage: String?,
            rightOptionMessage: String?,
            dialogText: String?,
            detailText: String?,
        ): NewCommonMessageDialog {
            val bundle = Bundle().apply {
                putString("LEFT_OPTION", leftOptionMessage)
                putString("RIGHT_OPTION", rightOptionMessage)
                putString("DIALOG_MESSAGE", dialogText)
                putString("DETAIL_MESSAGE", detailText)
            }
            val dialog = NewCommonMessageDialog().apply {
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
        // requireArguments throws IllegalStateException on an instance created without
        // newInstance, since no arguments were set.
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

        binding = DialogCommonMessageBinding.inflate(inflater, container, false)

        // Must come after inflation, because populateViews writes into the binding assigned just
        // above.
        populateViews()

        // Skipped when dialog is null, which happens when the fragment is not shown as a dialog.
        dialog?.window?.setBackgroundDrawableResource(
            R.drawable.shape_rectangle_filled_white_outline_r16
        )

        return binding?.root
    }

    fun setListener(listener: CommonMessageListener?) {
        this.listener = listener
    }

}
