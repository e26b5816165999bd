/*
 * Stand-in for the meeting host's picture card before sending (renamed us.zoom.proguard.ImageItemEntry): a picture on
 * the device is ready at once (a missing file is not); source 1 shows the older layout.
 */
package us.zoom.proguard

import com.bumptech.glide.RequestManager
import java.io.File

class ImageItemEntry(
    path: String,
    glide: RequestManager,
    val placeholderRes: Int,
    val errorRes: Int,
    val source: Int,
    val fromPreviewIfForward: Boolean,
    val expireTime: Int?,
    val callback: OnImageReadyCallback,
) : BaseImageItemEntry(path, glide, if (source == 1) 1 else 2) {
    override val isReady: Boolean get() = File(path).isFile
}
