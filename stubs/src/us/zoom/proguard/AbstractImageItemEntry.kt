/*
 * Stand-in for the meeting host's picture card (renamed us.zoom.proguard.AbstractImageItemEntry): its path, the image
 * loader and whether the picture is ready to send.
 */
package us.zoom.proguard

import com.bumptech.glide.RequestManager

abstract class AbstractImageItemEntry(val path: String, val imageLoader: RequestManager) : BaseItemEntry() {
    abstract val isReady: Boolean
}
