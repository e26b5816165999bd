/*
 * Stand-in for AndroidX's ContextCompat under the renamed name y0.b_2 and the short member names
 * that callers use (d = getColor, f = getDrawable). Each call is handed on to the real ContextCompat.
 */
package y0

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object b_2 {
    @JvmStatic
    fun d(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun f(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
