/*
 * Test of a chat's files screen. It seeds three files shared into g1@conference in the core's file
 * content manager and opens the screen through openFiles from a fragment on a host activity. It
 * reads the visible TextViews of the rows in order. The default sort groups files under month
 * headers, newest first. "Most relevant" drops the headers and sets allFilesSortType to 2.
 * Deleting a file through a long press and its confirmation removes it from the core's map and
 * from the list.
 */
package com.belrozo.videobox.view.mm

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.mm.ZoomFile
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** A chat's files open through MMSessionFilesFragment.openFiles, newest month first; a new sort and a delete go to the messenger core and back to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMSessionFilesFragmentTest {
    @get:Rule val standIn = StandIn()

    /**
     * Every file has size 100. Its share time is stored under the session id, and the month
     * grouping uses that time.
     */
    private fun file(id: String, name: String, owner: String, sharedAt: Long) =
        ZoomFile(id, name, 100L).apply { ownerJid = owner; shareTimes["g1@conference"] = sharedAt }

    /**
     * Finds the position whose adapter item reads [label] in the latest dialog and clicks the view
     * built for that position. Throws if the label is missing.
     */
    private fun chooseInLatestMenu(label: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
    }

    @Test
    fun listsSortsAndDeletesAChatsFiles() {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.session("g1@conference")
        val files = ChatMessengerInst.getInstance().zoomFileContentMgr!!.files
        // The manager's map is cleared so that only the three files below are listed.
        files.clear()
        listOf(file("f1", "agenda.docx", "asha@chat", 1_768_471_200_000L), // 15 Jan 2026
            file("f2", "slides.pdf", "me@chat", 1_773_136_800_000L), // 10 Mar 2026
            file("f3", "board.png", "asha@chat", 1_768_557_600_000L)) // 16 Jan 2026
            .forEach { files[it.webFileId] = it }

        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        val opener = Fragment()
        host.supportFragmentManager.beginTransaction().add(opener, "opener").commitNow()
        MMSessionFilesFragment.openFiles(opener, "g1@conference", 0, 0)
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.rvItems)
        // Only visible TextViews count, so hidden fields inside each row do not appear in the list
        // of texts.
        fun shown() = rows(list).filterIsInstance<TextView>().filter { it.visibility == TextView.VISIBLE }.map { it.text.toString() }
        waitFor { shown().size >= 5 }
        // The March file gets its own header ahead of the two January files, and within January
        // the later share comes first.
        assertEquals(listOf("2026-3", "slides.pdf", "2026-1", "board.png", "agenda.docx"), shown())
        assertEquals("Most recently added", screen.requireViewById<TextView>(R.id.sort_by_button).text.toString())

        screen.requireViewById<TextView>(R.id.sort_by_button).performClick()
        chooseInLatestMenu("Most relevant")
        // After the new sort the month headers are gone and the three files come back in a new
        // order.
        waitFor { shown() == listOf("agenda.docx", "slides.pdf", "board.png") }
        assertEquals("Most relevant", screen.requireViewById<TextView>(R.id.sort_by_button).text.toString())
        assertEquals(2, ChatMessengerInst.getInstance().allFilesSortType)

        // Only one's own file offers Delete; confirming deletes it in the core and takes it off the list.
        rows(list).first { (it as TextView).text.toString() == "slides.pdf" }.performLongClick()
        chooseInLatestMenu("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shown() == listOf("agenda.docx", "board.png") }
        assertFalse(files.containsKey("f2"))
    }
}
