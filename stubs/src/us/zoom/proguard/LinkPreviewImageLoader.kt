/*
 * Stand-in for the meeting host's link preview images (renamed us.zoom.proguard.LinkPreviewImageLoader): no message holds a link preview.
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

object LinkPreviewImageLoader {
    @JvmStatic fun load(item: MMMessageItem?, inst: MessengerInst): List<String>? = emptyList()
}
