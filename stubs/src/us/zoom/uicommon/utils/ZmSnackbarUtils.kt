/*
 * Stand-in for the meeting host's snackbar helper (us.zoom.uicommon.utils.ZmSnackbarUtils): Material Snackbar.
 */
package us.zoom.uicommon.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

object ZmSnackbarUtils {
    @JvmStatic fun make(view: View?, text: CharSequence): Snackbar = Snackbar.make(view!!, text, Snackbar.LENGTH_LONG)
}
