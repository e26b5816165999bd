/*
 * Stand-in for the meeting host's draggable bottom panel (com.belrozo.videobox.view.ZmBaseBottomDraggableView): a top bar
 * with a pull bar and a right button (its text from getTopbarRightBtnText), above the content. A tap on the pull bar
 * moves the panel between half and full screen and tells the full-screen listener.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.videomeetings.R

abstract class ZmBaseBottomDraggableView : LinearLayout {
    private var fullScreen = false
    private var fullScreenListener: (() -> Unit)? = null
    private val content: FrameLayout
    private val rightButton: Button

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes) {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22))
        rightButton = Button(context).apply {
            id = R.id.zm_bottom_draggable_right_button
            visibility = View.GONE
            setOnClickListener { onTopbarRightBtnClick() }
        }
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(TextView(context).apply {
                id = R.id.zm_bottom_draggable_pull_bar
                text = "\u2014"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setOnClickListener { setFullScreen(!fullScreen) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(rightButton)
        })
        content = FrameLayout(context)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setFullScreenListener(listener: (() -> Unit)?) { fullScreenListener = listener }

    fun isFullScreen() = fullScreen

    fun setFullScreen(full: Boolean) {
        if (fullScreen == full) return
        fullScreen = full
        fullScreenListener?.invoke()
    }

    fun setContentView(view: View) {
        content.removeAllViews()
        content.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun refreshTopbar() {
        val text = getTopbarRightBtnText()
        rightButton.text = text
        rightButton.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    open fun getLogTag(): String? = javaClass.simpleName

    open fun resetEditMode() {}

    open fun onTopbarRightBtnClick() {}

    open fun getTopbarRightBtnText(): String? = null
}
