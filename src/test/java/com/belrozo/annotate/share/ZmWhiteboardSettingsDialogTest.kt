/*
 * Opens the settings dialog over a started whiteboard activity through its show helper and checks
 * that the invite-editor checkbox is there. It then checks that Close removes the fragment once
 * the main looper has run.
 */
package com.belrozo.annotate.share

import android.content.Intent
import android.view.View
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertNotNull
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

/** Share settings: the dialog opens over the board with who may be invited; Close closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardSettingsDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun opensAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val fm = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get().supportFragmentManager
        ZmWhiteboardSettingsDialog.show(fm)
        // The lookup follows show without idling, so show must commit the fragment at once for the
        // cast to succeed.
        val dialog = fm.findFragmentByTag(ZmWhiteboardSettingsDialog.TAG_NAME) as ZmWhiteboardSettingsDialog
        // Only the checkbox's presence is checked, not its state.
        assertNotNull(dialog.requireView().findViewById<View>(R.id.chkInviteEditor)!!)
        dialog.requireView().findViewById<View>(R.id.btnClose)!!.performClick()
        // Dismissal is committed through the looper, so it is idled before checking that the tag
        // is gone.
        ShadowLooper.idleMainLooper()
        assertNull(fm.findFragmentByTag(ZmWhiteboardSettingsDialog.TAG_NAME))
    }
}
