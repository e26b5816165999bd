/*
 * Forces the next document open to fail with code 3003 and confirms that openDocument returns
 * false. It then shows the failure dialog for the same document. The dialog message must contain
 * the code, and its positive button must reopen the document through the provider, leaving it as
 * the current document.
 */
package com.belrozo.annotate.newannoview

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import us.zoom.proguard.AnnoViewModelProvider

/** A document that fails to open shows the core's error code; Retry opens it again through the core. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmOpenWhiteboardFailDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun failedOpenShowsCodeAndRetryOpens() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        AnnoViewModelProvider.failNextOpen(3003)
        // Only the next open is set to fail, so this direct call uses up the failure and the retry
        // from the dialog opens normally.
        assertFalse(AnnoViewModelProvider.openDocument("doc-7", 1, true, 0))

        ZmOpenWhiteboardFailDialog.showDialog(activity, "doc-7", 4)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The check uses contains, so the code may sit anywhere within the longer message.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("3003"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Both checks together show that the retry reopened the same document id, not some other
        // one.
        assertTrue(AnnoViewModelProvider.isOpened())
        assertEquals("doc-7", AnnoViewModelProvider.getCurrentDocId())
    }
}
