package co.valmera.app.ui.common.videostore

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment
import co.valmera.app.ui.tutor.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The store jobs, from the seeded tutor's home: its STORE tab is the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoreJobsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The store page of the tutor's home, its tabs loaded. */
    private fun store(): Pair<HomeActivity, VideoStoreFragment> {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 1 }
        home.binding.viewPagerHome.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val store = home.supportFragmentManager.fragments.filterIsInstance<VideoStoreFragment>().single()
        waitFor { (store.requireView().requireViewById<ViewPager>(R.id.viewpager2).adapter?.count ?: 0) > 0 }
        return home to store
    }

    /** The shown tab's course rows, once [n]. */
    private fun rows(store: VideoStoreFragment, n: Int): List<String> {
        val pager = store.requireView().requireViewById<ViewPager>(R.id.viewpager2)
        val tab = store.childFragmentManager.fragments.filterIsInstance<CoursesTabFragment>().first { it.isFragmentVisible && it.view != null && (pager.adapter as adapter.TabsPagerAdapter).getItem(pager.currentItem) === it }
        val list = tab.requireView().requireViewById<RecyclerView>(R.id.rv_courses)
        waitFor { list.adapter?.itemCount == n }
        assertEquals(n, list.adapter?.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return shownTexts(list)
    }

    @Test
    fun d6d7StoreTabsListTheOrganisationsCoursesByCategoryWithSearch() {
        val (_, store) = store()
        val shown = shownTexts(store.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("All", "Maths", "Biology")))
        val all = rows(store, 4)
        assertTrue(all.toString(), all.containsAll(listOf("Algebra Basics", "Cell Biology", "₹399", "₹499", "20% off")))
        store.filterCourses("cell")
        assertEquals(listOf("Cell Biology"), rows(store, 1).filter { it == "Cell Biology" || it == "Algebra Basics" })
        store.requireView().requireViewById<ViewPager>(R.id.viewpager2).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rows(store, 2).containsAll(listOf("Algebra Basics", "Geometry Starter")))
    }
}
