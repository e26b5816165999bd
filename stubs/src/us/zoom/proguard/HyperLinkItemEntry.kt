/*
 * Stand-in for the meeting host's link preview card before sending (renamed us.zoom.proguard.HyperLinkItemEntry): a
 * chat app's preview of a link, deletable through its listener.
 */
package us.zoom.proguard

import android.graphics.Bitmap

class HyperLinkItemEntry(
    val payload: String,
    val title: String,
    val description: String,
    val zoomappId: String,
    val previewId: String,
    val channelId: String,
    val icon: Bitmap?,
    val fields: List<PreviewField>,
    val isVideo: Boolean,
    val deleteListener: HyperLinkItemListener?,
) : BaseItemEntry() {
    class PreviewField(val fieldName: String, val value: String)
    val isDeletable: Boolean get() = deleteListener != null
}
