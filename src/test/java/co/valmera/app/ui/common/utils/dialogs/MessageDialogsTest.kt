/*
 * Shows two NewCommonMessageDialog instances on a SettingsActivity, one with an empty detail and
 * one with detail text. It then checks their texts and the detail line's visibility, and that each
 * button reaches the shared listener. The main looper is idled once after both show calls, so both
 * dialogs have created their views before their bindings are read.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.view.View
import co.valmera.app.ui.common.settings.SettingsActivity
import listeners.CommonMessageListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The common message dialog: a message, a detail line only when there is one, two buttons for the listener. */
@RunWith(RobolectricTestRunner::class)
class MessageDialogsTest {

    @Test
    fun theDetailLineShowsOnlyWithTextAndTheButtonsReachTheListener() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Clicks are recorded in order, so the assertion checks both which buttons reached the
        // listener and in what sequence.
        val clicks = mutableListOf<String>()
        val listener = object : CommonMessageListener {
            override fun onLeftOptionClicked() { clicks.add("left") }
            override fun onRightOptionClicked() { clicks.add("right") }
        }
        // An empty detail string makes the detail line hidden.
        val landscape = NewCommonMessageDialog.newInstance("Cancel", "Delete", "Delete the batch?", "")
        landscape.setListener(listener)
        landscape.show(activity.supportFragmentManager, "message")
        val withDetail = NewCommonMessageDialog.newInstance("Later", "Open", "A new class", "Physics at 5 pm")
        withDetail.setListener(listener)
        withDetail.show(activity.supportFragmentManager, "detail")
        ShadowLooper.idleMainLooper()

        val l = landscape.binding!!
        assertEquals("Delete the batch?", l.messageView.text.toString())
        assertEquals(View.GONE, l.detailView.visibility)
        assertEquals("Delete", l.rightButton.text.toString())
        val p = withDetail.binding!!
        assertEquals(View.VISIBLE, p.detailView.visibility)
        assertEquals("Physics at 5 pm", p.detailView.text.toString())

        l.rightButton.performClick()
        p.leftButton.performClick()
        assertEquals(listOf("right", "left"), clicks)
    }
}
