/*
 * Tests homework screens for both roles against seeded data. For the tutor, it covers batch 1's
 * Homework tab grouped two ways and the bulk approval of submissions on a homework's detail
 * screen. For the student, it covers adding and removing answer files. rows() idles the main
 * looper and lays out a RecyclerView so its children exist, then gives each child's shown texts.
 * follow() takes the activity the current one started, checks its class and builds it, so one
 * screen's click leads into the next screen.
 */
package co.valmera.app.ui.tutor.batchdetails.homework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

/** A batch's homework grouped by month or category, bulk approval and a student's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeworkTest {

    @get:Rule val standIn = StandIn(seeded = true)

    private fun rows(list: RecyclerView): List<List<String>> {
        // Idling first lets pending adapter updates land before the layout reads the children.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    /**
     * Finds rv_homework on whichever screen shows the list, tutor's or student's.
     */
    private fun FragmentActivity.homeworkRows() = rows(requireViewById(R.id.rv_homework))

    /** The tutor's batch detail on its Homework tab, as the tab strip opens it. */
    private fun tutorsTab(): BatchDetailsActivity {
        standIn.signInSeeded("9876500001")
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1).putExtra("param_open_tab", "homework")
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // Five items: two month headers and the three homework rows asserted in the first test.
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_homework)?.adapter?.itemCount == 5 }
        return activity
    }

    /**
     * Checking the class first makes a wrong screen fail here rather than later on a missing view.
     */
    private fun <T : Activity> Activity.follow(type: Class<T>): T {
        val started = shadowOf(this).nextStartedActivity
        assertEquals(type.name, started.component!!.className)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    @Test
    fun theTutorsHomeworkIsGroupedByMonthAndByCategory() {
        val tab = tutorsTab()
        assertEquals(listOf(listOf("Dec 2026", "2 homework"), listOf("Linear equations", "09 Dec 2026 · Algebra"),
            listOf("Triangles worksheet", "02 Dec 2026 · Geometry"), listOf("Nov 2026", "1 homework"),
            listOf("Quadratic equations", "20 Nov 2026 · Algebra")), tab.homeworkRows())
        // btn_group_by switches to grouping by category, so the first row becomes the Algebra
        // header with its count.
        tab.requireViewById<View>(R.id.btn_group_by).performClick()
        waitFor { tab.homeworkRows().firstOrNull()?.firstOrNull() == "Algebra" }
        assertEquals(listOf("Algebra", "2 homework"), tab.homeworkRows()[0])
        // Index 3 is the Geometry header, after the Algebra header and its two homework rows.
        assertEquals(listOf("Geometry", "1 homework"), tab.homeworkRows()[3])
    }

    @Test
    fun theTutorApprovesAllSubmissionsButTheUntickedOne() {
        val tab = tutorsTab()
        // Child 2 is the second homework under the first month header, and its detail lists two
        // submissions.
        tab.requireViewById<RecyclerView>(R.id.rv_homework).getChildAt(2).performClick()
        val detail = tab.follow(HomeworkDetailActivity::class.java)
        val list = detail.requireViewById<RecyclerView>(R.id.rv_submissions)
        waitFor { list.adapter!!.itemCount == 2 }
        // Only the first two non-empty texts of each row are compared: the name and the answer
        // count.
        assertEquals(listOf(listOf("Ravi Kumar", "1 answers"), listOf("Nisha Iyer", "1 answers")), rows(list).map { it.filter(String::isNotEmpty).take(2) })
        // Select all ticks every submission, and the click on child 1 below then unticks the
        // second one.
        detail.requireViewById<CheckBox>(R.id.cb_select_all).performClick()
        rows(list)
        list.getChildAt(1).performClick()
        detail.requireViewById<View>(R.id.btn_approve).performClick()
        // Approved submissions leave the list, leaving only the unticked one.
        waitFor { list.adapter!!.itemCount == 1 }
        val submissions = standIn.server.homework.homework[2]!!.getAsJsonObject("submissions")
        assertEquals("approved", submissions.getAsJsonObject("102").get("status").asString)
        assertEquals("submitted", submissions.getAsJsonObject("104").get("status").asString)
        // nothing left ticked: the server's refusal is shown and nothing changes
        detail.requireViewById<View>(R.id.btn_approve).performClick()
        // Requests are counted by method and path prefix. Two bulk approve POSTs show that the
        // second click still reached the server.
        waitFor { standIn.server.requests().count { it.startsWith("POST /v3/homework/bulkapprove/2") } == 2 }
        assertEquals("submitted", submissions.getAsJsonObject("104").get("status").asString)
    }

    @Test
    fun theStudentAddsAFileToTheirAnswersAndRemovesIt() {
        standIn.signInSeeded("9876500002")
        val intent = Intent(standIn.app, StudentBatchDetailsActivity::class.java)
            .putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_CODE, "MATH10").putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_ID, 1)
        val batch = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, intent).setup().get()
        // This button shows the same rv_homework list, with five items for this batch.
        batch.requireViewById<View>(R.id.btn_student_batch_homework).performClick()
        waitFor { batch.findViewById<RecyclerView>(R.id.rv_homework)?.adapter?.itemCount == 5 }
        // Child 1 is the first homework under the first month header.
        batch.requireViewById<RecyclerView>(R.id.rv_homework).getChildAt(1).performClick()
        val screen = batch.follow(StudentHomeworkDetailActivity::class.java)
        waitFor { screen.requireViewById<TextView>(R.id.tv_hw_title).text == "Linear equations" }
        assertEquals("pending", screen.requireViewById<TextView>(R.id.tv_hw_status).text.toString())
        screen.requireViewById<View>(R.id.btn_add_attachment).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The picker's result carries a file URI, and the file's name is what the attachment row
        // shows.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/answer.pdf")))
        val answers = screen.requireViewById<RecyclerView>(R.id.ll_my_attachments)
        waitFor { answers.adapter?.itemCount == 1 }
        assertEquals(listOf("answer.pdf"), rows(answers)[0])
        // Adding an answer turns the status from pending to submitted, and deleting the only
        // answer turns it back to pending.
        assertEquals("submitted", screen.requireViewById<TextView>(R.id.tv_hw_status).text.toString())
        answers.getChildAt(0).requireViewById<View>(R.id.iv_delete).performClick()
        waitFor { answers.adapter?.itemCount == 0 }
        assertEquals("pending", screen.requireViewById<TextView>(R.id.tv_hw_status).text.toString())
    }
}
