/*
 * A custom View for the FPS chart that adds only the two standard constructors and does no drawing
 * of its own.
 */
package us.zoom.apm.fps

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FpsChartView : View {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
}
