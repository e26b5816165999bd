/*
 * Stand-in for the meeting host's alert helper (renamed us.zoom.proguard.DialogUtils): a message with up to three buttons.
 */
package us.zoom.proguard

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    @JvmStatic fun showAlertDialog(
        activity: Activity, cancelable: Boolean, title: String, message: String,
        positive: String, onPositive: DialogInterface.OnClickListener?, showNeutral: Boolean, neutral: String,
        onNeutral: DialogInterface.OnClickListener?, showNegative: Boolean, negative: String,
        onNegative: DialogInterface.OnClickListener?, destructive: Boolean
    ): Dialog {
        val b = AlertDialog.Builder(activity).setCancelable(cancelable).setMessage(message)
        if (title.isNotEmpty()) b.setTitle(title)
        if (positive.isNotEmpty()) b.setPositiveButton(positive, onPositive)
        if (showNeutral) b.setNeutralButton(neutral, onNeutral)
        if (showNegative) b.setNegativeButton(negative, onNegative)
        return b.show()
    }
}
