/*
 * Shows a confirm-or-cancel dialog built from the dialog_message_image layout. It fills the image,
 * title, description, info line and button labels from constructor arguments. onCreate looks up
 * the views, sets their visibility and alignment, and then wires the done, cancel and close-icon
 * clicks to handlers. Each handler dismisses the dialog first and then passes dialogId to
 * ConfirmDialogListener, so one listener can tell several dialogs apart.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import extensions.hasText
import extensions.toVisibility
import co.nick.ttqov.R

class ConfirmDialog(
    context: Context,
    private val dialogId: Int,
    private val imageResId: Int,
    private val titleText: String,
    private val descriptionText: String,
    private val btn_text: String,
    private val listner: ConfirmDialogListener,
    private val showCancelButton: Boolean = true,
    private val can_btn_text: String = "",
    private val cancelable: Boolean = true,
    private val showCloseIcon: Boolean = false,
    private val infoText: String = ""
) :
        Dialog(context) {
    /**
     * These view references stay null until onCreate fills them, which is why every later access
     * uses the safe-call operator.
     */
    private var topImage: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var infoView: TextView? = null
    private var doneButton: TextView? = null
    private var noButton: TextView? = null
    private var closeIcon: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_image)

        topImage = findViewById(R.id.iv_dialog_top)
        titleView = findViewById(R.id.tv_dialog_title)
        descriptionView = findViewById(R.id.tv_dialog_description)
        infoView = findViewById(R.id.tv_dialog_info)
        doneButton = findViewById(R.id.tv_done)
        noButton = findViewById(R.id.tv_no)
        closeIcon = findViewById(R.id.ic_close_dialog)

        closeIcon?.visibility = showCloseIcon.toVisibility()

        // With a cancel button, the two buttons sit at opposite ends: done at END and cancel at
        // START. Without one, the done button is centered alone. An empty can_btn_text falls back
        // to the cancel_caps string.
        if (showCancelButton) {
            noButton?.visibility = View.VISIBLE
            doneButton?.gravity = Gravity.END
            noButton?.gravity = Gravity.START
            if (can_btn_text.isNotEmpty()) {
                noButton?.text = can_btn_text
            } else {
                noButton?.text = context.getString(R.string.cancel_caps)
            }
        } else {
            noButton?.visibility = View.GONE
            doneButton?.gravity = Gravity.CENTER_HORIZONTAL
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // When cancelable is true, a back press can close the dialog without calling either
        // listener method, because only the button and icon handlers report to the listener.
        setCancelable(cancelable)

        topImage?.setImageResource(imageResId)
        titleView?.text = titleText
        // The text is trimmed before the hasText check, so a title made only of spaces decides
        // visibility as if it were empty; the description and info lines follow the same rule.
        titleView?.visibility = titleText.trim().hasText().toVisibility()

        descriptionView?.text = descriptionText
        descriptionView?.visibility = descriptionText.trim().hasText().toVisibility()
        infoView?.text = infoText
        infoView?.visibility = infoText.trim().hasText().toVisibility()
        doneButton?.text = btn_text

        doneButton?.setOnClickListener(this::onDoneClick)
        closeIcon?.setOnClickListener(this::onCloseClick)
        noButton?.setOnClickListener(this::onCancelClick)
    }

    private fun onDoneClick(view: View) {
        dismiss()
        listner.onConfirm(dialogId)
    }

    /**
     * The close icon and the cancel button both report onCancel with the same dialogId, so the
     * listener cannot tell them apart.
     */
    private fun onCloseClick(view: View) {
        dismiss()
        listner.onCancel(dialogId)
    }

    private fun onCancelClick(view: View) {
        dismiss()
        listner.onCancel(dialogId)
    }

    interface ConfirmDialogListener {
        fun onCancel(dialogId: Int)

        fun onConfirm(dialogId: Int)
    }
}
