/*
 * Uses the same dialog_message_image layout to show a confirm-or-cancel dialog, but renders the
 * description as HTML and can place an info icon beside the info text. onCreate finds the views,
 * fills them from constructor arguments and sets the button alignment, and then wires the done and
 * cancel clicks. Both handlers dismiss first and then pass dialogId to ClickListener.onConfirm or
 * onCancel.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import extensions.hasText
import extensions.toVisibility
import co.nick.ttqov.R
import androidx.core.content.ContextCompat

class HtmlMessageDialog(
    context: Context,
    private val dialogId: Int,
    private val imageResId: Int,
    private val titleText: String,
    private val descriptionText: String,
    private val btn_text: String,
    private val listner: ClickListener,
    private val showCancelButton: Boolean = true,
    private val can_btn_text: String = "",
    private val cancelable: Boolean = true,
    private val infoText: String? = "",
    private val showInfoIcon: Boolean = true
) :
        Dialog(context) {
    private var topImage: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var infoView: TextView? = null
    private var doneButton: TextView? = null
    private var noButton: TextView? = null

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
        // infoText may be null. Its visibility comes from hasText on the raw value, without the
        // trimming that the title gets.
        infoView?.text = infoText
        infoView?.visibility = infoText.hasText().toVisibility()

        // When showInfoIcon is set, the info text size becomes 12 in scaled pixels, the default
        // unit of this setter. The ic_info_blue drawable is then drawn at its intrinsic size to
        // the left of the text.
        if (showInfoIcon) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_info_blue)
            infoView?.textSize = 12.0f
            infoView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        // If the cancel button is shown, done is aligned to END and cancel to START, and the
        // cancel label comes from can_btn_text, or from cancel_caps when that is empty. If it is
        // hidden, done is centered.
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
        setCancelable(cancelable)

        topImage?.setImageResource(imageResId)
        titleView?.text = titleText
        titleView?.visibility = titleText.trim().hasText().toVisibility()
        // Unlike the title, the description is not trimmed before the check. The check also runs
        // on the raw markup rather than on the rendered text.
        descriptionView?.visibility = descriptionText.hasText().toVisibility()
        // API 24 and above take an explicit mode flag, FROM_HTML_MODE_LEGACY. Older versions only
        // offer the single-argument form.
        descriptionView?.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                descriptionText,
                Html.FROM_HTML_MODE_LEGACY
            ) else Html.fromHtml(descriptionText)

        doneButton?.text = btn_text
        doneButton?.setOnClickListener(this::onDoneClick)
        noButton?.setOnClickListener(this::onCancelClick)
    }

    private fun onDoneClick(view: View) {
        dismiss()
        listner.onConfirm(dialogId)
    }

    private fun onCancelClick(view: View) {
        dismiss()
        listner.onCancel(dialogId)
    }

    interface ClickListener {
        fun onCancel(dialogId: Int)

        fun onConfirm(dialogId: Int)
    }
}
