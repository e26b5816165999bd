/*
 * Stand-in for AndroidX's ContextCompat under the renamed name that callers use
 * (drawableutil.ContextDrawables; getTint is its getColor). Each call is handed on to the real
 * androidx.core.content.ContextCompat.
 */
package drawableutil

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ContextDrawables {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getTint(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
