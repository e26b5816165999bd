package app.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import co.nick.ttqov.R
import co.valmera.app.data.model.base.Permissions

/**
 * Explains the permissions about to be asked for (each with its title and text); Allow confirms,
 * Not now (or dismissing) cancels.
 */
class PermissionDialog(
    private val activity: Activity,
    private val message: String,
    private val permissions: List<Permissions>,
    private val listener: Listener
) {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    fun show() {
        val text = StringBuilder(message)
        permissions.forEach { text.append("\n\n").append(it.title).append(": ").append(it.text) }
        var answered = false
        AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(R.string.permission_allow) { _, _ -> answered = true; listener.onConfirm() }
            .setNegativeButton(R.string.permission_not_now) { _, _ -> answered = true; listener.onCancel() }
            .setOnDismissListener { if (!answered) listener.onCancel() }
            .show()
    }
}
