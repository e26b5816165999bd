package co.valmera.app.ui.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

/**
 * The one implementation of the feedback that every base screen gives (progress dialog, toast,
 * snackbar, keyboard, network check); BaseActivity, BaseFragment and the bottom sheets call it.
 */
internal object ScreenFeedback {

    /** Shows a blocking, indeterminate progress dialog and returns it, or null if [context] is null. */
    @Suppress("DEPRECATION")
    fun showProgressDialog(context: Context?): ProgressDialog? {
        if (context == null) return null
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        return ProgressDialog(context).apply {
            isIndeterminate = true
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    @Suppress("DEPRECATION")
    fun hideProgressDialog(dialog: ProgressDialog?) {
        if (dialog?.isShowing == true) dialog.cancel()
    }

    fun toast(context: Context?, message: CharSequence?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows [message] in a Snackbar on [anchor]; without a view to anchor to it falls back to a
     * Toast.
     */
    fun snackbar(context: Context?, anchor: View?, message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        if (anchor == null) {
            toast(context, message)
            return
        }
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show()
    }

    fun hideKeyboard(context: Context?, focused: View?) {
        if (context == null || focused == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = cm.activeNetwork
        if (network != null) {
            val caps = cm.getNetworkCapabilities(network)
            if (caps != null) return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
