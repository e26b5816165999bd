/*
 * Opens the notification panel from the tutor home's bell, as the seeded user "9876500001", and
 * checks the received, sent and scheduled tabs. It also checks that a tap or "mark all read"
 * records reads on the server and that an empty tab shows its empty view. fragment() finds the
 * NotificationPanelFragment in its container, and rows() lays out the RecyclerView and returns
 * each child's shown texts. Tests wait on the adapter's item count before reading rows, since
 * lists load after the tab is shown.
 */
package co.valmera.app.ui.common.notifications

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelFragment
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotificationPanelTest {

    @get:Rule val standIn = StandIn(seeded = true)


    /**
     * The cast throws if the container holds a different fragment.
     */
    private fun fragment(screen: NotificationPanelActivity) =
        screen.supportFragmentManager.findFragmentById(R.id.fl_notifications) as NotificationPanelFragment

    private fun rows(screen: NotificationPanelActivity): List<List<String>> {
        val list = screen.requireViewById<RecyclerView>(R.id.rv_notifications)
        // Measuring with a zero spec, then laying out at 1000 × 2000 px, makes the RecyclerView
        // bind its children so childCount is meaningful; only rows that fit that height are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    private fun openFromHome(): NotificationPanelActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.iv_notification_panel).performClick()
        val intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(NotificationPanelActivity::class.java, intent).setup().visible().get()
        // Returns only once the received tab has loaded its one item.
        waitFor { fragment(screen).adapter?.itemCount == 1 }
        return screen
    }

    @Test
    fun theHomesBellOpensReceivedSentAndScheduledAndATapMarksRead() {
        val screen = openFromHome()
        // Each row's texts come in view order: title, message, then the formatted time.
        assertEquals(listOf(listOf("Fee query", "Can Ravi pay the fee next week?", "10 Dec 2026, 09:30 AM")), rows(screen))
        assertEquals("1 new notification", screen.requireViewById<TextView>(R.id.tv_new_notifications).text.toString())
        // Tab index 2 is the scheduled tab; its label carries the count.
        assertEquals("Scheduled (1)", screen.requireViewById<TabLayout>(R.id.tab_layout_notifications).getTabAt(2)!!.text)

        screen.requireViewById<RecyclerView>(R.id.rv_notifications).getChildAt(0).performClick()
        // The tap sends a read to the server, so the test waits until that notification's readBy
        // array has one entry.
        waitFor { standIn.server.notices.notifications[0].getAsJsonArray("readBy").size() == 1 }
        // Advances the main looper's clock by a second so work posted with a delay on it runs
        // before the counter is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        waitFor { screen.requireViewById<TextView>(R.id.tv_new_notifications).text.toString() == "No new notifications" }
        assertEquals("All read", screen.requireViewById<TextView>(R.id.tv_mark_all_read).text.toString())

        // the sent and scheduled lists: a header row, then their one notification (not the empty view)
        screen.requireViewById<TabLayout>(R.id.tab_layout_notifications).getTabAt(1)!!.select()
        // The sent list holds two items, a header row and one notification, so child 1 is the
        // notification to tap.
        waitFor { fragment(screen).adapter?.itemCount == 2 }
        assertEquals(listOf(listOf("Notifications you send appear here"), listOf("Holiday", "No class on Friday", "11 Dec 2026, 08:00 AM")), rows(screen))
        assertFalse(screen.requireViewById<View>(R.id.layout_empty).isShown)
        screen.requireViewById<RecyclerView>(R.id.rv_notifications).getChildAt(1).performClick()
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The detail screen prefixes the time with "Sent on".
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("Holiday", "No class on Friday", "Sent on 11 Dec 2026, 08:00 AM")))

        screen.requireViewById<TabLayout>(R.id.tab_layout_notifications).getTabAt(2)!!.select()
        waitFor { fragment(screen).adapter?.itemCount == 2 }
        // Row 1 is the scheduled notification; its first text is the title.
        assertEquals("Unit test", rows(screen)[1][0])
        assertFalse(screen.requireViewById<View>(R.id.layout_empty).isShown)
    }

    @Test
    fun markAllReadReadsEveryReceivedOneAndAnEmptyTabSaysSo() {
        // Added before the panel opens so the received list loads a second unread notification for
        // 101.
        standIn.server.notices.add(com.google.gson.JsonParser.parseString(
            """{"senderId": 102, "receiverIds": [101], "title": "Absent", "message": "Ravi is ill", "time": "2026-12-13T07:00:00.000Z"}""").asJsonObject)
        // openFromHome waits for one item, and this extra wait makes sure both received
        // notifications are listed.
        val screen = openFromHome().also { waitFor { fragment(it).adapter?.itemCount == 2 } }
        assertEquals("2 new notifications", screen.requireViewById<TextView>(R.id.tv_new_notifications).text.toString())
        screen.requireViewById<View>(R.id.tv_mark_all_read).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_new_notifications).text.toString() == "No new notifications" }
        // Every notification addressed to 101 must now list 101 as a reader.
        assertTrue(standIn.server.notices.notifications.filter { it.getAsJsonArray("receiverIds").contains(com.google.gson.JsonPrimitive(101)) }
            .all { it.getAsJsonArray("readBy").contains(com.google.gson.JsonPrimitive(101)) })

        // Removing 101's scheduled notifications on the server makes the scheduled tab load an
        // empty list.
        standIn.server.notices.notifications.removeIf { it.get("senderId").asInt == 101 && it.has("scheduledFor") }
        screen.requireViewById<TabLayout>(R.id.tab_layout_notifications).getTabAt(2)!!.select()
        waitFor { screen.requireViewById<View>(R.id.layout_empty).isShown }
        assertTrue("Nothing scheduled" in shownTexts(screen.window.decorView))
    }
}
