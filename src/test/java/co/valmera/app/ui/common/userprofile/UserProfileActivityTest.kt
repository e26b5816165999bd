/*
 * Covers the profile screen as reached from other places: from a batch's student rows, from the
 * student home's profile tab, when the server refuses another user's profile, and on the courses
 * tab with its receipts. The tests sign in seeded users and change standIn.server's data where a
 * case needs it. They poll with waitFor because screen contents arrive asynchronously.
 * RecyclerViews are measured and laid out by hand so that their child rows exist to be read.
 */
package co.valmera.app.ui.common.userprofile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UserProfileActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)


    /**
     * Reads a TextView's text by id, and throws if the activity has no such view.
     */
    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /** The batch detail's student rows, laid out at phone size. */
    private fun rows(screen: Activity) = screen.requireViewById<RecyclerView>(R.id.rv_students).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Builds the profile screen from any intent and returns only once the name field is filled in.
     */
    private fun openProfile(intent: Intent): UserProfileActivity {
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        waitFor { screen.text(R.id.tv_profile_name).isNotEmpty() }
        return screen
    }

    @Test
    fun theSeededBatchsStudentRowsShowTheirMobilesMasked() {
        standIn.signInSeeded("9876500001")
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java,
            Intent().putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)).setup().get()
        waitFor { rows(batch).size == 2 }
        // Each mobile shows masked, with every digit but the last four replaced by X.
        assertEquals(listOf(listOf("Ravi Kumar", "XXXXXX0002"), listOf("Nisha Iyer", "XXXXXX0004")), rows(batch).map { shownTexts(it) })
    }

    @Test
    fun tutorOpensAStudentFromTheBatchAndDeactivatesAndDeletesThem() {
        standIn.signInSeeded("9876500001")
        // Replaces batch 1's students on the server with two entries, one of them without a
        // mobile, before the batch screen loads.
        standIn.server.batches[1]!!.add("students", com.google.gson.JsonParser.parseString(
            """[{"id": 102, "name": "Ravi Kumar", "mobile": "9876543210"}, {"id": 120, "name": "Meena"}]""").asJsonArray)
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java,
            Intent().putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)).setup().get()
        waitFor { rows(batch).size == 2 }
        assertEquals(listOf("Ravi Kumar", "XXXXXX3210"), shownTexts(rows(batch)[0]))   // mobile masked
        // A student without a mobile shows an empty second text.
        assertEquals(listOf("Meena", ""), shownTexts(rows(batch)[1]))

        rows(batch)[0].performClick()
        // The row click only records an intent, and openProfile then builds a real profile screen
        // from it.
        val opened = shadowOf(batch).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, opened.component?.className)
        val profile = openProfile(opened)
        assertEquals("Ravi Kumar", profile.text(R.id.tv_profile_name))
        assertEquals("Active", profile.text(R.id.tv_profile_status))
        // A tutor viewing a student gets all six tabs, in this order.
        assertEquals(listOf("Info", "Batches", "Courses", "Payments", "Assignments", "Performance"),
            shownTexts(profile.requireViewById(R.id.ll_profile_tabs)))

        profile.requireViewById<Button>(R.id.btn_toggle_active).performClick()
        // The toggle flips the shown status to inactive and relabels its button.
        waitFor { profile.text(R.id.tv_profile_status) == "Inactive" }
        assertEquals("Make active", profile.text(R.id.btn_toggle_active))

        profile.requireViewById<Button>(R.id.btn_delete_student).performClick()
        waitFor { profile.isFinishing }
        // Deleting finishes the screen with RESULT_OK and leaves one student in batch 1's server
        // data.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertEquals(1, standIn.server.batches[1]!!.getAsJsonArray("students").size())
    }

    @Test
    fun aStudentOpensTheirProfileFromTheHomesProfileTabAndRemovesThePhoto() {
        standIn.signInSeeded("9876500002")
        // Gives student 102 a photo URL in the server's stored profile changes before the home
        // loads.
        standIn.server.profiles.changes.getOrPut(102) { com.google.gson.JsonObject() }.addProperty("imageUrl", "https://img.example/ravi.png")
        val home = Robolectric.buildActivity(co.valmera.app.ui.student.home.StudentHomeActivity::class.java).setup().get()
        // The home pager holds four pages, and index 3 is the profile page.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) == 4 }
        home.binding.viewPagerHome.currentItem = 3   // Profile
        // Returns null while the profile page's name view is absent or not shown.
        val name = { home.findViewById<TextView?>(R.id.tv_profile_name)?.takeIf { it.isShown }?.text?.toString() }
        waitFor { name() == "Ravi Kumar" }
        assertEquals("Ravi Kumar", name())
        val page = home.requireViewById<View>(R.id.tv_profile_name).rootView
        // The active toggle is hidden when a student views their own profile.
        assertEquals(View.GONE, home.requireViewById<View>(R.id.btn_toggle_active).visibility)

        home.requireViewById<Button>(R.id.btn_remove_photo).performClick()
        // Removing the photo sets the signed-in user's imageUrl to empty, and the server stores
        // JSON null for it.
        waitFor { standIn.dataManager.getUser().imageUrl == "" }
        assertTrue(standIn.server.profiles.find(1, 102)!!.get("imageUrl").isJsonNull)

        val tabs = home.requireViewById<android.widget.LinearLayout>(R.id.ll_profile_tabs)
        assertEquals("Info", (tabs.getChildAt(0) as TextView).text.toString())
        tabs.getChildAt(2).performClick()   // Courses: the profile screen on that tab
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("102", opened.getStringExtra(UserProfileActivity.EXTRA_USER_ID))
        assertEquals("courses", opened.getStringExtra(UserProfileActivity.EXTRA_OPEN_TAB))
        // The courses tab opens a new screen, and the home's profile page stays shown.
        assertTrue(page.isShown)
    }

    @Test
    fun aStudentCannotSeeAnotherProfileAndTheServerSaysWhy() {
        // Student 102 asks for user 101's profile, so the server's refusal message shows and the
        // name and tabs stay empty.
        standIn.signInSeeded("9876500002")
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java,
            Intent().putExtra(UserProfileActivity.EXTRA_USER_ID, "101")).setup().get()
        val shown = "You can only see your own profile"
        waitFor { shown in shownTexts(screen.window.decorView) }
        assertTrue(shown in shownTexts(screen.window.decorView))
        assertTrue(screen.text(R.id.tv_profile_name).isEmpty())
        assertTrue(shownTexts(screen.requireViewById(R.id.ll_profile_tabs)).isEmpty())
    }

    @Test
    fun theCoursesTabListsPurchasesAndSavesAPaidCoursesReceipt() {
        standIn.signInSeeded("9876500001")
        // Write storage permission is granted up front for the receipt download.
        org.robolectric.Shadows.shadowOf(standIn.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val profile = openProfile(Intent().putExtra(UserProfileActivity.EXTRA_USER_ID, "102").putExtra(UserProfileActivity.EXTRA_OPEN_TAB, "courses"))
        val list = profile.requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter?.itemCount == 2 }
        // Laying out the list makes its rows exist as child views.
        list.measure(0, 0); list.layout(0, 0, 1080, 1500)
        assertEquals(listOf("Algebra Basics", "Receipt"), shownTexts(list.getChildAt(0)))

        // Opens the given row's receipt sheet and picks its first option.
        fun downloadReceipt(row: Int) {
            list.getChildAt(row).requireViewById<View>(R.id.tv_receipt).performClick()
            val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            sheet.findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        }
        downloadReceipt(1)   // not paid: no receipt yet
        waitFor { "The receipt is not generated yet" in shownTexts(profile.window.decorView) }
        // No download service is started for the unpaid course.
        assertNull(shadowOf(standIn.app).nextStartedService)

        downloadReceipt(0)
        val service = shadowOf(standIn.app).nextStartedService
        // The paid course's receipt goes to a download service, with the URL built from the server
        // base, user 102 and course 7.
        assertEquals(standIn.server.baseUrl() + "receipts/102/7",
            service.getBundleExtra("param_bundle")!!.getString("param_download_url"))
    }
}
