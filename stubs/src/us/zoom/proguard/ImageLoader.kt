/*
 * Stand-in for the meeting host's image loader (renamed us.zoom.proguard.ImageLoader): shows a local image file, or the error art.
 */
package us.zoom.proguard

import android.graphics.BitmapFactory
import android.widget.ImageView

class ImageLoader private constructor() {
    fun displayImage(view: ImageView, path: String?, placeholder: Int, error: Int) {
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageResource(error)
    }
    companion object {
        private val instance = ImageLoader()
        @JvmStatic fun getInstance(): ImageLoader = instance
    }
}
