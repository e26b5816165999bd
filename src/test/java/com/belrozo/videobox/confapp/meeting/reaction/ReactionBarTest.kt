/*
 * Tests the meeting's reaction bar, with the emoji manager and user state singletons reset before
 * each test. A tap is checked in one of two places. For emoji, it is the manager's sent list,
 * whose last entry is the latest reaction. For the feedback and raise-hand toggles, it is the
 * local user's state in UserStateHolder. The More button opens the full emoji sheet, and picking
 * from it sends the emoji and closes the sheet.
 */
package com.belrozo.videobox.confapp.meeting.reaction

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import us.zoom.proguard.UserStateHolder
import us.zoom.videomeetings.R

/** The meeting's reaction bar (emoji, feedback toggles, raise hand) and the full emoji sheet it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReactionBarTest {
    @get:Rule val standIn = StandIn()

    @Before fun newMeeting() { ZmEmojiReactionMgr.reset(); UserStateHolder.reset() }

    @Test
    fun reactionsFeedbackRaiseHandAndFullSheet() {
        val activity = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java).putExtra(ConfActivity.EXTRA_MEETING_ID, "901"))
            .setup().get()
        // The panel must be shown before its buttons are tapped.
        activity.requireViewById<View>(R.id.zm_conf_reactions_button).performClick()
        assertTrue(activity.requireViewById<View>(R.id.zm_conf_reaction_panel).isShown)
        // This reference is read once. Every later sent.last() check relies on it reflecting
        // entries added afterwards.
        val sent = ZmEmojiReactionMgr.getInstance().sent

        activity.requireViewById<View>(R.id.btnClap).performClick()
        assertEquals("reaction:1:1", sent.last())
        val yes = activity.requireViewById<View>(R.id.yesBg)
        // Choosing yes both selects its background and sets the user's feedback to 2.
        yes.performClick()
        assertTrue(yes.isSelected)
        assertEquals(2, UserStateHolder.getInstance().myself.feedback)
        // Feedback is exclusive, so choosing no deselects yes.
        activity.requireViewById<View>(R.id.noBg).performClick()   // another feedback replaces it
        assertFalse(yes.isSelected)
        // Tapping the active choice again resets feedback to 0 instead of keeping it set.
        activity.requireViewById<View>(R.id.noBg).performClick()   // tapped again: cleared
        assertEquals(0, UserStateHolder.getInstance().myself.feedback)

        // Raising the hand flips raiseHandState and relabels the button to "Lower hand".
        activity.requireViewById<View>(R.id.raiseHandBg).performClick()
        assertTrue(UserStateHolder.getInstance().myself.raiseHandState)
        assertEquals("Lower hand", activity.requireViewById<TextView>(R.id.btnRaiseHand).text.toString())

        activity.requireViewById<View>(R.id.btnMoreEmojis).performClick()
        // Unlike the shared-screens sheet, this sheet is found under the literal tag
        // "ZmBaseFullEmojiSheet", not under its class name.
        val sheet = activity.supportFragmentManager.findFragmentByTag("ZmBaseFullEmojiSheet") as ZmFullEmojiSheet
        val grid = sheet.requireView().requireViewById<ViewGroup>(R.id.zm_full_emoji_grid)
        (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.first { it.text == "👍" }.performClick()
        // Idling lets the pick be sent and the sheet be removed. Afterwards the tag must no longer
        // resolve to a fragment.
        ShadowLooper.idleMainLooper()
        assertEquals("emoji:👍", sent.last())
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZmBaseFullEmojiSheet"))
    }
}
