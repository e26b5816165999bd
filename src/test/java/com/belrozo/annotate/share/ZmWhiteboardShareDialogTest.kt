/*
 * Adds one collaborator and one temporary collaborator, both with role 4, then opens the share
 * dialog from the board. It checks the temporary section, the shared list, a role change through
 * the permission dialog, Make collaborators and Copy link in that order. rows() is called again
 * after the role change so the rebound row is read instead of the stale one. Picking Commenter
 * stores role 3 and shows "Commenter" on the row.
 */
package com.belrozo.annotate.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.annotate.AnnoUtil
import com.belrozo.annotate.protos.AnnotationProtos
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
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
 * Share dialog: the board's Share shows the collaborators (ZmWhiteboardShareAdapter) with their roles, the meeting's
 * temporary collaborators (ZmWhiteboardAvatarView) and the link; a role changed goes to the core and back to its row;
 * Make collaborators turns the temporary ones into collaborators; Copy link copies the core's link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardShareDialogTest {
    @get:Rule val standIn = StandIn()

    private fun rows(list: RecyclerView): List<View> {
        // Lays out at 1000 by 2000 so every position gets a bound holder. An unbound position
        // makes findViewHolderForAdapterPosition return null, and the !! turns that into a
        // failure.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun rolesTemporaryCollaboratorsAndLink() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val core = AnnoUtil.getAnnoUIControllerMgr()!!
        core.addUser(AnnotationProtos.AnnoUserInfo("u2", "Tutor Tia", "", "tia@example.org", 4, 12, 0, 1))
        core.addTempUser(AnnotationProtos.AnnoUserInfo("s5", "Student Sam", "", "", 4, 15, 0, 1))
        activity.findViewById<View>(R.id.whiteboardShareBtn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        val view = fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME)!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.clTemoprary)!!.visibility)
        // One temporary collaborator gives one avatar.
        assertEquals(1, view.findViewById<RecyclerView>(R.id.avatarList)!!.adapter!!.itemCount)
        assertEquals("Viewer", view.findViewById<TextView>(R.id.tvTempPermission)!!.text.toString())
        assertEquals("Only invited people can view", view.findViewById<TextView>(R.id.tvCopyLinkRole)!!.text.toString())

        val list = view.findViewById<RecyclerView>(R.id.sharedList)!!
        val row = rows(list).single()
        assertEquals("Tutor Tia", row.findViewById<TextView>(R.id.tvUserName)!!.text.toString())
        row.findViewById<View>(R.id.llPermission)!!.performClick()
        // The permission dialog opens from the row's permission area during the click. Its
        // Commenter choice is applied once the looper is idled.
        fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME)!!.requireView().findViewById<View>(R.id.llCommentor)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(3, core.users.single { it.id == "u2" }.role)
        assertEquals("Commenter", rows(list).single().findViewById<TextView>(R.id.tvUserPermission)!!.text.toString())

        view.findViewById<View>(R.id.btn_make_permanent)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The temporary collaborator is added after the existing one, and the temporary section
        // then disappears.
        assertEquals(listOf("u2", "s5"), core.users.map { it.id })
        assertEquals(View.GONE, view.findViewById<View>(R.id.clTemoprary)!!.visibility)

        view.findViewById<View>(R.id.tvCopyLink)!!.performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Reads the clipboard's primary clip and checks that its first item begins with the link
        // prefix returned by the controller.
        assertEquals(true, clip.getItemAt(0).text.startsWith("https://board.invalid/wb/"))
    }
}
