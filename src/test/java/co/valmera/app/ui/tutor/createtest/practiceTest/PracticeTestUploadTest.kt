/*
 * Runs the tutor's practice-test upload for seeded batch 1. The practice test button on
 * BatchDetailsActivity starts UpdateTestActivity, whose upload sheet starts a document picker. The
 * test answers the picker with one PDF URI under SELECTED_DOCS, enters a question count and checks
 * the computed total. It then saves and reads the stored test from the batch's tests array on the
 * server.
 */
package co.valmera.app.ui.tutor.createtest.practiceTest

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.waitFor

/** The tutor adds a practice test's paper to a batch (the picked PDF stands in as the picker's result). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PracticeTestUploadTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theTutorSavesAPdfPaperAsTheBatchsPracticeTest() {
        standIn.signInSeeded("9876500001")
        // Storage and media permissions are granted up front so no permission request interrupts
        // the picker flow.
        shadowOf(standIn.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // Waiting for the batch name means the batch has loaded before its buttons are used.
        waitFor { batch.findViewById<TextView>(R.id.tv_batch_name)?.text == "Class 10 Maths" }
        batch.requireViewById<TextView>(R.id.btn_practice_test).performClick()
        val started = shadowOf(batch).nextStartedActivity
        val screen = Robolectric.buildActivity(UpdateTestActivity::class.java, started).setup().get()
        // Idling runs the pending fragment transactions, so the practice fragment and its upload
        // sheet exist before they are looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // the upload sheet opens at once; "Upload PDF paper" starts the picker, whose result is one PDF
        val fragment = screen.supportFragmentManager.findFragmentByTag("practice")!!
        // The sheet is a child of the practice fragment, so it is found through that fragment's
        // childFragmentManager, not the activity's.
        val sheet = fragment.childFragmentManager.findFragmentByTag("UploadQuePaperBottomSheet") as UploadQuePaperBottomSheet
        sheet.requireView().requireViewById<TextView>(R.id.tv_upload_pdf).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // receiveResult delivers the result to the screen as if the picker had returned it, with
        // the URI list under the key the screen reads.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_DOCS", arrayListOf(Uri.parse("file:///sdcard/Download/chapter5.pdf"))))
        assertEquals("1 question paper file", screen.requireViewById<TextView>(R.id.tv_question_paper_count).text.toString())

        // 20 questions at the default +4 / -1 make 80 marks; saving sends them with the file
        screen.requireViewById<EditText>(R.id.et_question_count).setText("20")
        // 20 questions at the default 4 marks each give 80, shown as a Double.
        assertEquals("80.0", screen.requireViewById<TextView>(R.id.tv_total_marks).text.toString())
        screen.requireViewById<TextView>(R.id.tv_save).performClick()
        waitFor { screen.isFinishing }
        assertEquals("Practice test saved: 20 questions, 80.0 marks", ShadowToast.getTextOfLatestToast())
        val test = standIn.server.batches[1]!!.getAsJsonArray("tests").last().asJsonObject
        assertEquals("Practice test 1", test.get("testName").asString)
        assertEquals(80.0, test.get("maxMarks").asDouble, 0.0)
        // The default negative mark of -1 is stored as a positive incorrectMarks of 1.0.
        assertEquals(1.0, test.get("incorrectMarks").asDouble, 0.0)
        assertEquals("chapter5.pdf", test.getAsJsonArray("attachments")[0].asJsonObject.get("fileName").asString)
    }
}
