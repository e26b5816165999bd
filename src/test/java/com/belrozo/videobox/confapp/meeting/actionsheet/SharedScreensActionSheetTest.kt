/*
 * Tests the shared-screens sheet of the meeting screen against the meeting instance held by
 * ConfContextHolder, which is reset before each test. A share started before the sheet opens is
 * listed straight away. A share started while the sheet is open appears only after the main looper
 * runs. Tapping a row switches the viewed share to that user and dismisses the sheet.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.shownTexts
import us.zoom.proguard.ConfContextHolder
import us.zoom.videomeetings.R

/** Choosing among the screens shared in the meeting; a share started while the sheet shows is added to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SharedScreensActionSheetTest {
    @get:Rule val standIn = StandIn()

    @Before fun newMeeting() = ConfContextHolder.reset()

    @Test
    fun listsSharesFollowsChangesAndPicksOne() {
        val inst = ConfContextHolder.getInstance().confInst
        // Starts a share for user id 2. The list shows it as the user's name followed by "'s
        // screen".
        inst.startShare(2, "Asha Rao")
        val activity = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java).putExtra(ConfActivity.EXTRA_MEETING_ID, "901"))
            .setup().get()
        activity.requireViewById<View>(R.id.zm_conf_shared_screens_button).performClick()
        // The sheet is registered under its class name as the fragment tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(SharedScreensActionSheet::class.java.name) as SharedScreensActionSheet
        val list = sheet.requireView().requireViewById<ViewGroup>(R.id.zm_shared_screens_list)
        assertEquals(listOf("Asha Rao's screen"), shownTexts(list))

        inst.startShare(3, "Dev Menon")
        // The new share reaches the list through work posted to the main looper, so the list is
        // checked only after idling.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Asha Rao's screen", "Dev Menon's screen"), shownTexts(list))
        // Rows follow share order: child 1 is the second share, user 3. That is why
        // viewingShareUserId must become 3.
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(3L, inst.viewingShareUserId)
        assertNull(activity.supportFragmentManager.findFragmentByTag(SharedScreensActionSheet::class.java.name))
    }
}
