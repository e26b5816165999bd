/*
 * Covers writing a notification as the tutor signed in with the seeded number "9876500001": the
 * SMS count and credit refusal, a plain send, and editing a scheduled notification. Each screen is
 * built from the intent the previous one started, read through shadowOf(...).nextStartedActivity,
 * so the path runs home, panel, then create or detail, then create. Results are checked against
 * standIn.server.notices.
 */
package co.valmera.app.ui.common.notifications

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CreateNotificationsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    private fun panelFromHome(): NotificationPanelActivity {
        // Signing in comes first so the home is built as that user.
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.iv_notification_panel).performClick()
        // visible() attaches the window so the panel's views can be clicked and read as shown.
        return Robolectric.buildActivity(NotificationPanelActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
    }

    /**
     * A helper that sets an EditText's text by view id on the create screen.
     */
    private fun CreateNotificationsActivity.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    @Test
    fun aTutorSendsANotificationAsSmsOnlyWithTheCreditsItsCountNeeds() {
        val panel = panelFromHome()
        panel.requireViewById<View>(R.id.btn_new_notification).performClick()
        val screen = Robolectric.buildActivity(CreateNotificationsActivity::class.java, shadowOf(panel).nextStartedActivity).setup().visible().get()
        screen.type(R.id.et_notification_title, "Exam")
        // The typed text is 30 + 16 × 10 = 190 characters and ends in a space; the label checked
        // below reads 189.
        screen.type(R.id.et_notification_text, "Maths exam on Monday at 9 am. " + "Bring a pencil. ".repeat(10))
        screen.requireViewById<CheckBox>(R.id.cb_send_sms_homework_old).isChecked = true
        val count = screen.requireViewById<TextView>(R.id.sms_unit_info_tv)
        // The label is polled because it is updated after the checkbox and text change, not within
        // the same call.
        waitFor { count.text.toString() == "2 SMS per student (189 characters)" }
        assertEquals("2 SMS per student (189 characters)", count.text.toString())

        // the tutor holds no SMS credits: 2 SMS for each of the 2 students are refused
        screen.requireViewById<View>(R.id.b_done).performClick()
        // The 4 in the message is 2 SMS for each receiver; the plain send below shows those
        // receivers are 102 and 104.
        waitFor { "Not enough SMS credits: 4 needed, 0 left" in shownTexts(screen.window.decorView) }
        assertTrue("Not enough SMS credits: 4 needed, 0 left" in shownTexts(screen.window.decorView))

        // With SMS off the same text is sent without needing credits, and the screen finishes.
        screen.requireViewById<CheckBox>(R.id.cb_send_sms_homework_old).isChecked = false
        screen.requireViewById<View>(R.id.b_done).performClick()
        waitFor { screen.isFinishing }
        // The newest entry in the server's list is the one just sent.
        val sent = standIn.server.notices.notifications.last()
        assertEquals("Exam", sent.get("title").asString)
        assertEquals("[102,104]", sent.getAsJsonArray("receiverIds").toString())
    }

    @Test
    fun aScheduledNotificationIsEditedFromItsDetailAndAnEmptyOneIsRefused() {
        // A scheduled notification sent by 101 is picked from the seed, and its JSON object is
        // kept to check the edit later.
        val scheduled = standIn.server.notices.notifications.first { it.has("scheduledFor") && it.get("senderId").asInt == 101 }
        // Builds the NotificationData the detail screen expects, taking `time` from the
        // notification's scheduledFor field.
        val data = co.valmera.app.data.model.notifications.NotificationData(_id = scheduled.get("_id").asString,
            title = scheduled.get("title").asString, message = scheduled.get("message").asString, time = scheduled.get("scheduledFor").asString)
        // Only called for its sign-in and home visit; the panel it returns is not used.
        panelFromHome()
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, android.content.Intent(standIn.app, NotificationDetailActivity::class.java)
            .putExtra("PARAM_TYPE", "SCHEDULED").putExtra("PARAM_NOTIFICATION_DATA", data)).setup().get()
        detail.requireViewById<View>(R.id.btn_notification_edit).performClick()
        val screen = Robolectric.buildActivity(CreateNotificationsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        assertEquals(scheduled.get("message").asString, screen.requireViewById<EditText>(R.id.et_notification_text).text.toString())

        // A message of a single space is refused like an empty one.
        screen.type(R.id.et_notification_text, " ")
        screen.requireViewById<View>(R.id.b_done).performClick()
        waitFor { "Enter a message" in shownTexts(screen.window.decorView) }
        assertTrue("Enter a message" in shownTexts(screen.window.decorView))

        screen.type(R.id.et_notification_text, "The unit test moves to Tuesday")
        screen.requireViewById<View>(R.id.b_done).performClick()
        waitFor { screen.isFinishing }
        // Reads the same JSON object picked at the start, so this passes only if the server
        // changed that entry rather than adding a new one.
        assertEquals("The unit test moves to Tuesday", scheduled.get("message").asString)
    }
}
