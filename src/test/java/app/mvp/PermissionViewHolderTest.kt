/*
 * Signs in a seeded user and opens homework 1's detail screen, which must list exactly one file.
 * The test taps the row's download icon, accepts the dialog and grants the permissions the screen
 * asks for. It then waits for a VIEW intent of type application/pdf and checks that the stored
 * file begins with %PDF.
 */
package app.mvp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.AttachmentDownloader
import co.valmera.app.R
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.waitFor

/** A homework file's row asks for storage through the permission dialog, then downloads the file from the server and opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PermissionViewHolderTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** FileProvider keeps its roots (this run's folders) for the process: later tests need their own. */
    @After fun forgetFileProviderRoots() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun aFileRowAsksForStorageThenDownloadsAndOpensTheFile() {
        standIn.signInSeeded("9876500002")
        val intent = Intent(standIn.app, StudentHomeworkDetailActivity::class.java).putExtra(StudentHomeworkDetailActivity.PARAM_HW_ID, 1)
        val screen = Robolectric.buildActivity(StudentHomeworkDetailActivity::class.java, intent).setup().get()
        val files = screen.requireViewById<RecyclerView>(R.id.ll_hw_files)
        waitFor { files.adapter?.itemCount == 1 }
        // The RecyclerView has no window size in this test, so it is measured and laid out by
        // hand; without that, getChildAt(0) has no row view to click.
        files.measure(0, 0); files.layout(0, 0, 1000, 1000)
        files.getChildAt(0).requireViewById<View>(R.id.iv_download).performClick()
        // The tap alone starts no activity; the dialog has to come first.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the dialog's click run its permission request before
        // lastRequestedPermission is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val asked = shadowOf(screen).lastRequestedPermission
        // Granting in the shadow app makes later permission checks pass. The result is then handed
        // to the screen directly, because no real system dialog answers.
        shadowOf(standIn.app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The screen asks for the three media permissions in this order, and the list comparison
        // checks the order as well.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
            asked.requestedPermissions.toList())
        // Remembers whatever started intent is visible now and waits until it changes, so the
        // intent checked is one started after the grant.
        val asking = shadowOf(screen).peekNextStartedActivity()
        waitFor { shadowOf(screen).peekNextStartedActivity() != asking }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/pdf", opened.action to opened.type)
        // Reads the saved file by its name and compares its first four characters.
        assertEquals("%PDF", AttachmentDownloader.getFile(standIn.app, "exercise-4-2.pdf")!!.readText().take(4))
    }
}
