/*
 * Exercises the server-driven cards on the home's fifth pager page and the parent's dynamic store.
 * cards signs in a seeded user, opens that page, waits for a given card count and lays the list
 * out at a fixed size, so rows exist for text and click checks. keepCards cuts the server's seeded
 * "home" list down before the home loads. The tests check what each layout shows, the intents and
 * analytics events that actions produce, topic choices saved to the server, the presenter's query
 * variables for each user type, card ordering and dropping, and maintenance handling in the store.
 */
package co.valmera.app.ui.common.dynamiccard

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.wellenia.presenter.WelleNiaPresenterFactory
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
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
import scheduler.AppSchedulerProvider
import testsupport.StandIn
import testsupport.goOnline
import testsupport.shownTexts
import testsupport.waitFor

/** The server-driven cards on the home's "For you" tab (seeded list "home"). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CardsTest {

    /**
     * A new rule and server for each test method.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The cards tab of [mobile]'s home, once [n] cards show: the home and the card list. */
    private fun cards(mobile: String, type: Class<out HomeActivity>, n: Int): Pair<HomeActivity, RecyclerView> {
        standIn.signInSeeded(mobile)
        val home = Robolectric.buildActivity(type).setup().visible().get()
        // Index 4 exists only once the adapter has more than four pages.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 4 }
        home.binding.viewPagerHome.currentItem = 4
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one WelleNiaFragment is attached to the home.
        val list = home.supportFragmentManager.fragments.filterIsInstance<WelleNiaFragment>().single().requireView().requireViewById<RecyclerView>(R.id.rv_cards)
        waitFor { list.adapter?.itemCount == n }
        assertEquals(n, list.adapter?.itemCount)
        // The width is 1080 exactly and the height is unspecified, then the list is laid out 6000
        // tall. With no real layout pass, this is what binds rows for the cards that fit, and only
        // those rows are seen by getChildAt and shownTexts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1080, 6000)
        return home to list
    }

    @Test
    fun theStudentsHomeShowsEachCardWithItsItemsAndTheirOwnMarks() {
        // The student gets 35 cards, which includes the tests card.
        val (_, list) = cards("9876500002", StudentHomeActivity::class.java, 35)
        val texts = shownTexts(list)
        listOf("Welcome to Valmera", "Join a batch", "Popular courses", "Algebra Basics", "Rs 399", "Batch invites", "Class 12 Physics",
            "Your test marks", "Algebra unit test", "45 / 50 in Class 10 Maths").forEach { assertTrue("$it in $texts", it in texts) }
        // the card without data is left out; the tests card lists only the student's own marks
        assertFalse(texts.any { it.startsWith("Geometry quiz") })
    }

    @Test
    fun aCardsActionsOpenTheirDeeplinksAndAnAcceptIsKept() {
        val (home, list) = cards("9876500001", HomeActivity::class.java, 34) // a tutor has no marks: no tests card
        // The first card's inner item list.
        val welcome = list.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)!!
        welcome.getChildAt(0).performClick()
        // The welcome item opens the home again with a deeplink to BATCH_CODE.
        assertEquals("BATCH_CODE", homeDeeplink(shadowOf(home).nextStartedActivity, HomeActivity::class.java))

        val course = list.getChildAt(1).findViewById<androidx.viewpager.widget.ViewPager>(R.id.adjustable_view_pager)!!
        course.getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        // A course item opens the course detail screen for course 7.
        assertEquals(CourseDetailActivity::class.java.name to 7, opened.component?.className to opened.getIntExtra(CourseDetailActivity.PARAM_COURSE_ID, 0))
        // The action is logged with the screen it came from.
        assertEquals("SCREEN_HOME", AnalyticsTracker.events.last { it.name == "cards_card_action" }.params["source"])

        val invite = list.getChildAt(2).findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)
        // Accepting an invite opens the home with a BATCH_INVITE deeplink.
        invite.findViewById<View>(R.id.iv_accept)!!.performClick()
        assertEquals("BATCH_INVITE", homeDeeplink(shadowOf(home).nextStartedActivity, HomeActivity::class.java))
        // Rebinding and laying out again shows that the card kept the accept as "Accepted".
        list.adapter!!.notifyItemChanged(2)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1080, 6000)
        assertTrue("Accepted" in shownTexts(list.getChildAt(2)))
    }

    /** The screen of the deeplink that [intent] hands back to the home [home] it opens. */
    @Suppress("DEPRECATION")
    private fun homeDeeplink(intent: android.content.Intent, home: Class<*>): String? {
        // Fails unless the intent targets the expected home class.
        assertEquals(home.name, intent.component?.className)
        return intent.getParcelableExtra<co.valmera.app.data.model.common.deeplink.DeeplinkModel>(HomeActivity.EXTRA_DEEPLINK)?.screen
    }

    /** Keeps only the seeded home cards named [ids], in that order. */
    private fun keepCards(vararg ids: String) {
        // The list is read and replaced before the home loads, so the app only ever sees the kept
        // cards.
        val seeded = standIn.server.cards.lists[1]!!["home"]!!
        // The ids are kept in the order given, and single() throws if an id is missing from the
        // seed or appears twice.
        standIn.server.cards.lists[1]!!["home"] = com.google.gson.JsonArray().apply { ids.forEach { id -> add(seeded.single { it.asJsonObject["id"].asString == id }) } }
    }

    @Test
    fun cardsOfEachLayoutShowTheirFieldsAndTheStickyCardOpensItsAction() {
        // One card of each of five layouts.
        keepCards("tip-of-day", "featured-courses", "class-requests", "this-month", "live-now")
        val (home, list) = cards("9876500002", StudentHomeActivity::class.java, 5)
        val texts = shownTexts(list)
        listOf("Tip of the day", "Practise one past paper every week", "Past papers", "Open", "Featured", "Geometry Starter", "Rs 799", "Class 9",
            "Class requests", "Extra class on Sunday", "This month", "12", "Classes attended", "Live now", "Weekly doubt class", "Join")
            .forEach { assertTrue("$it in $texts", it in texts) }
        // Tapping the live-now item starts an intent whose data is "LIVE_CLASS", with "401" as
        // paramOne.
        list.getChildAt(4).findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0).performClick()
        val live = shadowOf(home).nextStartedActivity
        assertEquals("LIVE_CLASS" to "401", live.data.toString() to live.getStringExtra("paramOne"))

        val sticky = home.binding.clFixedCard.root
        // The sticky card sits outside the list and is shown once its data loads.
        waitFor { sticky.isShown }
        assertTrue(shownTexts(sticky).containsAll(listOf("Cell Biology at Rs 799", "Offer ends Sunday", "Buy now")))
        sticky.findViewById<View>(R.id.ll_see_all)!!.performClick()
        // Its see-all action opens course 9.
        assertEquals(9, shadowOf(home).nextStartedActivity.getIntExtra(CourseDetailActivity.PARAM_COURSE_ID, 0))
    }

    @Test
    fun aTopicTappedOnTheSubCategoryCardIsSavedAndShowsAdded() {
        keepCards("my-topics")
        val (_, list) = cards("9876500002", StudentHomeActivity::class.java, 1)
        // Lays the list out again on each call, so the row reflects its latest bind. It returns
        // null while no row shows the name, which the poll below tolerates.
        val row = { name: String ->
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1080, 6000)
            list.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.let { t -> (0 until t.childCount).map { t.getChildAt(it) }.firstOrNull { name in shownTexts(it) } }
        }
        // A topic the student already has shows "Added", and one they lack shows "Add".
        assertTrue("Added" in shownTexts(row("Class 10 Maths")!!))
        assertTrue("Add" in shownTexts(row("JEE")!!))
        row("JEE")!!.performClick()
        waitFor { row("JEE")?.let { "Added" in shownTexts(it) } == true }
        // The tapped topic is saved, so the server's interests for 102 become 11 and 21.
        assertEquals(setOf(11, 21), standIn.server.store2.interests[102])
    }

    @Test
    fun studentIdGoesWithTheCardQueriesOnlyForAParent() {
        // The presenter is built without a view, so buildQueryParams can be called directly.
        val presenter = WelleNiaPresenterFactory.newInstance<app.wellenia.presenter.WelleNiaView>(standIn.dataManager, AppSchedulerProvider(), CompositeDisposable())
        standIn.signIn("""{"id": 101, "orgId": 1, "userType": 3}""")
        val tutor = presenter.buildQueryParams("q")
        assertEquals("q", tutor.get("query").asString)
        // For this user type, the variables carry no studentId.
        assertFalse(tutor.getAsJsonObject("variables").has("studentId"))
        // After signing in as userType 2, the variables carry the access token and a studentId,
        // held as a string.
        standIn.signIn("""{"id": 103, "orgId": 1, "userType": 2}""")
        val parent = presenter.buildQueryParams("q").getAsJsonObject("variables")
        assertEquals(standIn.dataManager.getAccessToken(), parent.get("token").asString)
        assertTrue(parent.get("studentId").isJsonPrimitive && parent.get("studentId").asJsonPrimitive.isString)
    }

    @Test
    fun aCardTheServerCannotAnswerIsLeftOutAndAMovedOneGoesWhereItIsSent() {
        // Card b carries newPosition -1 and ends up ahead of a.
        standIn.server.cards.lists[1]!!["home"] = JsonParser.parseString("""[
            {"id": "a", "type": "text_list", "data": {"heading": "First"}},
            {"id": "b", "type": "info_1", "data": {"heading": "Moved"}, "newPosition": -1}]""").asJsonArray
        // Typed "fixed" with no data. It is left out of the list, which is why only two cards
        // show.
        standIn.server.cards.lists[1]!!["home"]!!.add(JsonParser.parseString("""{"id": "missing", "type": "fixed"}"""))
        val (_, list) = cards("9876500001", HomeActivity::class.java, 2)
        // The first text of each row gives the order, with the moved card first.
        assertEquals(listOf("Moved", "First"), (0 until list.childCount).map { shownTexts(list.getChildAt(it)).first() })
    }

    /** The parent's "Explore" tab: the dynamic store of the seeded store "explore". */
    private fun explore(): Pair<HomeActivity, co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment> {
        standIn.signInSeeded("9876500003")
        val home = Robolectric.buildActivity(co.valmera.app.ui.parent.home.ParentHomeActivity::class.java).setup().visible().get()
        // The store is the fourth page, so more than three pages must exist.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 3 }
        home.binding.viewPagerHome.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.supportFragmentManager.fragments.filterIsInstance<co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment>().single()
    }

    @Test
    fun theDynamicStoreShowsOneTabOfCardsPerStoreTab() {
        goOnline()
        val (_, store) = explore()
        val pager = store.requireView().requireViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The store has two tabs, with the titles checked below.
        waitFor { pager.adapter?.count == 2 }
        assertEquals(listOf("Courses", "Free"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        // Re-read on each poll, because the adapter creates the first tab's fragment lazily.
        val page = { (pager.adapter as adapter.TabsPagerAdapter).getItem(0) }
        var cards: RecyclerView? = null
        // The pager only makes page views when it is measured and laid out, so each poll lays it
        // out again until the first page's card list exists.
        waitFor { pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY)); pager.layout(0, 0, 1080, 1800); cards = page().view?.findViewById(R.id.rv_cards); cards != null }
        val first = cards!!
        // The first tab holds one card, and its texts are read after a layout 3000 tall.
        waitFor { first.adapter?.itemCount == 1 }
        first.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); first.layout(0, 0, 1080, 3000)
        assertTrue(shownTexts(first).containsAll(listOf("Maths courses", "Algebra Basics", "Geometry Starter")))
    }

    @Test
    fun aStoreInMaintenanceSaysSoAndItsRetryLoadsTheTabsOnceItIsBack() {
        goOnline()
        // While the server reports maintenance, the store shows its error container with "Update
        // mode on" instead of tabs.
        standIn.server.cards.maintenance[1] = "update_mode"
        val (_, store) = explore()
        val root = store.requireView()
        waitFor { root.requireViewById<View>(R.id.errorContainer).isShown }
        assertTrue("Update mode on" in shownTexts(root))
        // Once maintenance is cleared, Retry loads both tabs and hides the error container.
        standIn.server.cards.maintenance.clear()
        root.requireViewById<View>(R.id.btnRetry).performClick()
        val pager = root.requireViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        waitFor { pager.adapter?.count == 2 }
        assertFalse(root.requireViewById<View>(R.id.errorContainer).isShown)
    }
}
