/*
 * Stand-in for Glide's RequestManager under its renamed name (com.bumptech.glide.h_2): each call is handed on to the
 * real com.bumptech.glide.RequestManager.
 */
package com.bumptech.glide

import android.content.Context
import android.view.View
import android.widget.ImageView

class h_2(val manager: RequestManager) {
    /** Loads the picture at [path] into [view], with a placeholder and an error picture. */
    fun load(path: String, placeholder: Int, error: Int, view: ImageView) {
        manager.load(path).placeholder(placeholder).error(error).into(view)
    }

    fun clear(view: View) = manager.clear(view)

    companion object {
        @JvmStatic fun with(context: Context): h_2 = h_2(Glide.with(context))
    }
}
