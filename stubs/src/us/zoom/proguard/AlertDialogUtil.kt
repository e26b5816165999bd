/*
 * Stand-in for the meeting host's alert helpers (renamed us.zoom.proguard.AlertDialogUtil).
 */
package us.zoom.proguard

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

object AlertDialogUtil {
    @JvmStatic fun createDialog(activity: Activity, message: String): Dialog =
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    @JvmStatic fun showAlert(context: Context, title: Int, button: Int): Dialog =
        AlertDialog.Builder(context).setTitle(title).setPositiveButton(button, null).show()
    /** A dialog for a view set later (its setView); widthRatio of the screen's width. */
    @JvmStatic fun createDialog(context: Context, widthRatio: Float): Dialog = AlertDialog.Builder(context).create().apply {
        setOnShowListener { window?.setLayout((context.resources.displayMetrics.widthPixels * widthRatio).toInt(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT) }
    }
}
