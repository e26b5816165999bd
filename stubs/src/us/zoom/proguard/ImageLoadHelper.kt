/*
 * Stand-in for the meeting host's preview loader (renamed us.zoom.proguard.ImageLoadHelper): a preview is
 * ready when its file exists; the callback gets its path, or an empty one.
 */
package us.zoom.proguard

import android.content.Context
import android.widget.ImageView

object ImageLoadHelper {
    fun interface Callback { fun onLoaded(view: ImageView, path: String?) }

    @JvmStatic fun loadPreview(context: Context?, view: ImageView, path: String?, size: Int, placeholder: Int, callback: Callback) {
        view.setImageResource(placeholder)
        callback.onLoaded(view, if (FilePathUtil.isFileExist(path)) path else "")
    }
}
