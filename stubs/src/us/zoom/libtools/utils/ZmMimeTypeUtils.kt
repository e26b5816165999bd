/*
 * Stand-in for the meeting host's clipboard and open-with helpers (us.zoom.libtools.utils.ZmMimeTypeUtils).
 */
package us.zoom.libtools.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.io.File

object ZmMimeTypeUtils {
    @JvmStatic fun copyText(context: Context?, text: CharSequence?) {
        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText("", text ?: ""))
    }
    @JvmStatic fun hasAppToOpenFile(context: Context, file: File): Boolean = false
    // Files browser: copies a text to the clipboard (renamed `a`); false when there is none.
    @JvmStatic fun a(context: Context?, text: CharSequence?): Boolean {
        if (context == null || text.isNullOrEmpty()) return false
        copyText(context, text)
        return true
    }
}
