/*
 * Drives the store's bundle, category and tag screens end to end under Robolectric. Each test
 * signs in a seeded user through the standIn rule and clicks real views. Robolectric does not
 * start activities by itself, so each test reads the intent a screen started with
 * shadowOf(...).nextStartedActivity and builds the next screen from it. Screens that return a
 * result are finished and their result is handed back by hand through returnResult. The checks
 * read both what is shown and the state held by standIn.server, which the screens read and write
 * through their requests.
 */
package co.valmera.app.ui.common.videostore

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.common.zalnoria.RecommendBundleCourseActivity
import com.razorpay.Checkout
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
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import testsupport.StandIn
import testsupport.rows
import testsupport.texts
import testsupport.shownTexts
import testsupport.waitFor

/** Bundles and categories of the store, from the seeded users' store course detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Store4JobsTest {

    /**
     * seeded = true gives every test the same seeded users, courses, coupons and tags, and the
     * counts, prices and names asserted below depend on that data.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The course detail of course 7 for the seeded user of that mobile. */
    private fun detail(mobile: String): CourseDetailActivity {
        standIn.signInSeeded(mobile)
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().visible().get()
        // Waiting for the title keeps callers from clicking before course 7 has loaded.
        waitFor { shownTexts(detail.window.decorView).contains("Algebra Basics") }
        return detail
    }

    @Test
    fun d4AStudentBuysACourseWithACourseRecommendedWithIt() {
        val detail = detail("9876500004")
        detail.requireViewById<Button>(R.id.btn_course_bundle).performClick()
        // The bundle screen is built from the intent the bundle button started, so it opens for
        // course 7.
        val screen = Robolectric.buildActivity(RecommendBundleCourseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        val box = screen.requireViewById<LinearLayout>(R.id.ll_bundle_courses)
        // The rows are read again on each call rather than kept, because the row count changes
        // from 3 to 1 after the purchase below.
        fun rows() = box.children.map { it as CheckBox }.toList()
        waitFor { rows().size == 3 }
        assertEquals(listOf("Algebra Basics (₹399)", "Geometry Starter (₹799)", "Cell Biology (₹799)"), rows().map { it.text.toString() })
        // Row 0 is course 7 itself, checked and disabled, so the bundle cannot leave it out.
        assertTrue(rows()[0].isChecked)
        assertFalse(rows()[0].isEnabled)
        rows()[1].performClick()
        val total = screen.requireViewById<TextView>(R.id.tv_bundle_total)
        // Rows 0 and 1 are checked, so the total is 399 + 799 = 1198, shown with a thousands
        // separator as ₹1,198.
        assertEquals("Total: ₹1,198", total.text.toString())
        waitFor { shownTexts(screen.window.decorView).contains("Coupons: WELCOME10, FLAT200") }
        assertTrue(shownTexts(screen.window.decorView).contains("Coupons: WELCOME10, FLAT200"))

        val buy = screen.requireViewById<Button>(R.id.btn_buy_bundle)
        buy.performClick() // no payment made: the order stays unpaid
        waitFor { ShadowToast.getTextOfLatestToast() == "The payment was not made" }
        // single() fails unless exactly one order exists. The amount here is in whole rupees,
        // 1198, not paise.
        val order = standIn.server.bundles.orders.values.single()
        assertEquals(1198L, order.get("amount").asLong)
        assertFalse(order.get("paid").asBoolean)

        // With a payment id set, the next checkout succeeds, so the second click pays for the
        // bundle.
        Checkout.nextPaymentId = "pay_bundle_1"
        buy.performClick()
        // Courses the student now owns drop out of the list, so only the unchecked row remains.
        waitFor { rows().size == 1 }
        assertEquals("The bundle's courses are yours", ShadowToast.getTextOfLatestToast())
        // Each bought entry pairs a number for the signed-in student with a course id. Courses 7
        // and 8 were in the bundle and course 9 was not.
        assertTrue(standIn.server.store.bought.containsAll(listOf("104:7", "104:8")))
        assertFalse(standIn.server.store.bought.contains("104:9"))
        assertEquals(listOf("Cell Biology (₹799)"), rows().map { it.text.toString() })
    }

    /** Hands [screen]'s result back to [opener], which started it with [started]. */
    private fun returnResult(opener: Activity, started: Intent, screen: Activity) {
        // The screen's result is only complete once it finishes, so it is read after isFinishing
        // turns true.
        waitFor { screen.isFinishing }
        // The two activities are built separately and are not linked, so the result must be
        // delivered by hand. Passing the intent that started the screen lets Robolectric match it
        // to the opener's request and call the opener's onActivityResult.
        shadowOf(opener).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Every child must be a CheckBox, and any other view throws ClassCastException. The list is
     * built fresh on each call, so it includes rows added since the last call.
     */
    private fun boxes(box: LinearLayout) = box.children.map { it as CheckBox }.toList()

    @Test
    fun d11TheCoursesTutorAddsASubCategoryWhilePickingACategorysSubCategories() {
        // This seeded user is course 7's tutor, who has the edit button.
        val detail = detail("9876500001")
        detail.requireViewById<Button>(R.id.btn_edit_course).performClick()
        val edit = Robolectric.buildActivity(EditCourseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        val cards = edit.requireViewById<RecyclerView>(R.id.rv_categories)
        waitFor { "Maths" in shownTexts(cards) }
        // Card 0 is Maths, the course's first category, and its add icon opens the sub-category
        // picker.
        rows(cards)[0].requireViewById<View>(R.id.iv_add_sub_categories).performClick()
        // The started intent is kept so that returnResult can match the picker's result to this
        // launch.
        val started = shadowOf(edit).nextStartedActivity
        val screen = Robolectric.buildActivity(MultiItemSelectActivity::class.java, started).setup().visible().get()
        val box = screen.requireViewById<LinearLayout>(R.id.ll_sub_categories)
        waitFor { boxes(box).size == 2 }
        // Algebra starts checked, as a sub-category the course already has. Geometry is offered
        // but unchecked.
        assertEquals(listOf("Algebra" to true, "Geometry" to false), boxes(box).map { it.text.toString() to it.isChecked })
        val name = screen.requireViewById<EditText>(R.id.et_new_sub_category)
        // Lower-case "algebra" is refused as a duplicate of Algebra, so the name check ignores
        // case, and the message repeats the name as typed.
        name.setText("algebra")
        screen.requireViewById<Button>(R.id.btn_add_sub_category).performClick()
        waitFor { "algebra is already a sub-category of Maths" in texts(screen.window.decorView) }
        name.setText("Trigonometry")
        screen.requireViewById<Button>(R.id.btn_add_sub_category).performClick()
        // A new sub-category is added as a third box that is already checked.
        waitFor { boxes(box).size == 3 }
        assertEquals(listOf("Algebra" to true, "Geometry" to false, "Trigonometry" to true), boxes(box).map { it.text.toString() to it.isChecked })
        screen.requireViewById<Button>(R.id.btn_done_sub_categories).performClick()
        returnResult(edit, started, screen)
        waitFor { rows(cards); shownTexts(cards).containsAll(listOf("Algebra", "Trigonometry")) }
        assertTrue(shownTexts(cards).containsAll(listOf("Algebra", "Trigonometry")))
        edit.requireViewById<Button>(R.id.btn_update_course).performClick()
        // The two saved ids belong to the two checked sub-categories, Algebra and Trigonometry.
        // Geometry was left unchecked and is not saved.
        waitFor { standIn.server.store.courses[7]!!["categories"].asJsonArray[0].asJsonObject["subCat"].toString() == "[11,42]" }
        assertEquals("[11,42]", standIn.server.store.courses[7]!!["categories"].asJsonArray[0].asJsonObject["subCat"].toString())
    }

    @Test
    fun d11TheStoresCategoriesAreSearchedAndACategoryShowsItsCourses() {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // Page 1, the store, can only be selected once the pager has more than one page.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 1 }
        home.binding.viewPagerHome.currentItem = 1
        // Idling the main looper lets the pager attach the store fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the store fragment is missing or attached more than once.
        val store = home.supportFragmentManager.fragments.filterIsInstance<VideoStoreFragment>().single()
        store.requireView().requireViewById<TextView>(R.id.tv_store_categories).performClick()
        val screen = Robolectric.buildActivity(CategoryListingActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        val list = screen.requireViewById<RecyclerView>(R.id.rv_store_categories)
        fun titles() = rows(list).map { it.requireViewById<TextView>(R.id.tv_title_category) }
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Maths", "Biology"), titles().map { it.text.toString() })
        val search = screen.requireViewById<EditText>(R.id.et_search_categories)
        // The search matches part of a name and ignores case, so "bio" finds Biology.
        search.setText("bio")
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Biology"), titles().map { it.text.toString() })
        search.setText("art")
        // With no match the list empties and a message takes its place.
        waitFor { list.adapter?.itemCount == 0 }
        assertTrue("No category matches" in shownTexts(screen.window.decorView))
        // Clearing the text restores both categories before one is opened.
        search.setText("")
        waitFor { list.adapter?.itemCount == 2 }
        // Title 0 is Maths, and its courses show on this same screen without a new activity.
        titles()[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { shownTexts(screen.window.decorView).containsAll(listOf("Algebra Basics", "Geometry Starter")) }
        // Cell Biology belongs to Biology, so it must not show under Maths.
        assertFalse("Cell Biology" in shownTexts(screen.window.decorView))
    }

    @Test
    fun d11ATutorAddsAResourceTagFromAFoldersTags() {
        standIn.signInSeeded("9876500001")
        // The folder form is opened directly with the free-study type, not through another screen.
        val folder = Robolectric.buildActivity(NewFolderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewFolderActivity::class.java).putExtra(NewFolderActivity.PARAM_TYPE, NewFolderActivity.TYPE_FREE_STUDY)).setup().visible().get()
        val tags = folder.requireViewById<LinearLayout>(R.id.ll_folder_tags)
        waitFor { boxes(tags).size == 3 }
        // Checking Revision before leaving for the tag screen shows that earlier choices survive
        // the trip.
        boxes(tags)[1].performClick()
        folder.requireViewById<Button>(R.id.btn_new_tag).performClick()
        val started = shadowOf(folder).nextStartedActivity
        val screen = Robolectric.buildActivity(SelectTagsActivity::class.java, started).setup().visible().get()
        val name = screen.requireViewById<EditText>(R.id.et_tag_name)
        // "physics" is refused because Physics exists, so the tag check ignores case.
        name.setText("physics")
        screen.requireViewById<Button>(R.id.btn_add_tag).performClick()
        waitFor { "The tag physics exists" in texts(screen.window.decorView) }
        name.setText("Trigonometry")
        screen.requireViewById<Button>(R.id.btn_add_tag).performClick()
        returnResult(folder, started, screen)
        waitFor { boxes(tags).size == 4 }
        // Revision keeps its earlier check, the new Trigonometry comes back checked, and Physics
        // stays unchecked.
        assertEquals(listOf("Algebra" to false, "Revision" to true, "Physics" to false, "Trigonometry" to true), boxes(tags).map { it.text.toString() to it.isChecked })
        // The server now holds four tags under key 1: the three seeded tags plus Trigonometry.
        assertEquals(4, standIn.server.resources.tags[1]!!.size())
    }
}
