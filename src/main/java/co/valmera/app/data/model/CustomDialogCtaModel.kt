package co.valmera.app.data.model

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Look of one button of CustomImageWithTwoCTADialogModel. When both a background drawable and a
 * background colour are given, the colour is applied last and wins.
 */
data class CustomDialogCtaModel(
    var ctaTitle: String? = null,
    @ColorInt var ctaTextColor: Int? = null,
    var ctaBackgroundColorDrawable: Drawable? = null,
    @ColorInt var ctaBackgroundColor: Int? = null,
    var ctaVisibility: Boolean? = null
)
