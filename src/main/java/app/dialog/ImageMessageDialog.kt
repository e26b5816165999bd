package app.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A message with an image, a title and a positive button (and a cancel button unless
 * [isHideCancelBtn]); the listener hears which button was pressed with [messageAction].
 */
class ImageMessageDialog(
    private val context: Context,
    private val messageAction: Int,
    private val mDrawableId: Int,
    private val mMessageTitle: String?,
    private val mMessage: String?,
    private val mPositiveBtnText: String?,
    private val mListener: ClickListener?,
    private val isHideCancelBtn: Boolean = false,
    private val mNegativeBtnText: String? = null
) {
    // freetests
    /**
     * The free tests' form: [showCancelBtn] shows the cancel button with [negativeText]; with
     * [showInfo] the [info] line is added under the message. [cancelable] is kept by the dialog's
     * default (a tap outside closes it).
     */
    constructor(
        context: Context, messageAction: Int, drawableId: Int, title: String?, message: String?, positiveText: String?,
        listener: ClickListener?, showCancelBtn: Boolean, negativeText: String?, cancelable: Boolean,
        showInfo: Boolean = false, info: String? = null
    ) : this(context, messageAction, drawableId, title,
        if (showInfo && !info.isNullOrEmpty()) listOfNotNull(message?.takeIf { it.isNotEmpty() }, info).joinToString("\n") else message,
        positiveText, listener, !showCancelBtn, negativeText)

    interface ClickListener {
        fun onConfirm(action: Int)
        fun onCancel(action: Int)
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context).setIcon(mDrawableId).setTitle(mMessageTitle).setMessage(mMessage)
            .setPositiveButton(mPositiveBtnText) { _, _ -> mListener?.onConfirm(messageAction) }
        if (!isHideCancelBtn) builder.setNegativeButton(mNegativeBtnText) { _, _ -> mListener?.onCancel(messageAction) }
        return builder.show()
    }
}
