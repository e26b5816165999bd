package html

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns server-sent HTML into styled text for a TextView.
 */
object HtmlConverter {

    /**
     * [flags] are the HtmlCompat.FROM_HTML_* flags; 0 is the legacy mode (blocks separated by
     * blank lines).
     */
    @JvmStatic
    fun fromHtml(html: String, flags: Int): Spanned = HtmlCompat.fromHtml(html, flags)
}
