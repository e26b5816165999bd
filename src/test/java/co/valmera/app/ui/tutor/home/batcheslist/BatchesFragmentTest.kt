/*
 * Tests the batch list fragment of the tutor home under Robolectric, hosted alone in
 * BatchesHostActivity so no home pager is involved. signedInTutor writes batches into the unseeded
 * rule's server and signs tutor 7 of org 1 in. It also sets the preferences the fragment reads:
 * session count, free trial and the poll index that the tests use for premium. open builds the
 * host and returns it along with the fragment's root view. The tests cover paging, search and
 * sort, the empty state with its help videos and paywall, row taps into batch details, the count
 * after adding students, guest mode and the call-help sheet.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.Manifest
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.AddStudentFromContactsActivityTest
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.home.CallHelpBottomSheet
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import testsupport.StandIn
import testsupport.waitFor

/** A tab host for the batch list, as the tutor home holds it. */
class BatchesHostActivity : BaseActivity(), BatchesFragment.OnFragmentInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the fragment's views inflate with the app
        // theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Injection runs before any view exists, as the base activity's members are used once the
        // fragment starts.
        activityComponent.injectBaseActivity(this)
        // A bare FrameLayout with the container id holds the fragment. The fragment has its own
        // view with the same id, which the tests read through its root, not through the host.
        setContentView(android.widget.FrameLayout(this).apply { id = R.id.batchListContainer })
        // commitNow attaches the fragment before onCreate returns, so open can find it by the
        // batches tag right after setup.
        supportFragmentManager.beginTransaction()
            .add(R.id.batchListContainer, BatchesFragment.newInstanceWithApiWork(null, null, true), "batches")
            .commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class BatchesFragmentTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server

    /** Signs tutor 7 of org 1 in, stores the session on the device and gives them [count] batches. */
    private fun signedInTutor(count: Int, freeTrial: Boolean = false, premium: Boolean = false) {
        for (i in 1..count) {
            server.batches[i] = JsonObject().apply {
                addProperty("id", i); addProperty("orgId", 1); addProperty("tutorId", 7)
                // Batch i is named Batch i padded to two digits and created at 1000 + i, so higher
                // numbers are newer. For example, batch 12 is Batch 12 with createdAt 1012.
                addProperty("name", "Batch %02d".format(i)); addProperty("code", "B$i")
                addProperty("createdAt", 1000L + i)
                add("students", JsonArray()); add("joinRequests", JsonArray())
            }
        }
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": 3, "name": "Asha", "mobile": "9876543210"}""")
        SharedPreferenceStore(standIn.app, "valmera_pref", "valmera_pref_app").apply {
            // The session count is 3 here. The guest test overwrites it with 4, which makes the
            // fragment show its guest state.
            setSessionCount(3)
            setFreeTrial(freeTrial)
            // Premium is expressed through the poll index: 1 when premium, otherwise 0.
            setPollIndex(if (premium) 1 else 0)
        }
    }

    private fun open(): Pair<BatchesHostActivity, View> {
        val host = Robolectric.buildActivity(BatchesHostActivity::class.java).setup().get()
        // The !! fails fast if the host's commit did not add the fragment.
        return host to host.supportFragmentManager.findFragmentByTag("batches")!!.requireView()
    }

    /** The batch names the list's rows show, each row bound as the list binds it. */
    private fun names(list: RecyclerView): List<String> = rows(list).map { it.requireViewById<TextView>(R.id.tvBatchName).text.toString() }

    /**
     * Creates and binds a fresh holder for every adapter position instead of reading attached
     * children, so rows off screen are included too. View type 0 is passed for every position,
     * which assumes the list has one row type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, it)
            holder.itemView
        }
    }

    @Test
    fun showsTheFirstPageThenTheNextOnScroll() {
        signedInTutor(35)
        val (_, root) = open()
        val list = root.requireViewById<RecyclerView>(R.id.batchRecyclerView)
        // The first page holds 30 of the 35 batches.
        waitFor { list.adapter?.itemCount == 30 }

        assertEquals(30, list.adapter?.itemCount)
        // The count text shows the server's total of 35, not the 30 loaded so far.
        assertEquals("35 batches", root.requireViewById<TextView>(R.id.batchCountText).text.toString())
        // The list container is shown when there are batches. The empty-state test expects it to
        // be gone.
        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.batchListContainer).visibility)
        // Newest first: batch 35 heads the list.
        assertEquals("Batch 35", names(list).first())

        // Scrolling to the last loaded row requests the next page. Its 5 batches bring the count
        // to 35, and the details endpoint has then been called exactly twice, once per page.
        list.scrollToPosition(29)
        waitFor { list.adapter?.itemCount == 35 }
        assertEquals(35, list.adapter?.itemCount)
        assertTrue(server.requests().count { it == "GET /api/v2/batches/details" } == 2)
    }

    @Test
    fun searchNarrowsAndSortOrdersByName() {
        signedInTutor(12)
        val (_, root) = open()
        val list = root.requireViewById<RecyclerView>(R.id.batchRecyclerView)
        waitFor { list.adapter?.itemCount == 12 }

        // Of Batch 01 to Batch 12, the names containing 1 are 01, 10, 11 and 12, which read 12,
        // 11, 10, 01 newest first.
        root.requireViewById<SearchView>(R.id.searchView).setQuery("1", false)
        waitFor { list.adapter?.itemCount == 4 }
        assertEquals(listOf("Batch 12", "Batch 11", "Batch 10", "Batch 01"), names(list))

        root.requireViewById<View>(R.id.sortLayout).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Robolectric's shadow exposes the popup's click listener, so the sort item is chosen
        // without the menu being shown.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.sort_option_batch_name))
        waitFor { names(list).firstOrNull() == "Batch 01" }
        // Sorting by name puts the same four in ascending order and changes the sort label.
        assertEquals(listOf("Batch 01", "Batch 10", "Batch 11", "Batch 12"), names(list))
        assertEquals("Batch name", root.requireViewById<TextView>(R.id.sortByText).text.toString())
    }

    @Test
    fun noBatchesShowsTheEmptyStateAndHelpAndCreatingIsBehindThePaywall() {
        signedInTutor(0, freeTrial = true)
        // Gives a help video only for the home_center slot, so the bottom slot has nothing to
        // show.
        SharedPreferenceStore(RuntimeEnvironment.getApplication(), "valmera_pref", "valmera_pref_app")
            .setHelpVideos(arrayListOf(HelpVideoData(type = "home_center", buttonText = "How to add a batch")))
        val (host, root) = open()
        // Waits for both the details call and the bottom note, which appears once the list is
        // known to be empty.
        waitFor { server.requests().contains("GET /api/v2/batches/details") && root.requireViewById<View>(R.id.bottomNote).visibility == View.VISIBLE }

        assertEquals(View.GONE, root.requireViewById<View>(R.id.batchListContainer).visibility)
        assertEquals("Add your first batch", root.requireViewById<TextView>(R.id.emptyStateText).text.toString())
        // With no batches, the count text is hidden rather than showing zero.
        assertEquals(View.GONE, root.requireViewById<View>(R.id.batchCountText).visibility)
        // A tutor sees the help video of the centre slot, and none in the bottom one.
        val centerHelp = root.requireViewById<View>(R.id.homeCenterHelp)
        assertEquals(View.VISIBLE, centerHelp.visibility)
        assertEquals("How to add a batch", centerHelp.requireViewById<TextView>(R.id.helpButton).text.toString())
        assertEquals(View.GONE, root.requireViewById<View>(R.id.homeBottomHelp).visibility)

        // Neither subscribed nor premium: the upgrade sheet, not the create screen.
        val fragment = host.supportFragmentManager.findFragmentByTag("batches")!!
        root.requireViewById<View>(R.id.emptyStateView).performClick()
        ShadowLooper.idleMainLooper()
        // With poll index 0, the tap shows the upgrade sheet as a child of the batches fragment
        // and starts no activity.
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG))
        assertNull(shadowOf(host).nextStartedActivity)

        // Poll index 1 set before the second tap opens the create screen instead.
        SharedPreferenceStore(host, "valmera_pref", "valmera_pref_app").setPollIndex(1)
        root.requireViewById<View>(R.id.emptyStateView).performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(CreateBatchActivity::class.java.name, next?.component?.className)
        // The batch count extra is 0 here. The -1 default would show that the extra was not sent.
        assertEquals(0, next?.getIntExtra("TOTAL_BATCH_COUNT", -1))
    }

    @Test
    fun addStudentsAndJoinRequestTapsOpenTheBatchOnTheirTab() {
        signedInTutor(1)
        val (host, root) = open()
        val list = root.requireViewById<RecyclerView>(R.id.batchRecyclerView)
        waitFor { list.adapter?.itemCount == 1 }
        // Uses the attached row, whose clicks start activities on the host.
        val row = list.getChildAt(0)

        row.requireViewById<View>(R.id.tvAddStudents).performClick()
        var next = shadowOf(host).nextStartedActivity
        assertEquals(BatchDetailsActivity::class.java.name, next.component?.className)
        // Add students opens batch details by batch code, on the StudentsFragment tab.
        assertEquals("B1", next.getStringExtra("PARAM_BATCH_CODE"))
        assertEquals("StudentsFragment", next.getStringExtra("param_open_tab"))

        row.requireViewById<View>(R.id.tvJoinRequests).performClick()
        next = shadowOf(host).nextStartedActivity
        assertTrue(next.getBooleanExtra("PARAM_OPEN_TAB_JOIN", false))
        // Join requests sends a boolean extra instead and no tab name.
        assertFalse(next.hasExtra("param_open_tab"))
    }

    /** "Add students" opens the batch on its students; those added from contacts there are counted on the row once back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun addStudentsOpensTheBatchOnItsStudentsAndTheRowCountsTheOnesAdded() {
        signedInTutor(1)
        // The contacts test's provider and the read permission let the contacts screen list
        // entries without asking.
        Robolectric.setupContentProvider(AddStudentFromContactsActivityTest.Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(standIn.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (host, root) = open()
        val list = root.requireViewById<RecyclerView>(R.id.batchRecyclerView)
        waitFor { list.adapter?.itemCount == 1 }
        list.getChildAt(0).requireViewById<View>(R.id.tvAddStudents).performClick()
        // The batch is started for a result, which lets the list refresh when it returns.
        val toBatch = shadowOf(host).nextStartedActivityForResult
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, toBatch.intent).setup().get()
        val tabs = batch.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        val page = batch.requireViewById<ScrollView>(R.id.sv_batch_details)
        val students = batch.requireViewById<View>(R.id.rv_students)
        // The batch screen is ready once its eight tabs exist and the page has scrolled to the top
        // of the students list.
        waitFor { tabs.childCount == 8 && page.scrollY > 0 && page.scrollY == students.top }
        assertEquals(students.top, page.scrollY)
        assertEquals(listOf("Students"), (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.filter { it.isSelected }.map { it.text.toString() })

        batch.requireViewById<View>(R.id.btn_add_from_contacts).performClick()
        val toContacts = shadowOf(batch).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(AddStudentFromContactsActivity::class.java, toContacts.intent).setup().get()
        (0..1).forEach { contacts.requireViewById<ListView>(R.id.lv_contacts).setItemChecked(it, true) }
        contacts.requireViewById<View>(R.id.btn_add_contacts).performClick()
        waitFor { contacts.isFinishing }
        // Results are handed back by hand, first from contacts to batch and then from batch to
        // host, because each activity was built separately here.
        shadowOf(batch).receiveResult(toContacts.intent, shadowOf(contacts).resultCode, null)
        batch.finish()
        shadowOf(host).receiveResult(toBatch.intent, shadowOf(batch).resultCode, null)
        // rows() rebinds the first position, so the count comes from the adapter's refreshed data:
        // 2 students.
        fun count() = rows(list).first().requireViewById<TextView>(R.id.tvStudentsCount).text.toString()
        waitFor { count() == "2 students" }
        assertEquals("2 students", count())
    }

    @Test
    fun joinRequestsAndTheFirstAvatarShowOnlyWhenThereAreSome() {
        signedInTutor(2)
        // Batch 2 gets one student and two join requests with student ids 11 and 12. Batch 1 keeps
        // its empty arrays.
        server.batches[2]!!.add("students", JsonArray().apply { add(JsonObject().apply { addProperty("id", 1); addProperty("name", "Ravi") }) })
        server.batches[2]!!.add("joinRequests", JsonArray().apply {
            for (i in 1..2) add(JsonObject().apply { addProperty("studentId", 10 + i); addProperty("name", "S$i") })
        })
        val (_, root) = open()
        val list = root.requireViewById<RecyclerView>(R.id.batchRecyclerView)
        waitFor { list.adapter?.itemCount == 2 }

        // Batch 2 heads the list with a student and two requests; batch 1 has neither.
        val (withSome, withNone) = rows(list)
        assertEquals(View.VISIBLE, withSome.requireViewById<View>(R.id.tvJoinRequests).visibility)
        // The request count goes into the label: two requests read 2 asked to join.
        assertEquals("2 asked to join", withSome.requireViewById<TextView>(R.id.tvJoinRequests).text.toString())
        assertEquals(View.VISIBLE, withSome.requireViewById<View>(R.id.ivStudentOne).visibility)
        assertEquals(View.GONE, withNone.requireViewById<View>(R.id.tvJoinRequests).visibility)
        assertEquals(View.GONE, withNone.requireViewById<View>(R.id.ivStudentOne).visibility)
    }

    @Test
    fun aGuestGetsTheLoginButtonAndTheFreeMaterialBannerAndNoFetch() {
        signedInTutor(3)
        // Session count 4 replaces the 3 set above. The visible login button shows that this makes
        // the user a guest here.
        SharedPreferenceStore(RuntimeEnvironment.getApplication(), "valmera_pref", "valmera_pref_app").setSessionCount(4)
        // Org 1's free resources hold one folder and no attachments, which is enough for the guest
        // banner to show.
        server.freeResources[1] = JsonObject().apply {
            add("folders", JsonArray().apply { add(JsonObject()) }); add("attachments", JsonArray())
        }
        val (host, root) = open()
        // Runs what setup posted. The guest branch must not request batches.
        ShadowLooper.idleMainLooper()

        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.loginButton).visibility)
        // A guest sees the login button and no sort control.
        assertEquals(View.GONE, root.requireViewById<View>(R.id.sortLayout).visibility)
        // The home's pager tells the tab it is shown: the organisation's free material is counted.
        @Suppress("DEPRECATION")
        host.supportFragmentManager.findFragmentByTag("batches")!!.setUserVisibleHint(true)
        waitFor { root.requireViewById<View>(R.id.guestBanner).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.guestAction).visibility)
        // Even after the tab is shown, no batch details request has been made.
        assertFalse(server.requests().contains("GET /api/v2/batches/details"))
    }

    @Test
    fun theHomesHelpButtonOpensTheServersCallHelpSheetWhichHandsOnTheDeeplink() {
        signedInTutor(0)
        server.addOrg(1, "valmera", JsonObject())
        server.home.org(1)
        server.homeTabs[1] = JsonArray().apply {
            add(JsonObject().apply { addProperty("id", 1); addProperty("key", "BATCHES"); addProperty("name", "Batches") })
        }
        // The call-help reply has a title and only cta1, whose deeplink names a screen.
        server.callHelp[1] = JsonParser.parseString(
            """{"title": "Need help?", "cta1": {"text": "Call us", "deeplink": {"screen": "SCREEN_CALL"}}}""").asJsonObject
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The help button appears once the home has loaded, so the test waits for it before
        // clicking.
        waitFor { home.binding.fabHome.visibility == View.VISIBLE }

        home.binding.fabHome.performClick()
        ShadowLooper.idleMainLooper()
        // The sheet is shown under the home's call-help tag after the looper is idled.
        val sheet = home.supportFragmentManager.findFragmentByTag(HomeActivity.CALL_HELP_TAG) as CallHelpBottomSheet
        val view = sheet.requireView()
        assertEquals("Need help?", view.requireViewById<TextView>(R.id.title).text.toString())
        // The reply has no cta2, so the second action's layout is hidden.
        assertEquals(View.GONE, view.requireViewById<View>(R.id.cta2Layout).visibility)
        view.requireViewById<View>(R.id.cta1Layout).performClick()
        // The deeplink's screen value becomes the data of the intent the home starts.
        assertEquals("SCREEN_CALL", shadowOf(home).nextStartedActivity.data.toString())
    }
}
