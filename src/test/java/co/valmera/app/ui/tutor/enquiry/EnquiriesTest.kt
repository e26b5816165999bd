/*
 * Covers the tutor's enquiry screens on the seeded StandIn server. These are the list opened from
 * the home drawer, with its search, tutor filter and paging, plus adding an enquiry and assigning
 * ticked enquiries to tutors. Each list row is a CheckBox whose text joins name, mobile, subject,
 * status and assigned tutors, and a count line reports the total. The add and assign screens are
 * started for a result. follow builds each one from the list's started intent, runs the test's
 * steps on it and hands its result code back so the list can update.
 */
package co.valmera.app.ui.tutor.enquiry

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EnquiriesTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Rows are read as CheckBoxes because ticking them selects enquiries for assigning.
     */
    private fun Activity.rows() = requireViewById<LinearLayout>(R.id.ll_enquiries).let { l -> (0 until l.childCount).map { l.getChildAt(it) as CheckBox } }
    private fun Activity.count() = requireViewById<TextView>(R.id.tv_enquiry_count).text.toString()
    /**
     * Collects the shown texts under the content view, which the tests search for refusal
     * messages.
     */
    private fun Activity.shown() = shownTexts(requireViewById<View>(android.R.id.content))

    /** The tutor's home, its drawer's Enquiries, and the list's first page. */
    private fun openList(): EnquiriesActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_enquiries).performClick()
        val list = Robolectric.buildActivity(EnquiriesActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        waitFor { list.count().isNotEmpty() }
        return list
    }

    /** Runs the screen the list started, then hands its result back to the list. */
    private fun <T : Activity> EnquiriesActivity.follow(type: Class<T>, work: (T) -> Unit): T {
        // Must come after the tap that starts the screen, since it takes the list's next
        // started-for-result intent. The work runs to completion before the result is delivered
        // with null data, so the list gets whatever result code the screen set.
        val started = shadowOf(this).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(type, started.intent).setup().visible().get()
        work(screen)
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        return screen
    }

    private fun AddEnquiryActivity.fill(name: String, mobile: String) {
        requireViewById<EditText>(R.id.et_enquiry_name).setText(name)
        requireViewById<EditText>(R.id.et_enquiry_mobile).setText(mobile)
        requireViewById<EditText>(R.id.et_enquiry_subject).setText("Biology")
        requireViewById<View>(R.id.btn_save_enquiry).performClick()
    }

    @Test
    fun theDrawerListsTheEnquiriesWhichASearchOrATutorNarrows() {
        val list = openList()
        // The seed holds three enquiries for this org, and the one with no tutor reads not
        // assigned.
        assertEquals("3 enquiries", list.count())
        assertEquals(listOf(
            "Leela Menon (9876511003) · Chemistry · new · Dev Menon",
            "Arjun Das (9876511002) · Physics · contacted · Asha Rao",
            "Pooja Nair (9876511001) · Mathematics · new · not assigned"), list.rows().map { it.text.toString() })
        list.requireViewById<EditText>(R.id.et_enquiry_search).setText("pooja")
        list.requireViewById<View>(R.id.btn_enquiry_search).performClick()
        waitFor { list.count() == "1 enquiries" }
        assertEquals("Pooja Nair (9876511001) · Mathematics · new · not assigned", list.rows().single().text.toString())

        list.requireViewById<EditText>(R.id.et_enquiry_search).setText("")
        list.requireViewById<View>(R.id.btn_enquiry_search).performClick()
        waitFor { list.count() == "3 enquiries" }
        // Choosing a tutor in the spinner refilters without a search tap, so only the row assigned
        // to that tutor remains.
        list.requireViewById<Spinner>(R.id.sp_enquiry_tutor).setSelection(2) // Dev Menon
        waitFor { list.rows().size == 1 && list.rows()[0].text.startsWith("Leela") }
        assertEquals("1 enquiries", list.count())
    }

    @Test
    fun anEnquiryAddedFromTheListIsTheTutorsAndShowsFirst() {
        val list = openList()
        list.requireViewById<View>(R.id.btn_add_enquiry).performClick()
        list.follow(AddEnquiryActivity::class.java) { add ->
            add.fill("Sara Khan", "9876511009")
            waitFor { add.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
            assertEquals("Enquiry added", ShadowToast.getTextOfLatestToast())
        }
        waitFor { list.count() == "4 enquiries" }
        // The new enquiry is assigned to the signed-in tutor and becomes the first row.
        assertEquals("Sara Khan (9876511009) · Biology · new · Asha Rao", list.rows()[0].text.toString())
    }

    @Test
    fun anEnquiryWithABadOrKnownMobileIsRefusedWithItsReason() {
        standIn.signInSeeded("9876500001")
        val add = Robolectric.buildActivity(AddEnquiryActivity::class.java).setup().visible().get()
        // Five digits fail the 10-digit check, the next mobile belongs to a seeded enquiry, and a
        // blank name with a new mobile fails the name check; the screen stays open through all
        // three.
        add.fill("Sara Khan", "98765")
        waitFor { "Enter a 10-digit mobile number" in add.shown() }
        add.fill("Sara Khan", "9876511001")
        waitFor { "An enquiry with this mobile number exists" in add.shown() }
        add.fill(" ", "9876511009")
        waitFor { "Enter the enquirer's name" in add.shown() }
        assertFalse(add.isFinishing)
        // None of the three tries reached the server, which still holds the three seeded
        // enquiries.
        assertEquals(3, standIn.server.enquiries.enquiries[1]!!.size)
    }

    @Test
    fun tickedEnquiriesAreAssignedToTheTickedTutorsAndNoTutorIsRefused() {
        val list = openList()
        // Row 0 is already assigned to the tutor ticked below, so after these two rows are
        // assigned, three rows show that tutor.
        list.rows()[1].isChecked = true // Arjun
        list.rows()[2].isChecked = true // Pooja
        list.requireViewById<View>(R.id.btn_assign_enquiries).performClick()
        list.follow(AssignLeadActivity::class.java) { assign ->
            val tutors = assign.requireViewById<LinearLayout>(R.id.ll_assign_tutors)
            waitFor { tutors.childCount == 2 }
            assign.requireViewById<View>(R.id.btn_assign).performClick()
            // Assigning with no tutor ticked is refused and keeps the screen open.
            waitFor { "Pick at least one tutor" in assign.shown() }
            assertFalse(assign.isFinishing)
            (0 until tutors.childCount).map { tutors.getChildAt(it) as CheckBox }.first { it.text == "Dev Menon" }.isChecked = true
            assign.requireViewById<View>(R.id.btn_assign).performClick()
            waitFor { assign.isFinishing }
        }
        waitFor { list.rows().count { it.text.endsWith("· Dev Menon") } == 3 }
        assertEquals("3 enquiries", list.count())
    }

    @Test
    fun theListComesInPagesOfTwentyUntilTheCountIsReached() {
        val stored = standIn.server.enquiries.enquiries[1]!!
        // 20 more enquiries make 23 in all. Each mobile is 90000000 plus i padded to two digits,
        // e.g. 9000000007 for i = 7.
        for (i in 1..20) stored.add(JsonObject().apply {
            addProperty("id", 100 + i); addProperty("name", "Caller $i"); addProperty("mobile", "90000000%02d".format(i))
            addProperty("status", "new"); add("tutorIds", JsonArray())
        })
        val list = openList()
        assertEquals("23 enquiries", list.count())
        // The first page holds 20 rows, and the more button shows while fewer rows than the count
        // are loaded.
        assertEquals(20, list.rows().size)
        val more = list.requireViewById<View>(R.id.btn_enquiry_more)
        assertTrue(more.isShown)
        more.performClick()
        // The more button loads the last 3, after which the rows match the count and the button
        // hides.
        waitFor { list.rows().size == 23 }
        assertEquals("Pooja Nair (9876511001) · Mathematics · new · not assigned", list.rows().last().text.toString())
        assertFalse(more.isShown)
        // isValidRange refuses an end date before the start date but accepts the same date for
        // both.
        assertFalse(list.presenter.isValidRange("2026-12-10", "2026-12-01"))
        assertTrue(list.presenter.isValidRange("2026-12-01", "2026-12-01"))
    }
}
