/*
 * Stand-in for the shape-image-view library's CircularImageView (not on the registries): an
 * ImageView; the circular clip is left out.
 */
package com.github.siyamed.shapeimageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircularImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
