/*
 * Walks the whiteboard's tool rail and pages dialog in a meeting screen opened with the whiteboard
 * extra. Selecting a tool sets the annotation controller's tool and moves the selected state from
 * one rail button to another. The pages button's content description and the dialog's indicator
 * both report the current page as "Page N of M", and adding a page updates both without a looper
 * drain. The rail's undo button then takes that page away again.
 */
package com.belrozo.annotate.whiteboard

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.annotate.AnnoToolType
import com.belrozo.annotate.ZmAnnotationMgr
import com.belrozo.annotate.popup.pages.PagesDialog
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

/** Tool rail: a tool tap goes to the annotation core and back to the rail; the pages dialog adds a page, undo takes it back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmCloudWhiteBoardToolbarTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun toolsAndPages() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val text = activity.findViewById<View>(R.id.textBtn)!!
        // Freehand is selected before any tap, so it is the starting tool.
        assertTrue(activity.findViewById<View>(R.id.freenhandBtn)!!.isSelected)
        text.performClick()
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_TEXTBOX.ordinal, ZmAnnotationMgr.getInstance()!!.annoUIControllerMgr.annoTool)
        assertTrue(text.isSelected)
        assertFalse(activity.findViewById<View>(R.id.freenhandBtn)!!.isSelected)

        val pagesBtn = activity.findViewById<View>(R.id.pagesBtn)!!
        assertEquals("Page 1 of 1", pagesBtn.contentDescription)
        pagesBtn.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PagesDialog.TAG_NAME) as PagesDialog
        val indicator = dialog.requireView().findViewById<TextView>(R.id.tvPageIndicator)!!
        assertEquals("Page 1 of 1", indicator.text.toString())
        val pages = dialog.requireView().findViewById<RecyclerView>(R.id.rvList)!!
        pages.measure(0, 0); pages.layout(0, 0, 1000, 2000)
        // With one page the list holds that page's tile at position 0 and the add tile after it,
        // at position 1.
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()   // the "add page" tile
        // The new page becomes the current one, so the text reads 2 of 2, not 1 of 2.
        assertEquals("Page 2 of 2", indicator.text.toString())
        assertEquals("Page 2 of 2", pagesBtn.contentDescription)

        dialog.requireView().findViewById<View>(R.id.btnClose)!!.performClick()
        val undo = activity.findViewById<View>(R.id.undoBtn)!!
        assertTrue(undo.isEnabled)
        undo.performClick()
        assertEquals("Page 1 of 1", pagesBtn.contentDescription)
        // A single undo empties the history, so the earlier tool change was never recorded as an
        // undoable step.
        assertFalse(undo.isEnabled)
    }
}
