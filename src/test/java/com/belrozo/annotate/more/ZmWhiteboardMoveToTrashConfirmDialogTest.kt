/*
 * Opens More, taps Move to trash and confirms the dialog that follows. The positive button must
 * send the open board to the trash under its title, clear the annotation manager instance and
 * remove the board's views from the activity. The dialog is found with Robolectric's
 * ShadowDialog.getLatestDialog, so no other dialog may open between the tap and the lookup.
 */
package com.belrozo.annotate.more

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.annotate.ZmAnnotationMgr
import com.belrozo.annotate.data.ZmAnnoUtils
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import us.zoom.videomeetings.R

/** More menu: the board's More, Move to trash asks first; confirming moves the open board (by its title) to the trash and closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardMoveToTrashConfirmDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun confirmMovesBoardToTrash() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.whiteboardMoreBtn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val more = activity.supportFragmentManager.findFragmentByTag(ZmWhiteboardMoreActionsFragment::class.java.name)!!
        more.requireView().findViewById<View>(R.id.llTrash)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The cast to the AppCompat AlertDialog is what makes the AppCompat alertTitle id the
        // right one to look up.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Move to trash", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Idling after the click lets the trash request and the teardown finish before the
        // asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The board is trashed by its title, and it is the only entry recorded.
        assertEquals(listOf("Whiteboard"), ZmAnnoUtils.getTrashedDocs())
        assertNull(ZmAnnotationMgr.getInstance())
        // With the manager gone, the More button is no longer in the activity's view tree.
        assertNull(activity.findViewById(R.id.whiteboardMoreBtn))
    }
}
