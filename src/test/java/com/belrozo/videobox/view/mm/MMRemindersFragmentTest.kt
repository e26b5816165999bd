/*
 * Tests of the reminders list. Each test seeds messages in a fresh messenger core and sets
 * reminders through ReminderRepositoryProvider's repository, with times relative to now. It then
 * opens the screen from a host activity through the started intent and waits for rows with
 * waitFor. The first test switches to the third tab, where only the reminder whose time has passed
 * remains. It removes that reminder and sees the empty state. The second test checks the wording
 * for a time an hour and a minute past.
 */
package com.belrozo.videobox.view.mm

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.google.android.material.tabs.TabLayout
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
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.ReminderRepositoryProvider
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** The reminders list opens through MMRemindersFragment.show, filters to past reminders, and a removed reminder leaves the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMRemindersFragmentTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun listsRemindersFiltersPastAndRemovesOne() {
        MessengerInst.core = ZoomMessenger()
        val session = MessengerInst.core.session("s1")
        session.messages.add(ZoomMessage("m1", "s1", 1000L, "Send the slides"))
        session.messages.add(ZoomMessage("m2", "s1", 2000L, "Call the parents"))
        val reminders = ReminderRepositoryProvider.getRepository(ChatMessengerInst.getInstance())
        // m1 is due 7,200,000 ms from now (two hours ahead) and m2 was due 600,000 ms ago (ten
        // minutes back). Only m2 survives the past filter.
        reminders.setReminder("s1", "m1", 1000L, System.currentTimeMillis() + 7_200_000)
        reminders.setReminder("s1", "m2", 2000L, System.currentTimeMillis() - 600_000)

        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        MMRemindersFragment.show(host)
        val screen = Robolectric.buildActivity(com.belrozo.videobox.SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.remindersList)
        waitFor { list.childCount == 2 }
        assertTrue(shownTexts(list).containsAll(listOf("Send the slides", "Call the parents")))

        // Tab index 2 is the past filter here: the list drops to the single reminder whose time
        // has gone by.
        screen.requireViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { list.childCount == 1 }
        assertEquals("Call the parents", shownTexts(list).first())

        // The row's Remove button deletes m2's reminder. m1's reminder stays in the repository,
        // hence a count of 1.
        list.getChildAt(0).findViewWithText("Remove").performClick()
        waitFor { list.childCount == 0 }
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.emptyView).visibility)
        assertTrue(shownTexts(screen.window.decorView).contains("No past reminders"))
        assertEquals(1, reminders.getCount())
    }

    @Test
    fun aReminderPastByAnHourAndAMinuteSaysOneHourAgo() {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.session("s1").messages.add(ZoomMessage("m1", "s1", 1000L, "Send the slides"))
        // 3,660,000 ms is one hour and one minute before now. The row reads "Reminded 1 hour ago",
        // so the extra minute does not show.
        ReminderRepositoryProvider.getRepository(ChatMessengerInst.getInstance())
            .setReminder("s1", "m1", 1000L, System.currentTimeMillis() - 3_660_000)

        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        MMRemindersFragment.show(host)
        val screen = Robolectric.buildActivity(com.belrozo.videobox.SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.remindersList)
        waitFor { list.childCount == 1 }
        // The shown texts are the assertion message, so a failure prints what the row did show.
        assertTrue(shownTexts(list).toString(), shownTexts(list).any { "Reminded 1 hour ago" in it })
    }

    /**
     * Collects views whose text matches [text] and returns the first Button among them, so a
     * TextView with the same word is passed over. Throws NoSuchElementException if there is no
     * such Button.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { it is Button }
}
