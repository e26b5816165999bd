/*
 * Looks up a drawable by resource id through ContextCompat; @JvmStatic lets Java call it
 * statically.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Resource look-ups for list rows. */
object ResourceUtils {
    @JvmStatic
    fun getDrawable(resId: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, resId)
}
