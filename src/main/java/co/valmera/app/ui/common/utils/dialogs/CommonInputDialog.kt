/*
 * newInstance stores title, button texts, hint, numeric flag and start text in the arguments, and
 * onCreateDialog builds an AlertDialog around one EditText from them. setInputText can set the
 * text before or after the dialog is built, and its text wins over the argument. The buttons are
 * rebound once the dialog is shown, so a click reports the text and leaves the dialog open.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import inputdialog.InputDialogListener

/**
 * A dialog with a title, one text field (its hint) and two buttons; the buttons hand the field's text
 * to the [InputDialogListener] and leave dismissing to it.
 */
class CommonInputDialog : DialogFragment() {

    /**
     * Null means the buttons do nothing.
     */
    private var listener: InputDialogListener? = null
    /**
     * Null until onCreateDialog runs.
     */
    private var input: EditText? = null
    /**
     * Text from setInputText; takes precedence over ARG_TEXT when the field is built.
     */
    private var pendingText: String? = null

    fun setInputListener(listener: InputDialogListener) {
        this.listener = listener
    }

    fun setInputText(text: String) {
        pendingText = text
        // When the field already exists it is updated at once too.
        input?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val field = EditText(requireContext()).apply {
            hint = args.getString(ARG_HINT)
            // true gives a digits-only keyboard; false gives plain text.
            inputType = if (args.getBoolean(ARG_NUMERIC)) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            setText(pendingText ?: args.getString(ARG_TEXT))
        }
        input = field
        // The buttons get null handlers here; they are replaced once the dialog is shown.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setView(field)
            .setNegativeButton(args.getString(ARG_NEGATIVE), null)
            .setPositiveButton(args.getString(ARG_POSITIVE), null)
            .create()
        // The buttons report without closing the dialog: the listener decides (an empty code keeps it open).
        dialog.setOnShowListener {
            // getButton returns the buttons only after the dialog is shown, hence the show
            // listener; a listener set here does not dismiss by itself.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onSubmit(field.text.toString()) }
            // Cancel hands over the current text too.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { listener?.onCancel(field.text.toString()) }
        }
        return dialog
    }

    companion object {
        /**
         * Tag to pass when showing the dialog through a fragment manager.
         */
        const val TAG = "CommonInputDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_NUMERIC = "numeric"
        private const val ARG_TEXT = "text"

        fun newInstance(title: String, negativeText: String, positiveText: String, hint: String, numeric: Boolean, text: String?): CommonInputDialog =
            CommonInputDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negativeText)
                    putString(ARG_POSITIVE, positiveText)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_NUMERIC, numeric)
                    // May be null; the field then starts empty unless setInputText gave a text.
                    putString(ARG_TEXT, text)
                }
            }
    }
}
