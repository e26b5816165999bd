/* Stand-in for the rewards SDK's FlyyFonts helper (not served): the members the app calls. */
package velnenix.com.flyy.helpers

import android.content.Context
import android.graphics.Typeface
import android.widget.Toast

object FlyyFonts {
    /** The SDK's regular typeface (the platform's default here). */
    @JvmField val regular: Typeface = Typeface.DEFAULT

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
