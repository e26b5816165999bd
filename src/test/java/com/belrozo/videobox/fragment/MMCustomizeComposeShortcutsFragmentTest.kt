/*
 * Tests the compose-shortcuts screen over a fresh messenger core with one session. open() adds a
 * caller fragment to a host and calls show, then builds the SimpleActivity from the intent the
 * host recorded. The list loads asynchronously, so waitFor polls until all eight rows are bound.
 * Leaving through Back stores the hidden and moved shortcuts in the core and returns RESULT_OK. A
 * second open lists them in the stored order, and the more-options menu restores the defaults.
 */
package com.belrozo.videobox.fragment

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.rows
import testsupport.waitFor
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** The compose shortcuts open through MMCustomizeComposeShortcutsFragment.show; a hidden and a moved shortcut are stored in the core and listed so again; Reset to default brings the defaults back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMCustomizeComposeShortcutsFragmentTest {
    @get:Rule val standIn = StandIn()

    private fun open(): SimpleActivity {
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        val caller = Fragment()
        host.supportFragmentManager.beginTransaction().add(caller, "caller").commitNow()
        // The screen's fragment is named by class name, together with the session id and 5.
        MMCustomizeComposeShortcutsFragment.show(caller, IMCustomizeComposeShortcutsFragment::class.java.name, "asha@chat", 5)
        return Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Labels are read from the bound rows in the order the list shows them.
     */
    private fun labels(list: RecyclerView) = rows(list).map { it.requireViewById<TextView>(R.id.txtShortcutLabel).text.toString() }

    private fun row(list: RecyclerView, label: String) = rows(list).first { it.requireViewById<TextView>(R.id.txtShortcutLabel).text == label }

    /**
     * Waits until a dialog is showing, then clicks the item at position. Item 0 is used both for a
     * row's options menu and for the more-options menu.
     */
    private fun pickInLatestDialog(position: Int) {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, position.toLong())
    }

    @Test
    fun hidesMovesAndResetsShortcuts() {
        MessengerInst.core = ZoomMessenger().apply { session("asha@chat") }
        var screen = open()
        var list = screen.requireViewById<RecyclerView>(R.id.shortcutsRV)
        waitFor { list.adapter!!.itemCount == 8 }
        assertEquals(listOf("Camera", "Photo", "File", "GIF", "Audio meeting", "Video message", "Screen share", "Whiteboard"), labels(list))

        // Screen share is hidden through its checkbox, which keeps its place in the list.
        row(list, "Screen share").requireViewById<View>(R.id.chkShortcutHidden).performClick()
        row(list, "Whiteboard").requireViewById<View>(R.id.btnShortcutOptions).performClick()
        // Item 0 on the Whiteboard row moves it above Screen share. The last three go from Video
        // message, Screen share, Whiteboard to Video message, Whiteboard, Screen share.
        pickInLatestDialog(0)
        screen.requireViewById<View>(R.id.btnBack).performClick()
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Only the last three shortcuts are stored, each as an id paired with its hidden flag. The
        // ids are capitalized differently from the labels, for example "Video Message" against
        // "Video message".
        assertEquals(listOf("Video Message" to false, "Whiteboard" to false, "Screen Share" to true),
            MessengerInst.core.customizedComposeShortcuts!!.customizedComposeShortcutsList.map { it.shortcutId to it.isHide })

        screen = open()
        list = screen.requireViewById(R.id.shortcutsRV)
        waitFor { list.adapter!!.itemCount == 8 }
        // The first five labels are unchanged, so only the stored tail is compared, in stored
        // order.
        assertEquals(listOf("Video message", "Whiteboard", "Screen share"), labels(list).drop(5))
        assertTrue(row(list, "Screen share").requireViewById<CheckBox>(R.id.chkShortcutHidden).isChecked)

        screen.requireViewById<View>(R.id.moreOptionsBtn).performClick()
        pickInLatestDialog(0)
        // The reset is applied asynchronously. The check waits for the default tail to return,
        // with Screen share unhidden again.
        waitFor { labels(list).drop(5) == listOf("Video message", "Screen share", "Whiteboard") }
        assertTrue(!row(list, "Screen share").requireViewById<CheckBox>(R.id.chkShortcutHidden).isChecked)
    }
}
