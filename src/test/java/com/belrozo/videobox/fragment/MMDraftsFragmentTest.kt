/*
 * Tests of the drafts screen under Robolectric. Each test puts a fresh ZoomMessenger with sessions
 * and drafts in MessengerInst.core, then opens the screen from a host activity. To do that it
 * takes the intent the host started and builds it as a SimpleActivity. Rows are then driven by
 * taps and the long-press menu. The tests step the main looper until the RecyclerView reaches the
 * expected state instead of asserting right after an action. Assertions check both the rows' shown
 * texts and what the core's draft manager still holds.
 */
package com.belrozo.videobox.fragment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.MMChatActivity
import com.belrozo.videobox.MMCommentActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.mm.ZoomMessage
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

/** The drafts list opens through MMDraftsFragment.show with the messenger core's drafts; a tap or Edit opens a draft's chat, Delete takes its row out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMDraftsFragmentTest {
    @get:Rule val standIn = StandIn()

    private val texts = listOf("Bring the worksheets", "Test on Friday", "Share the answer key")

    /**
     * Checks [done] up to 100 times, moving the main looper's clock 200 ms between checks, so it
     * waits at most 20 seconds of looper time. It returns quietly when the time runs out, which
     * leaves the next assertion to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    /** The drafts screen with the first [count] drafts: s1's, s3's on its thread t1, s4's. */
    private fun open(count: Int = 3): Pair<SimpleActivity, RecyclerView> {
        // A new messenger on every call keeps sessions and drafts from an earlier test out of this
        // one. Session s3 gets message t1 before its draft is put, so the draft on thread t1 has a
        // thread to open.
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.session("s3").messages.add(ZoomMessage("t1", "s3", 1000L, "Which chapters?"))
        // take(count) keeps this order, so count 1 seeds only s1's draft and count 3 seeds all
        // three. Each session is created before putDraft is called for it.
        listOf(Triple("s1", null, texts[0]), Triple("s3", "t1", texts[1]), Triple("s4", null, texts[2])).take(count).forEach { (s, t, text) ->
            MessengerInst.core.session(s)
            MessengerInst.core.draftMessageMgr!!.putDraft(s, t, text)
        }
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        MMDraftsFragment.show(host)
        // show starts its screen from the host. nextStartedActivity takes that intent, and it is
        // built as a SimpleActivity, where the drafts list is shown.
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.draft_recyclerview)
        // Waits until one row per seeded draft has been laid out.
        idleUntil { list.childCount == count }
        return screen to list
    }

    /**
     * Returns the first laid-out child whose shown texts include [text]. It throws
     * NoSuchElementException when no row matches.
     */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(text) }

    /**
     * Long-presses the row and clicks [item] by its position in the dialog's list. In these tests
     * position 0 opens the draft's chat and position 1 deletes the draft.
     */
    private fun menu(list: RecyclerView, text: String, item: Int) {
        row(list, text).performLongClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
    }

    @Test
    fun deleteTakesOutItsRowAtOnce() {
        val (_, list) = open()
        menu(list, texts[0], 1)
        idleUntil { list.childCount == 2 }
        // After s1's draft is deleted, the two remaining rows show their texts and session ids s3
        // and s4. They are compared as a set, so row order does not matter here.
        assertEquals(setOf(texts[1], "s3", texts[2], "s4"), shownTexts(list).toSet())
        assertEquals(2, MessengerInst.core.draftMessageMgr!!.drafts.size)
    }

    @Test
    fun deletingTheLastDraftShowsTheEmptyState() {
        val (screen, list) = open(1)
        menu(list, texts[0], 1)
        // With the last draft gone, the empty layout becomes visible and shows "No drafts".
        idleUntil { screen.requireViewById<View>(R.id.empty_draft_layout).visibility == View.VISIBLE }
        assertTrue(shownTexts(screen.window.decorView).contains("No drafts"))
        assertEquals(0, MessengerInst.core.draftMessageMgr!!.drafts.size)
    }

    @Test
    fun editAndTapOpenTheDraftsChat() {
        val (screen, list) = open()
        // The s3 draft sits on thread t1, so Edit opens MMCommentActivity with threadId t1 rather
        // than the chat screen.
        menu(list, texts[1], 0)
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val thread = shadowOf(screen).nextStartedActivity
        assertEquals(MMCommentActivity::class.java.name, thread.component?.className)
        assertEquals("t1", thread.getStringExtra("threadId"))
        // Building the started comment activity shows that message "Which chapters?", seeded in
        // open(), belongs to that thread.
        val comments = Robolectric.buildActivity(MMCommentActivity::class.java, thread).setup().get()
        assertTrue(shownTexts(comments.window.decorView).contains("Which chapters?"))

        // A plain tap on s4's draft, which has no thread, opens MMChatActivity with buddyId s4.
        row(list, texts[2]).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(MMChatActivity::class.java.name, chat.component?.className)
        assertEquals("s4", chat.getStringExtra("buddyId"))
        // The filter keeps texts in their own order, so equality means all three draft texts are
        // still shown after both chats were opened.
        assertEquals(texts, texts.filter { shownTexts(list).contains(it) })
    }

    @Test
    fun draftOfAChatNoLongerThereSaysSo() {
        val (_, list) = open(1)
        // The session is removed after the list has loaded, so the row stays but its chat is
        // missing when tapped.
        MessengerInst.core.sessions.remove("s1")

        list.getChildAt(0).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("This chat is no longer available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
