/*
 * A floating FPS readout: a LinearLayout that inflates zm_float_fps into itself and exposes its
 * current and average FPS TextViews so callers can set their text.
 */
package us.zoom.apm.fps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZMFloatFpsView : LinearLayout {
    lateinit var curFpsText: TextView
    lateinit var avgFpsText: TextView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews(context)
    }



    private fun initViews(context: Context) {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.zm_float_fps, this)

        // requireViewById throws if the layout lacks these ids, so both lateinit fields are set
        // once construction returns.
        curFpsText = requireViewById(R.id.cur_fps)
        avgFpsText = requireViewById(R.id.avg_fps)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
