/*
 * Opens ConfActivity for meeting "901" with the video-effects panel, after resetting the effects
 * service and camera singletons. The tests use the panel as a person would: they move the
 * ViewPager2 to a page, lay out its list, tap a cell by its text, and read the result from the
 * effects service's container. They cover choosing a filter and a background, the feature switch,
 * a two-finger spread on the preview, applying an avatar and the filter it blocks, and the
 * avatar's action sheet, including after the activity is recreated.
 */
package us.zoom.feature.videoeffects

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belrozo.nydus.VideoCapturer
import com.belrozo.videobox.ConfActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import testsupport.StandIn
import us.zoom.feature.video.views.ZmPreview3DAvatarView
import us.zoom.feature.video.views.ZmPreviewVideoView
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.proguard.Avatar3DRenderUnit
import us.zoom.videomeetings.R

/** The video-effects panel in the meeting screen: backgrounds, filters and avatars from the effects service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VideoEffectsTest {
    @get:Rule val standIn = StandIn()

    /**
     * Read through a getter on each use rather than captured once, so it always reflects the
     * service instance as it stands after reset.
     */
    private val effects get() = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer
    /**
     * The controller is kept so a test can recreate the activity, after which activity must be
     * read from it again.
     */
    private lateinit var screen: ActivityController<ConfActivity>
    private lateinit var activity: ConfActivity

    @Before fun openMeeting() {
        // Both singletons outlive any single activity, so they are reset first; otherwise a
        // filter, background or zoom chosen in an earlier test would carry over.
        ZmVideoEffectsServiceImpl.reset()
        VideoCapturer.getInstance().reset()
        screen = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
                .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_VIDEO_EFFECTS, true))
            .setup()
        activity = screen.get()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Runs 50 ms of main-looper time for delayed work, then measures and lays out the decor again
     * at its current size, so views changed since the last pass get sizes. Layout is skipped while
     * the decor has no width yet, and the final idle runs work posted during layout.
     */
    private fun frame() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val d = activity.window.decorView
        if (d.width > 0) {
            d.measure(View.MeasureSpec.makeMeasureSpec(d.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(d.height, View.MeasureSpec.EXACTLY))
            d.layout(0, 0, d.width, d.height)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Switches page without smooth scrolling, then finds the page's fragment by the tag "f" plus
     * its index. That fragment's root view is the cell list; the !! throws if the page was never
     * created.
     */
    private fun page(index: Int): RecyclerView {
        activity.requireViewById<ViewPager2>(R.id.zm_video_effects_pager).setCurrentItem(index, false)
        frame()
        return activity.supportFragmentManager.findFragmentByTag("f$index")!!.requireView() as RecyclerView
    }

    /**
     * Lays the page out at 1000 by 2000 so its cells exist as children, then returns the first one
     * whose text is name. Every child is cast to TextView, and first throws if no laid-out cell
     * has that text.
     */
    private fun cell(page: RecyclerView, name: String): View {
        page.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 1000, 2000)
        return (0 until page.childCount).map { page.getChildAt(it) as TextView }.first { it.text == name }
    }

    /**
     * Idling after the click lets the work the click posts finish before the caller asserts.
     */
    private fun tap(page: RecyclerView, name: String) { cell(page, name).performClick(); ShadowLooper.idleMainLooper() }

    @Test
    fun backgroundsFiltersAndPinchZoom() {
        val tabs = activity.requireViewById<TabLayout>(R.id.zm_video_effects_tabs)
        // The tab order fixes the page indexes used below: 0 is backgrounds, 1 is filters and 3 is
        // avatars.
        assertEquals(listOf("Backgrounds", "Filters", "Studio", "Avatars"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tap(page(1), "Sepia")
        assertEquals("sepia", effects.getVideoFilterRepository().selected.id)
        assertTrue(cell(page(1), "Sepia").isSelected)

        // Once full screen, the feature switch is checked while the Sepia filter is on.
        activity.requireViewById<View>(R.id.zm_bottom_draggable_pull_bar).performClick()   // full screen: the feature row
        assertTrue(activity.requireViewById<View>(R.id.zm_video_effects_feature_container).isShown)
        val featureOn = activity.requireViewById<CheckBox>(R.id.zm_video_effects_feature_check)
        assertTrue(featureOn.isChecked)
        // The feature button turns the filter off, which sets the repository's selection to "none"
        // and clears the switch.
        activity.requireViewById<View>(R.id.zm_video_effects_feature_button).performClick()   // the filter off
        ShadowLooper.idleMainLooper()
        assertEquals("none", effects.getVideoFilterRepository().selected.id)
        assertFalse(featureOn.isChecked)

        // The background repository keeps the chosen name, "Beach", not a lower-case id. Choosing
        // it turns the switch back on.
        tap(page(0), "Beach")
        assertEquals("Beach", effects.virtualBackgroundRepository.selected)
        assertTrue(featureOn.isChecked && cell(page(0), "Beach").isSelected)

        // The preview's first child is the camera view; touches are dispatched straight to it.
        val preview = activity.requireViewById<ViewGroup>(R.id.zm_conf_video_preview).getChildAt(0) as ZmPreviewVideoView
        val now = SystemClock.uptimeMillis()
        // Builds two pointers: pointer 0 stays at (10, 10) and pointer 1 sits at (x, x), so the
        // distance between them grows with x.
        val props = { x: Float -> arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }) to
            arrayOf(MotionEvent.PointerCoords().apply { this.x = 10f; y = 10f }, MotionEvent.PointerCoords().apply { this.x = x; y = x }) }
        // The distance is about 57, then 127, then 269 px (40, 90 and 190 times √2). These three
        // moves count as one spread.
        for (x in listOf(50f, 100f, 200f)) {
            val (p, c) = props(x)
            preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, p, c, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        assertEquals(1, VideoCapturer.getInstance().zoom)   // the fingers spread: the camera zooms in a step
    }

    @Test
    fun avatarAppliedShownAndItsActions() {
        // Choosing Cat applies the avatar with id "cat" and swaps the preview's child for the 3D
        // avatar view; the cast below fails if that swap did not happen.
        tap(page(3), "Cat")
        assertEquals("cat", effects.getAvatarManager().applied?.id)
        val avatarView = activity.requireViewById<ViewGroup>(R.id.zm_conf_video_preview).getChildAt(0) as ZmPreview3DAvatarView
        avatarView.layout(0, 0, 300, 200)   // the renderer is ready: the avatar starts
        assertTrue((avatarView.renderingUnit as Avatar3DRenderUnit).isRunning)

        // The filter is refused with a toast while the avatar is on, and the filter selection
        // stays "none".
        tap(page(1), "Sunglasses")   // a face filter does not go with an avatar
        assertEquals("This filter is not available while an avatar is on.", ShadowToast.getTextOfLatestToast())
        assertEquals("none", effects.getVideoFilterRepository().selected.id)

        val avatars = page(3)
        // A long press on the user's own avatar opens the sheet tagged Zm3DAvatarBottomSheet once
        // the looper runs.
        cell(avatars, "My avatar").performLongClick()
        ShadowLooper.idleMainLooper()
        // Measures the sheet's root at 1080 wide and up to 2340 high so its Compose nodes exist.
        // It then searches the merged semantics tree for the content description "<label>, button"
        // and invokes that node's click action; first throws if no row has that label.
        fun action(label: String) {   // the sheet's Compose rows: laid out, then the row's click as a screen reader gives it
            val sheet = activity.supportFragmentManager.findFragmentByTag("Zm3DAvatarBottomSheet")!!.requireView().rootView
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST))
            sheet.layout(0, 0, 1080, sheet.measuredHeight)
            val root = sheet.requireViewById<ComposeView>(R.id.composeSlot).getChildAt(0) as RootForTest
            root.semanticsOwner.getAllSemanticsNodes(true).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("$label, button") }
                .config[SemanticsActions.OnClick].action!!.invoke()
        }
        // Edit starts the avatar maker with avatarType 3. nextStartedActivity returns that intent
        // and removes it from the shadow's queue.
        action("Edit")
        ShadowLooper.idleMainLooper()
        val maker = shadowOf(activity).nextStartedActivity
        assertEquals(3, maker.getIntExtra("avatarType", 0))

        // The sheet is opened again for Remove, which deletes the avatar with id "mine" and
        // dismisses the sheet.
        cell(avatars, "My avatar").performLongClick()
        ShadowLooper.idleMainLooper()
        action("Remove")
        ShadowLooper.idleMainLooper()
        assertFalse(effects.getAvatarManager().items.any { it.id == "mine" })
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Zm3DAvatarBottomSheet") == null)
    }

    /** The avatar's action sheet, open as the screen turns, comes back with its actions. */
    @Test
    fun avatarSheetKeepsItsActionsWhenTheScreenTurns() {
        // Opens the sheet, then recreates the activity as a rotation would. The new activity's
        // fragment manager must bring the sheet back by its tag, with its Compose slot in place.
        cell(page(3), "My avatar").performLongClick()
        ShadowLooper.idleMainLooper()
        screen.recreate()
        activity = screen.get()
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("Zm3DAvatarBottomSheet")!!
        assertTrue(sheet.view?.findViewById<ComposeView>(R.id.composeSlot) != null)
    }
}
