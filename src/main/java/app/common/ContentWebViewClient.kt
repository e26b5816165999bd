/*
 * Passes a WebView's page lifecycle to a listener. When a page starts, the view is made visible
 * and loading is turned on; when it finishes, loading is turned off. An error is reported only
 * when the device has no network. Link clicks keep network URLs inside the same WebView and hand
 * every other scheme to the listener. The listener may be null, in which case each callback is
 * simply skipped.
 */
package app.common

import android.graphics.Bitmap
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.view.NetworkUtils
import app.ui.view.ViewUtils

class ContentWebViewClient(listener: WebViewListener?) : WebViewClient() {

    private val listener: WebViewListener? = listener

    interface WebViewListener {
        fun onExternalUrl(url: String?)

        fun onLoadError()

        fun setLoading(show: Boolean)
    }

    /**
     * Loading ends on finish, and the WebView is kept visible so the loaded page is shown.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.setLoading(false)
        view.visibility = View.VISIBLE
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        view.visibility = View.VISIBLE
        listener?.setLoading(true)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        // If a connection exists, the error gets no handling beyond the super call; only offline
        // errors stop the loading indicator and raise onLoadError.
        if (!NetworkUtils.isNetworkConnected(view.context)) {
            listener?.setLoading(false)
            listener?.onLoadError()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url)
        } else {
            // Non-network schemes are handed to the listener
            listener?.onExternalUrl(url)
        }
        // Returning true in both branches means the WebView never navigates by itself; network
        // URLs load only through the explicit loadUrl call.
        return true
    }
}
