/*
 * Drives the contact picker from the whiteboard share dialog in a meeting screen opened with the
 * whiteboard extra. Two contacts are added to the annotation UI controller, and the share button
 * opens the share dialog. A click on that dialog's invite field opens the contacts dialog, whose
 * search box filters the list. A tapped row fills the picked label, and the share button turns the
 * picked contact into the controller's only user and closes both dialogs.
 */
package com.belrozo.annotate.share.selectcontact

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.annotate.AnnoUtil
import com.belrozo.annotate.share.ZmWhiteboardShareDialog
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Contact picker: the share dialog's invite field opens it; a name typed lists the core's matching contacts
 * (ZmWhiteboardContactAdapter); the one tapped and shared becomes a collaborator, and both dialogs close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardContactAdapterTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun picksAndSharesWithAContact() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val core = AnnoUtil.getAnnoUIControllerMgr()!!
        core.addContact(ZmWhiteboardContactUser("c1", "Ravi Kumar", "ravi@example.org", 0, 0))
        core.addContact(ZmWhiteboardContactUser("c2", "Meena Iyer", "meena@example.org", 0, 0))
        activity.findViewById<View>(R.id.whiteboardShareBtn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        // No looper drain follows this click, so the contacts dialog must already be attached when
        // findFragmentByTag runs on the next line.
        fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME)!!.requireView().findViewById<View>(R.id.inputEdit)!!.performClick()
        val view = fm.findFragmentByTag(ZmWhiteboardSelecteContactsDialog.TAG_NAME)!!.requireView()

        // The query is in capitals while the stored name is not, yet exactly one row must remain.
        // So the filter ignores case and updates the list as soon as the text changes, before any
        // layout or looper drain.
        view.findViewById<EditText>(R.id.edtContact)!!.setText("RAVI")
        val list = view.findViewById<RecyclerView>(R.id.contactList)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ravi Kumar", row.findViewById<TextView>(R.id.tvUserName)!!.text.toString())
        row.performClick()
        assertEquals("Invited: Ravi Kumar", view.findViewById<TextView>(R.id.tvPicked)!!.text.toString())

        view.findViewById<View>(R.id.btnShare)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Only the tapped contact becomes a user; the second contact added above must not appear.
        assertEquals(listOf("Ravi Kumar"), core.users.map { it.name })
        assertNull(fm.findFragmentByTag(ZmWhiteboardSelecteContactsDialog.TAG_NAME))
        assertNull(fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME))
    }
}
