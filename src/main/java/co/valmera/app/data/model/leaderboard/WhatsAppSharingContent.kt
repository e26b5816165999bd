package co.valmera.app.data.model.leaderboard

import android.graphics.Bitmap

/**
 * What the leaderboard shares to WhatsApp: a picture of the top rows (null when nothing could be
 * drawn) and the sharing text.
 */
data class WhatsAppSharingContent(
    var bitmap: Bitmap? = null,
    var sharingInfo: String? = null
)
