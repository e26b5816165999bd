package testsupport

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The rows of [list], laid out at phone width. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, 2000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
