/*
 * Stand-in for the meeting host's GIF view (com.belrozo.videobox.view.ZMGifView): an image view that shows the file it is given (first frame).
 */
package com.belrozo.videobox.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ZMGifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var gifPath: String? = null
        private set

    fun setGifPath(path: String?, a: Any?, b: Any?) {
        gifPath = path
        setImageBitmap(path?.let { BitmapFactory.decodeFile(it) })
    }
}
