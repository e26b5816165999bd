/*
 * Opens three whiteboard tips in turn, taps one option in each and reads the annotation controller
 * to see that the choice arrived. The pen and shape tips are looked up by their class names, while
 * the colour tip uses the literal tag "AnnoWbColorTip". Tools are compared as AnnoToolType
 * ordinals, since the controller holds the tool as an int. The colour tip is opened a second time
 * to check that it marks the chosen colour as selected and clears the others.
 */
package com.belrozo.annotate.tip

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belrozo.annotate.AnnoToolType
import com.belrozo.annotate.AnnoUtil
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import us.zoom.videomeetings.R

/** Tips: a tap on a tip's pen, shape or colour goes to the board's core, which the tip shows back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AnnoTipsTest {
    @get:Rule val standIn = StandIn()

    /**
     * The first drain commits the pending show so the tip's view exists; the second lets the tap's
     * effects, such as the tip dismissing itself, run before the caller asserts.
     */
    private fun tap(fm: FragmentManager, tag: String, id: Int) {
        ShadowLooper.idleMainLooper()
        (fm.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tipsSetTheBoardsToolAndColour() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val fm = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get().supportFragmentManager
        val core = AnnoUtil.getAnnoUIControllerMgr()!!

        AnnoPenTip.show(fm, R.id.zm_whiteboard_toolbar, AnnoToolType.ANNO_TOOL_TYPE_PEN)
        tap(fm, AnnoPenTip::class.java.name, R.id.btnHighlight)
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER.ordinal, core.annoTool)
        assertFalse(AnnoPenTip.isShown(fm))

        AnnoShapeTip.show(fm, 0, AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE)
        tap(fm, AnnoShapeTip::class.java.name, R.id.btnRectangle)
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE.ordinal, core.annoTool)

        AnnoWbColorTip.show(fm, 0)
        tap(fm, "AnnoWbColorTip", R.id.id_wb_red_color_tip)
        // The expected colour is read from the annotation session at index 1 instead of being
        // written out, so the test holds whatever value the session gives for that index.
        assertEquals(AnnoUtil.getAnnoSession()!!.getColorByIndex(1), core.color)
        AnnoWbColorTip.show(fm, 0)
        ShadowLooper.idleMainLooper()
        val tip = fm.findFragmentByTag("AnnoWbColorTip") as DialogFragment
        assertTrue(tip.requireView().findViewById<View>(R.id.id_wb_red_color_tip)!!.isSelected)
        assertFalse(tip.requireView().findViewById<View>(R.id.id_wb_black_color_tip)!!.isSelected)
    }
}
