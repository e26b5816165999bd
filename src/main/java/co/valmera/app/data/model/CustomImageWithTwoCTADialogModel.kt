package co.valmera.app.data.model

import androidx.annotation.DrawableRes

/**
 * Content of the image dialog with two buttons: title, image resource, description and the two
 * CTA styles. Any null field leaves what the dialog layout already shows.
 */
data class CustomImageWithTwoCTADialogModel(
    var title: String? = null,
    @DrawableRes var image: Int? = null,
    var description: String? = null,
    var cta1: CustomDialogCtaModel? = null,
    var cta2: CustomDialogCtaModel? = null
)
