package colorutils

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** Colour helpers of the sheets. */
object DrawableUtil {
    /** The colour resource [colorRes] as a state list (a button's tint). */
    @JvmStatic
    fun getColorStateList(context: Context, colorRes: Int): ColorStateList? = ContextCompat.getColorStateList(context, colorRes)
}
