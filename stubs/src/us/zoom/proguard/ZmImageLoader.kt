/*
 * Stand-in for the meeting host's image loader (renamed us.zoom.proguard.ZmImageLoader): a file on the
 * device, else the error picture.
 */
package us.zoom.proguard

import android.net.Uri
import android.widget.ImageView
import java.io.File

class ZmImageLoader private constructor() {
    fun loadImage(view: ImageView?, path: String?, placeholder: Int, error: Int) {
        if (view == null) return
        if (path != null && File(path).isFile) view.setImageURI(Uri.fromFile(File(path))) else view.setImageResource(error)
    }

    companion object {
        private val instance = ZmImageLoader()
        @JvmStatic fun getInstance(): ZmImageLoader = instance
    }
}
