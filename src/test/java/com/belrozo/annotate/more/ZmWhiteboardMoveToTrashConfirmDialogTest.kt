package com.belrozo.annotate.more

import android.content.DialogInterface
import android.content.Intent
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

/** Z3a more menu: moving the open board to the trash asks first; confirming moves it and closes the board. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardMoveToTrashConfirmDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun confirmMovesBoardToTrash() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        ZmWhiteboardMoveToTrashConfirmDialog.newInstance("Algebra board")
            .show(activity.supportFragmentManager, ZmWhiteboardMoveToTrashConfirmDialog::class.java.name)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Move to trash", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Algebra board"), ZmAnnoUtils.getTrashedDocs())
        assertNull(ZmAnnotationMgr.getInstance())
    }
}
