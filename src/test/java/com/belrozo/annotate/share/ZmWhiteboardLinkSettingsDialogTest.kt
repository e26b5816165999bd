/*
 * Opens the share dialog from the board, then opens link settings from its link row. Invite only
 * starts checked and the access layout starts hidden. Choosing the organisation scope and then the
 * editor role must set scope 1 and role 2 in the controller, mark both rows and rewrite the share
 * dialog's summary. After the user's role is set to 2, a tap on another scope is refused: scope
 * stays 1, the organisation row keeps its mark, and a toast reports the failure. `share` keeps the
 * share dialog's view, so the summary is read from the dialog still open underneath.
 */
package com.belrozo.annotate.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belrozo.annotate.AnnoUtil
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
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import us.zoom.videomeetings.R

/**
 * Link settings: opened from the share dialog's link; a scope or role tapped is sent to the core and, once it
 * agrees, checked here and shown on the share dialog; a user whom the core refuses keeps the old setting. The
 * organisation's row and the summary name the core's account (the app's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardLinkSettingsDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun changesTheLinksScopeAndRole() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val core = AnnoUtil.getAnnoUIControllerMgr()!!
        activity.findViewById<View>(R.id.whiteboardShareBtn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        val share = fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME)!!.requireView()
        share.findViewById<View>(R.id.llLinkSetting)!!.performClick()
        // The lookup follows the click without idling, so the settings dialog must be committed
        // during the click.
        val view = fm.findFragmentByTag(ZmWhiteboardLinkSettingsDialog.TAG_NAME)!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivInvitedOnlyCheck)!!.visibility)
        // The access section stays hidden while the scope is invite only.
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_access)!!.visibility)
        assertEquals("Valmera", view.findViewById<TextView>(R.id.txt_my_org)!!.text.toString())

        view.findViewById<View>(R.id.llMyOrg)!!.performClick()
        // Idling after each tap lets the controller's reply update the check marks before they are
        // read.
        ShadowLooper.idleMainLooper()
        view.findViewById<View>(R.id.llEditor)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, core.shareLinkScope)
        assertEquals(2, core.shareLinkRole)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivMyOrg)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivEditorCheck)!!.visibility)
        // The share dialog's summary changes along with the settings, without reopening the share
        // dialog.
        assertEquals("People in Valmera can edit", share.findViewById<TextView>(R.id.tvCopyLinkRole)!!.text.toString())

        // With the user's role set to 2, the controller refuses scope changes, which the unchanged
        // scope and the toast confirm.
        core.setUserRole(2)
        view.findViewById<View>(R.id.llAnyoneAtZoom)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, core.shareLinkScope)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivMyOrg)!!.visibility)
        assertEquals("Something went wrong. Try again later.", ShadowToast.getTextOfLatestToast())
    }
}
