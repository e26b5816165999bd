package com.belrozo.videobox.fragment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.shownTexts
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import java.time.Duration

/** Z1b: the drafts list opens through MMDraftsFragment.show with the messenger core's drafts; deleting one from its menu leaves the empty state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMDraftsFragmentTest {
    @get:Rule val standIn = StandIn()

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    private fun open(): SimpleActivity {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.session("s1")
        MessengerInst.core.draftMessageMgr!!.putDraft("s1", null, "Bring the worksheets")
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        MMDraftsFragment.show(host)
        return Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun listsDraftsAndDeletesOne() {
        val screen = open()
        val list = screen.requireViewById<RecyclerView>(R.id.draft_recyclerview)
        idleUntil { list.childCount == 1 }
        assertTrue(shownTexts(list).contains("Bring the worksheets"))

        list.getChildAt(0).performLongClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        idleUntil { screen.requireViewById<View>(R.id.empty_draft_layout).visibility == View.VISIBLE }
        assertTrue(shownTexts(screen.window.decorView).contains("No drafts"))
        assertEquals(0, MessengerInst.core.draftMessageMgr!!.drafts.size)
    }

    @Test
    fun draftOfAChatNoLongerThereSaysSo() {
        val screen = open()
        val list = screen.requireViewById<RecyclerView>(R.id.draft_recyclerview)
        idleUntil { list.childCount == 1 }
        MessengerInst.core.sessions.remove("s1")

        list.getChildAt(0).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("This chat is no longer available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
