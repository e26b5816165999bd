/*
 * Inflates generated view binding classes with an inflater wrapped in AppTheme, then checks every
 * field it tests against findViewById on the root. Other tests check inflating with
 * attach-to-parent and check that bind on a layout missing its views throws a NullPointerException
 * whose message ends with the missing id.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    // The Material views (check boxes, radio buttons, tabs, app bar) need a MaterialComponents theme.
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The inflater comes from the themed wrapper, so every inflated view gets AppTheme.
     */
    private val inflater = LayoutInflater.from(context)

    /** The bound view is non-null, has the id, and is the view of that id in the inflated layout. */
    private fun assertBound(root: View, view: View?, id: Int) {
        assertNotNull(view)
        assertEquals(id, view!!.id)
        // assertSame checks identity: a field holding a different view with the same id fails
        // here.
        assertSame(view, root.findViewById(id))
    }

    @Test
    fun checkUserBindsTheViewsOfItsLayout() {
        val b = CheckUserBinding.inflate(inflater)
        assertBound(b.root, b.bDone, R.id.b_done)
        assertBound(b.root, b.clGuestLogin, R.id.cl_guest_login)
        assertBound(b.root, b.etMobile, R.id.et_mobile)
        assertBound(b.root, b.ivMainLogo, R.id.iv_main_logo)
        // Field names are the ids in camel case; for example, line_2 becomes line2 and
        // tv_title_mob_no becomes tvTitleMobNo.
        assertBound(b.root, b.line2, R.id.line_2)
        assertBound(b.root, b.tvTitleMobNo, R.id.tv_title_mob_no)
    }

    @Test
    fun checkboxGroupSheetBindsItsMaterialViews() {
        val b = BottomSheetCheckboxGroupBinding.inflate(inflater)
        assertBound(b.root, b.btnApply, R.id.btn_apply)
        assertBound(b.root, b.cbClass, R.id.cb_class)
        assertBound(b.root, b.cbTests, R.id.cb_tests)
        assertBound(b.root, b.rbGrp, R.id.rb_grp)
        assertBound(b.root, b.llClassesGrp, R.id.ll_classes_grp)
        assertBound(b.root, b.tvClearAll, R.id.tv_clear_all)
        // The radio buttons sit inside the group, so the lookup reaches below the root's children.
        assertSame(b.rbGrp, b.root.findViewById<View>(R.id.rb_my_classes)!!.parent)
    }

    @Test
    fun selectBatchesCoursesBindsAndAttachesToAParent() {
        val parent = FrameLayout(context)
        // With attach set to true, the inflated root is added to the FrameLayout.
        val b = SelectBatchesCoursesBinding.inflate(inflater, parent, true)
        assertSame(parent, b.root.parent)
        // btnDone is the field for id b_done in this layout.
        assertBound(b.root, b.btnDone, R.id.b_done)
        assertBound(b.root, b.tabLayout, R.id.tab_layout)
        assertBound(b.root, b.toolbar, R.id.toolbar)
        assertBound(b.root, b.viewPager, R.id.view_pager)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val root = FrameLayout(context)
        // An empty FrameLayout has none of the layout's views, so bind throws, and runCatching
        // keeps the exception for the checks below.
        val e = runCatching { MarketingCollateralBinding.bind(root) }.exceptionOrNull()
        assertTrue(e is NullPointerException)
        // The message is checked only for its ending, the resource name of the first view bind
        // could not find.
        assertTrue(e!!.message!!, e.message!!.endsWith("id/frame_layout"))
    }
}
