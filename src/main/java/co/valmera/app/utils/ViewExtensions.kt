package co.valmera.app.utils

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/*
 * Kotlin shorthands over ImageUtils for card rows.
 */

/** Shows [url] with [placeholder] first; [cornerRadiusDp] > 0 clips the view to rounded corners. */
fun ImageView.loadImage(url: String?, placeholder: Drawable?, cornerRadiusDp: Float = 0f) {
    if (cornerRadiusDp > 0f) {
        val radius = ImageUtils.dpToPx(cornerRadiusDp).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
    ImageUtils.loadImage(this, url, placeholder)
}

/** An icon from [url], with the drawable [placeholderRes] until (or unless) it loads. */
fun ImageView.loadIcon(url: String?, placeholderRes: Int) = ImageUtils.loadImage(this, url, placeholderRes)

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** Text colour [colorHex], or [defaultColor] when it is missing or malformed. */
fun TextView.setTextColorOrDefault(colorHex: String?, defaultColor: Int) =
    ImageUtils.setTextColor(this, colorHex, defaultColor)

/** [drawable] tinted with [colorHex] (or [defaultColor]) as [view]'s background. */
fun setTintedBackground(drawable: Drawable, view: View, colorHex: String?, defaultColor: Int) =
    ImageUtils.setBackground(drawable, view, colorHex, defaultColor)

/** true when this text holds [other], case ignored; a null text holds nothing. */
fun String?.containsIgnoreCase(other: String): Boolean = this?.contains(other, ignoreCase = true) ?: false
