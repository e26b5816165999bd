/* Stand-in for the rewards SDK's FlyyFonts helper (not served): the members the app calls. */
package velnenix.com.flyy.helpers

import android.content.Context
import android.widget.Toast

object FlyyFonts {
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
