/*
 * Checks the path where the batch screen hands an announcement to SendNewNoticeService, which
 * reports the outcome through a notification title. openBatch loads batch 1 and waits until its
 * two stored announcements are shown. runService then runs the service from the intent the screen
 * started and returns the final notification title. The first test sends a new announcement and
 * then edits it from the history fragment. The second test starts the service directly with inputs
 * it must refuse and checks that nothing was stored.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService
import org.junit.Assert.assertEquals
import org.junit.Before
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SendNewNoticeServiceTest {

    @get:Rule val standIn = StandIn(seeded = true)
    /**
     * This is a getter, so each read reaches the current rule's server. Batch 1 holds two stored
     * announcements before any send.
     */
    private val stored get() = standIn.server.announcements[1]!!

    @Before
    fun signInTheTutor() {
        standIn.signInSeeded("9876500001")
    }

    private fun openBatch(): BatchDetailsActivity {
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().visible().get()
        // Two children in ll_announcements means the two stored announcements have loaded.
        waitFor { detail.requireViewById<LinearLayout>(R.id.ll_announcements).childCount == 2 }
        return detail
    }

    /** Runs the service the screen started until its notification leaves state 1 (sending); gives the notification's title. */
    private fun runService(intent: Intent): String {
        val manager = standIn.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clearing earlier notifications makes lastOrNull see only this run's.
        manager.cancelAll()
        // Robolectric records a service that an activity starts but does not create it, so the
        // service is built and started here from that intent.
        Robolectric.buildService(SendNewNoticeService::class.java, intent).create().startCommand(0, 1)
        val title = { shadowOf(manager).allNotifications.lastOrNull()?.extras?.getString(Notification.EXTRA_TITLE) }
        // Waits past the "Sending announcement" title to whichever final title the service posts.
        waitFor { title() != null && title() != "Sending announcement" }
        return title()!!
    }

    /**
     * Searches depth first for the first EditText under a view, which finds the dialog's input
     * without knowing its id.
     */
    private fun editText(view: android.view.View): EditText? = view as? EditText
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    @Test
    fun theBatchSendsAnAnnouncementThroughTheServiceAndItsHistoryEditsIt() {
        val detail = openBatch()
        detail.requireViewById<EditText>(R.id.et_new_announcement).setText("Quiz tomorrow")
        detail.requireViewById<Button>(R.id.btn_send_announcement).performClick()
        assertEquals("Announcement sent", runService(shadowOf(detail).nextStartedService))
        // Three children are the two stored announcements plus the new one, which the next line
        // expects at the top.
        waitFor { detail.requireViewById<LinearLayout>(R.id.ll_announcements).childCount == 3 }
        assertEquals("Quiz tomorrow", (detail.requireViewById<LinearLayout>(R.id.ll_announcements).getChildAt(0) as TextView).text.lines()[0])

        detail.supportFragmentManager.beginTransaction().replace(R.id.fl_announcements, AnnouncementHistoryFragment.newInstance(batchId = 1)).commitNow()
        val history = detail.supportFragmentManager.findFragmentById(R.id.fl_announcements) as AnnouncementHistoryFragment
        waitFor { history.items.size == 6 }
        val list = detail.requireViewById<RecyclerView>(R.id.rv_notice_history).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        // Child 1 is the first announcement under the top header. Clicking it opens a dialog with
        // an input for the new text.
        list.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("Quiz on Thursday")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the dialog's click handling start the service before
        // nextStartedService is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("Announcement sent", runService(shadowOf(detail).nextStartedService))
        // The edit lands at index 2, the entry the send appended after the two seeded ones, so
        // editing changes it in place rather than adding an entry.
        assertEquals("Quiz on Thursday", stored[2].asJsonObject.get("message").asString)
        waitFor { history.items.getOrNull(1)?.description == "Quiz on Thursday" }
        assertEquals("Quiz on Thursday", history.items[1].description)
    }

    @Test
    fun anEmptyAnnouncementOrAnotherTutorsBatchIsNotSent() {
        // Each case copies this base intent with Intent(send), so one message extra never carries
        // into the next case.
        val send = Intent(standIn.app, SendNewNoticeService::class.java).putExtra(SendNewNoticeService.PARAM_BATCH_ID, 1)
        // A message of only spaces is refused.
        assertEquals("Announcement not sent", runService(Intent(send).putExtra(SendNewNoticeService.PARAM_MESSAGE, "  ")))
        // A tutorId that is not the signed-in tutor's means this user no longer owns batch 1, and
        // the send is refused.
        standIn.server.batches[1]!!.addProperty("tutorId", 555)
        assertEquals("Announcement not sent", runService(Intent(send).putExtra(SendNewNoticeService.PARAM_MESSAGE, "Hello")))
        // Still two stored entries, so neither refused send was saved.
        assertEquals(2, stored.size())
    }
}
