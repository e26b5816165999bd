/*
 * Stand-in for the meeting host's alert dialog (renamed us.zoom.proguard.ZmAlertDialog): AppCompat's AlertDialog under its builder.
 */
package us.zoom.proguard

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog

object ZmAlertDialog {
    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)
        fun setTitleView(view: View): Builder = apply { builder.setCustomTitle(view) }
        fun setTitle(title: CharSequence?): Builder = apply { builder.setTitle(title) }
        fun setTitle(title: Int): Builder = apply { builder.setTitle(title) }
        fun setMessage(message: CharSequence?): Builder = apply { builder.setMessage(message) }
        fun setMessage(message: Int): Builder = apply { builder.setMessage(message) }
        fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener?): Builder = apply { builder.setAdapter(adapter, listener) }
        fun setPositiveButton(text: Int, listener: DialogInterface.OnClickListener?): Builder = apply { builder.setPositiveButton(text, listener) }
        fun setNegativeButton(text: Int, listener: DialogInterface.OnClickListener?): Builder = apply { builder.setNegativeButton(text, listener) }
        fun setCancelable(cancelable: Boolean): Builder = apply { builder.setCancelable(cancelable) }
        fun create(): AlertDialog = builder.create()
        fun show(): AlertDialog = builder.show()
    }

    /** The builder under the name the whiteboard's dialogs use. */
    class ZMAlertDialogBuilder(context: Context) {
        private val builder = AlertDialog.Builder(context)
        fun setTitle(title: Int): ZMAlertDialogBuilder = apply { builder.setTitle(title) }
        fun setMessage(message: CharSequence?): ZMAlertDialogBuilder = apply { builder.setMessage(message) }
        fun setCancelable(cancelable: Boolean): ZMAlertDialogBuilder = apply { builder.setCancelable(cancelable) }
        fun setPositiveButton(text: Int, listener: DialogInterface.OnClickListener?): ZMAlertDialogBuilder = apply { builder.setPositiveButton(text, listener) }
        fun setNegativeButton(text: Int, listener: DialogInterface.OnClickListener?): ZMAlertDialogBuilder = apply { builder.setNegativeButton(text, listener) }
        fun create(): AlertDialog = builder.create()
        // The same under their renamed names: a = setMessage / setNegativeButton / create, i = setTitle, c = setPositiveButton.
        fun a(message: CharSequence?): ZMAlertDialogBuilder = setMessage(message)
        fun i(title: Int): ZMAlertDialogBuilder = setTitle(title)
        fun c(text: Int, listener: DialogInterface.OnClickListener?): ZMAlertDialogBuilder = setPositiveButton(text, listener)
        fun a(text: Int, listener: DialogInterface.OnClickListener?): ZMAlertDialogBuilder = setNegativeButton(text, listener)
        fun a(): AlertDialog = create()
        // Subscription: a message by id; the vertical buttons and the host's default look are AppCompat's own here.
        fun setMessage(message: Int): ZMAlertDialogBuilder = apply { builder.setMessage(message) }
        fun setButtonsVertical(vertical: Boolean): ZMAlertDialogBuilder = this
        fun applyDefaultStyle(): ZMAlertDialogBuilder = this
        // Files browser: a title text and a list of rows.
        fun setTitle(title: CharSequence?): ZMAlertDialogBuilder = apply { builder.setTitle(title) }
        fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener?): ZMAlertDialogBuilder = apply { builder.setAdapter(adapter, listener) }
    }
}
