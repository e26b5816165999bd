package co.valmera.app.ui.common.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import co.valmera.app.ui.common.chatV2.ChatFragmentNew
import co.valmera.app.ui.common.chatV2.CustomerFeedbackBottomSheet
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.chat.contacts.ChatContactsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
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
import testsupport.StandIn
import testsupport.waitFor

/** The chat jobs, from the seeded tutor's home: its CHATS tab opens the chat screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatJobsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The home on its CHATS tab; the button [id] there is clicked and the screen it starts is launched. */
    private fun <T : Activity> openFromChats(id: Int, type: Class<T>): T {
        val home = chatsPage()
        home.findViewById<View>(id)!!.performClick()
        val next: Intent = shadowOf(home).nextStartedActivity
        assertEquals(type.name, next.component?.className)
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    /** Waits until the list [id] holds [n] rows, and checks it. */
    private fun expectRows(a: Activity, id: Int, n: Int) {
        val count = { a.findViewById<RecyclerView>(id)!!.adapter!!.itemCount }
        waitFor { count() == n }
        assertEquals(n, count())
    }

    @Test
    fun f1ContactsAreTheTutorsStudentsAndSearchFiltersThemByNameOrBatch() {
        val screen = openFromChats(R.id.btn_chat_contacts, ChatContactsActivity::class.java)
        expectRows(screen, R.id.rv_chat_contacts, 2)
        val search = screen.findViewById<EditText>(R.id.et_chat_contacts_search)!!
        search.setText("nisha")
        expectRows(screen, R.id.rv_chat_contacts, 1)
        search.setText("physics")
        expectRows(screen, R.id.rv_chat_contacts, 1)
        search.setText("")
        expectRows(screen, R.id.rv_chat_contacts, 2)
    }

    /** The home on its CHATS tab, the chats page shown. */
    private fun chatsPage(): HomeActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 2 }
        home.binding.viewPagerHome.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun sheet(home: HomeActivity) = home.supportFragmentManager.fragments.firstNotNullOfOrNull {
        it.childFragmentManager.findFragmentByTag(ChatFragmentNew.FEEDBACK_TAG) as? CustomerFeedbackBottomSheet
    }

    private fun pick(sheet: CustomerFeedbackBottomSheet, name: String) {
        val list = sheet.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (0 until list.childCount).any { (list.getChildAt(it).requireViewById<TextView>(R.id.tvName).text == name) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.tvName).text == name }.performClick()
        sheet.requireView().requireViewById<View>(R.id.btnApplyFilter).performClick()
    }

    @Test
    fun f5FeedbackAsksTheFollowUpQuestionAndSendsBothAnswers() {
        val home = chatsPage()
        home.findViewById<View>(R.id.btn_chat_feedback)!!.performClick()
        waitFor { sheet(home)?.view != null }
        val sheet = sheet(home)!!
        val heading = sheet.requireView().requireViewById<TextView>(R.id.tvHeading)
        assertEquals("How is chatting in the app?", heading.text.toString())
        pick(sheet, "Could be better")
        waitFor { heading.text.toString() == "What should we improve?" }
        pick(sheet, "Speed")
        waitFor { standIn.server.chat.feedbackAnswers[101] != null }
        val sent = standIn.server.chat.feedbackAnswers[101]!!.single()
        assertEquals(1, sent.get("rootFeedBackQuestionId").asInt)
        assertEquals(listOf(1, 2), sent.getAsJsonArray("answers").map { it.asJsonObject.get("questionId").asInt })
        waitFor { sheet(home) == null }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun f5AReportNeedsAReasonAndSendsTheReasonsAndRemarks() {
        val home = chatsPage()
        home.findViewById<View>(R.id.btn_chat_report)!!.performClick()
        val sheet = { home.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag(ChatFragmentNew.REPORT_TAG) } }
        waitFor { sheet()?.view != null }
        val v = sheet()!!.requireView()
        val submit = v.requireViewById<View>(R.id.btnSubmit)
        val reasons = v.requireViewById<RecyclerView>(R.id.rvReportTypes)
        waitFor { reasons.childCount == 3 }
        assertFalse(submit.isEnabled)
        reasons.getChildAt(1).performClick()
        assertTrue(submit.isEnabled)
        v.requireViewById<EditText>(R.id.etRemarks).setText("ads")
        submit.performClick()
        waitFor { standIn.server.chat.reports[101] != null }
        val sent = standIn.server.chat.reports[101]!!.single()
        assertEquals(listOf(2), sent.getAsJsonArray("reportIds").map { it.asInt })
        assertEquals("ads", sent.get("remarks").asString)
        waitFor { ShadowToast.getTextOfLatestToast() == "Thanks, we will look into it" }
        assertEquals("Thanks, we will look into it", ShadowToast.getTextOfLatestToast())
    }
}
