/*
 * Puts a ZenteLixSchemeAdapter with two schemes into a RecyclerView in a plain Activity. The test
 * lays the list out and reads the visibility of each row's ll_bottom to check that at most one
 * scheme is open.
 */
package zentelix

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.payments.zentelix.ZenteLixScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZenteLixSchemeAdapterTest {

    @Test
    fun atMostOneSchemeIsOpenAndTappingTheOpenOneClosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = ZenteLixSchemeAdapter()
        list.adapter = adapter
        adapter.setSchemes(arrayListOf(
            ZenteLixScheme(name = "3 months", scheme = "3/0", effectiveTenure = 3, processingFee = "199"),
            ZenteLixScheme(name = "6 months", scheme = "6/1", effectiveTenure = 6, processingFee = "")
        ))
        // Runs posted adapter updates, then measures at 1080 wide with an unspecified height and
        // lays out to 2400 so both rows are children. It returns each row's ll_bottom visibility,
        // in row order.
        fun open(): List<Int> {
            ShadowLooper.idleMainLooper()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1080, 2400)
            return (0 until list.childCount).map { list.getChildAt(it).requireViewById<View>(R.id.ll_bottom).visibility }
        }
        // The first scheme starts open and the second closed.
        assertEquals(listOf(View.VISIBLE, View.GONE), open())
        // The second scheme's empty processing fee is shown as "-".
        assertEquals("-", list.getChildAt(1).requireViewById<TextView>(R.id.tv_processing_fee).text.toString())

        // Tapping the closed row opens it and closes the first; tapping it again closes it,
        // leaving no row open.
        list.getChildAt(1).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), open())
        list.getChildAt(1).performClick()
        assertEquals(listOf(View.GONE, View.GONE), open())
    }
}
