/*
 * Checks the management screen a tutor reaches from a store course's detail: the featured,
 * published and resell switches, the instalment plan, and deletion. manage() signs in the tutor,
 * opens the detail, clicks Manage course and builds the screen from the started intent, then waits
 * for its tabs. Each change is checked against the course's object in the server's store.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.texts
import testsupport.waitFor

/** The seeded tutor manages a store course from its detail (Manage course). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnlineBatchDetailTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The course's management screen, opened from its detail's Manage course button, its tabs loaded. */
    private fun manage(courseId: Int): OnlineBatchDetailActivity {
        standIn.signInSeeded("9876500001")
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), courseId)).setup().visible().get()
        // Waiting for the title keeps the Manage click from running before the course has loaded.
        waitFor { detail.requireViewById<TextView>(R.id.tv_course_title).text.isNotEmpty() }
        detail.requireViewById<Button>(R.id.btn_manage_course).performClick()
        val screen = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        // Tabs are added once the screen's data arrives, so a child in ll_tabs marks the screen as
        // ready.
        waitFor { screen.requireViewById<LinearLayout>(R.id.ll_tabs).childCount > 0 }
        return screen
    }

    @Test
    fun d3TheTutorFeaturesPublishesLetsOthersResellAndChoosesTheInstalmentPlan() {
        val screen = manage(7)
        // The course object is fetched once, and the later checks read this same object, so they
        // rely on the server writing each change into it.
        val course = standIn.server.store.courses[7]!!
        assertTrue(shownTexts(screen.window.decorView).containsAll(listOf("Algebra Basics", "Overview", "Batches", "Announcements", "Content", "Instalment plan: Two parts")))

        screen.requireViewById<TextView>(R.id.sw_featured).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Algebra Basics is featured" }
        // Featuring stores the number 1 in isFeatured, not a boolean.
        assertEquals(1, course["isFeatured"].asInt)

        screen.requireViewById<TextView>(R.id.sw_published).performClick()
        waitFor { "Students now find it in the store" in shownTexts(screen.window.decorView) }
        // Publishing sets status to 1.
        assertEquals(1, course["status"].asInt)
        assertTrue("Algebra Basics is published" in texts(screen.window.decorView))

        screen.requireViewById<TextView>(R.id.sw_resell).performClick()
        // permissions is absent until resell is switched on, so its arrival shows the write has
        // happened.
        waitFor { course.has("permissions") }
        assertEquals(1, course["permissions"].asJsonObject["resell"].asInt)

        screen.requireViewById<TextView>(R.id.tv_installment).performClick()
        // Item 1, the second choice, sets instalment id 2 and the Three parts label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor { course["activeInstallmentId"].asInt == 2 }
        waitFor { "Instalment plan: Three parts" in shownTexts(screen.window.decorView) }
        assertTrue("Instalment plan: Three parts" in shownTexts(screen.window.decorView))
    }

    @Test
    fun d3ACourseNobodyBoughtIsDeletedAndABoughtOneStays() {
        // Course 7 has buyers, so the server refuses to delete it.
        val bought = manage(7)
        bought.requireViewById<Button>(R.id.btn_delete_course).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The DELETE request is still sent for a bought course, and the refusal comes from the
        // server.
        waitFor { standIn.server.requests().contains("DELETE /api/v2/course/delete/7") }
        // Idling lets the response be handled before the test checks that the screen stayed open.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(standIn.server.store.courses.containsKey(7))
        assertFalse(bought.isFinishing)

        // Course 10 has no buyers. Signing in again reuses the same tutor.
        val free = manage(10)
        free.requireViewById<Button>(R.id.btn_delete_course).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A successful delete closes the management screen.
        waitFor { free.isFinishing }
        assertTrue(free.isFinishing)
        assertFalse(standIn.server.store.courses.containsKey(10))
    }
}
