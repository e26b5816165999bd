/*
 * Drives the chat screens reached from the tutor home's third pager page through Robolectric,
 * against the server held by the StandIn rule. chatsPage signs in the seeded user and opens that
 * page. openFromChats and started click a button, take the intent the click recorded and launch
 * that activity from it. Loading is asynchronous, so every check first polls with waitFor or
 * expect until a row count, text or server record appears, and then asserts it. Each test checks
 * the screen and also what the server kept: conversations, feedback answers and reports.
 */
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
import testsupport.texts
import android.widget.CheckedTextView
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import android.widget.CheckBox

/** The chat jobs, from the seeded tutor's home: its CHATS tab opens the chat screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatJobsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own rule
     * and server state.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The home on its CHATS tab; the button [id] there is clicked and the screen it starts is launched. */
    private fun <T : Activity> openFromChats(id: Int, type: Class<T>): T {
        val home = chatsPage()
        home.findViewById<View>(id)!!.performClick()
        // nextStartedActivity removes the intent it returns from the shadow's queue, so the intent
        // is read once and reused below.
        val next: Intent = shadowOf(home).nextStartedActivity
        // Stops the test here if the button started some other screen, before that class is
        // launched.
        assertEquals(type.name, next.component?.className)
        // The recorded intent is passed in so the new screen gets the same extras. setup runs
        // create through resume, and visible attaches it to a window so clicks and layout take
        // effect.
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    /** Waits until the list [id] holds [n] rows, and checks it. */
    private fun expectRows(a: Activity, id: Int, n: Int) {
        // A lambda, so each poll reads the adapter's current count instead of the count from the
        // first read.
        val count = { a.findViewById<RecyclerView>(id)!!.adapter!!.itemCount }
        waitFor { count() == n }
        // Asserting after the wait is what reports a mismatch, with the count actually found.
        assertEquals(n, count())
    }

    @Test
    fun f1ContactsAreTheTutorsStudentsAndSearchFiltersThemByNameOrBatch() {
        val screen = openFromChats(R.id.btn_chat_contacts, ChatContactsActivity::class.java)
        // Two contacts are listed for this tutor before any search is typed.
        expectRows(screen, R.id.rv_chat_contacts, 2)
        val search = screen.findViewById<EditText>(R.id.et_chat_contacts_search)!!
        // A name match narrows the list to one row.
        search.setText("nisha")
        expectRows(screen, R.id.rv_chat_contacts, 1)
        // A batch name also narrows the list to one row, so the search matches batches as well as
        // names.
        search.setText("physics")
        expectRows(screen, R.id.rv_chat_contacts, 1)
        // Clearing the query brings back both rows.
        search.setText("")
        expectRows(screen, R.id.rv_chat_contacts, 2)
    }

    /** The home on its CHATS tab, the chats page shown. */
    private fun chatsPage(): HomeActivity {
        // The sign-in comes before the home is built, so the home loads for that user.
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // Waits for at least three pages, so that index 2 exists when it is selected.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 2 }
        home.binding.viewPagerHome.currentItem = 2
        // Idling the main looper runs the page change and the fragment work it posts, so the chat
        // buttons are in the view tree when tests look them up.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Looks for the feedback sheet by FEEDBACK_TAG in each top-level fragment's child manager. It
     * is null while the sheet is not shown, which the feedback test uses to see it dismissed.
     */
    private fun sheet(home: HomeActivity) = home.supportFragmentManager.fragments.firstNotNullOfOrNull {
        it.childFragmentManager.findFragmentByTag(ChatFragmentNew.FEEDBACK_TAG) as? CustomerFeedbackBottomSheet
    }

    private fun pick(sheet: CustomerFeedbackBottomSheet, name: String) {
        val list = sheet.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // getChildAt sees only rows that are laid out, and those are bound later, so it polls
        // until one shows the label.
        waitFor { (0 until list.childCount).any { (list.getChildAt(it).requireViewById<TextView>(R.id.tvName).text == name) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.tvName).text == name }.performClick()
        // Picking an option does not send it. Apply does.
        sheet.requireView().requireViewById<View>(R.id.btnApplyFilter).performClick()
    }

    @Test
    fun f5FeedbackAsksTheFollowUpQuestionAndSendsBothAnswers() {
        val home = chatsPage()
        home.findViewById<View>(R.id.btn_chat_feedback)!!.performClick()
        waitFor { sheet(home)?.view != null }
        val sheet = sheet(home)!!
        val heading = sheet.requireView().requireViewById<TextView>(R.id.tvHeading)
        // The sheet opens on the first question.
        assertEquals("How is chatting in the app?", heading.text.toString())
        // This answer brings a follow-up question into the same sheet, seen as a change of
        // heading.
        pick(sheet, "Could be better")
        waitFor { heading.text.toString() == "What should we improve?" }
        pick(sheet, "Speed")
        // Submissions are kept by the server under key 101. The wait covers the asynchronous send.
        waitFor { standIn.server.chat.feedbackAnswers[101] != null }
        // single() also fails if more than one submission was made.
        val sent = standIn.server.chat.feedbackAnswers[101]!!.single()
        assertEquals(1, sent.get("rootFeedBackQuestionId").asInt)
        // Both answers go in one payload, rooted at question 1, with question ids in the order
        // they were asked.
        assertEquals(listOf(1, 2), sent.getAsJsonArray("answers").map { it.asJsonObject.get("questionId").asInt })
        // The toast is checked only once the sheet is gone.
        waitFor { sheet(home) == null }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun f5AReportNeedsAReasonAndSendsTheReasonsAndRemarks() {
        val home = chatsPage()
        home.findViewById<View>(R.id.btn_chat_report)!!.performClick()
        // A lambda, so each poll looks the report sheet up again by REPORT_TAG, across all
        // top-level fragments' child managers.
        val sheet = { home.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag(ChatFragmentNew.REPORT_TAG) } }
        waitFor { sheet()?.view != null }
        val v = sheet()!!.requireView()
        val submit = v.requireViewById<View>(R.id.btnSubmit)
        val reasons = v.requireViewById<RecyclerView>(R.id.rvReportTypes)
        // Three reasons must be bound before one is clicked.
        waitFor { reasons.childCount == 3 }
        // Submit stays disabled until a reason is chosen.
        assertFalse(submit.isEnabled)
        // Choosing the second reason enables submit. This reason's id, 2, is checked in the
        // payload below.
        reasons.getChildAt(1).performClick()
        assertTrue(submit.isEnabled)
        v.requireViewById<EditText>(R.id.etRemarks).setText("ads")
        submit.performClick()
        waitFor { standIn.server.chat.reports[101] != null }
        val sent = standIn.server.chat.reports[101]!!.single()
        // Only the chosen reason's id is sent, with the typed remarks.
        assertEquals(listOf(2), sent.getAsJsonArray("reportIds").map { it.asInt })
        assertEquals("ads", sent.get("remarks").asString)
        waitFor { ShadowToast.getTextOfLatestToast() == "Thanks, we will look into it" }
        assertEquals("Thanks, we will look into it", ShadowToast.getTextOfLatestToast())
    }

    /** Waits until [done] holds, and checks it. */
    private fun expect(done: () -> Boolean) {
        // Polls first and then asserts, so a condition that never comes true fails the test at
        // this point.
        waitFor(done)
        assertTrue(done())
    }

    /** The row of list [id] whose text view [textId] reads [name]. */
    private fun row(a: Activity, id: Int, textId: Int, name: String): View {
        val list = a.findViewById<RecyclerView>(id)!!
        // Polls until a laid-out row's text view reads name. The second scan then returns that
        // row, and first() throws if no row matches by then.
        waitFor { (0 until list.childCount).any { list.getChildAt(it).requireViewById<TextView>(textId).text == name } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.requireViewById<TextView>(textId).text == name }
    }

    @Test
    fun f2AGroupOfContactsIsMadeSearchedRenamedAndItsParticipantsManaged() {
        val screen = openFromChats(R.id.btn_chat_new_group, CreateGroupActivity::class.java)
        // Before the group exists, the list offers two contacts.
        expectRows(screen, R.id.rv_group_participants, 2)
        screen.findViewById<View>(R.id.btn_group_save)!!.performClick()
        // Saving with no name shows this message, and no conversation is created on the server.
        expect { texts(screen.window.decorView).contains("Give the group a name") }
        // Clicking a row selects that contact as a participant.
        row(screen, R.id.rv_group_participants, R.id.tv_participants_name, "Ravi Kumar").performClick()
        row(screen, R.id.rv_group_participants, R.id.tv_participants_name, "Nisha Iyer").performClick()
        screen.findViewById<EditText>(R.id.et_group_name)!!.setText("Maths doubts")
        screen.findViewById<View>(R.id.btn_group_save)!!.performClick()
        // One save makes exactly one conversation on the server. The test keeps that JSON to check
        // later changes against.
        expect { standIn.server.chat.conversations.size == 1 }
        val group = standIn.server.chat.conversations.values.single()
        // Once the group is created, the list shows its three participants.
        expectRows(screen, R.id.rv_group_participants, 3)
        val token = standIn.dataManager.accessToken
        standIn.dataManager.setAccessToken("expired") // the search is refused, then sent again with the token that replaced it
        screen.findViewById<EditText>(R.id.et_group_search)!!.setText("nisha")
        // The real token is restored before the rows are awaited, so the retried search carries it
        // and the name filter yields one row.
        standIn.dataManager.setAccessToken(token)
        expectRows(screen, R.id.rv_group_participants, 1)
        // Tapping the avatar, not the row, changes reply rights. The server then holds canReply 0
        // for participant 104.
        row(screen, R.id.rv_group_participants, R.id.tv_participants_name, "Nisha Iyer").requireViewById<View>(R.id.iv_user_image).performClick()
        expect { group.getAsJsonObject("participants").getAsJsonObject("104").get("canReply").asInt == 0 }
        // The row is looked up again on each poll, because it is rebound after the change.
        expect { row(screen, R.id.rv_group_participants, R.id.tv_participants_name, "Nisha Iyer").requireViewById<View>(R.id.ic_reply_status).isShown }
        // Clicking the row itself removes that participant. The filtered list empties and the
        // server keeps 101 and 102.
        row(screen, R.id.rv_group_participants, R.id.tv_participants_name, "Nisha Iyer").performClick()
        expectRows(screen, R.id.rv_group_participants, 0)
        assertEquals(setOf("101", "102"), group.getAsJsonObject("participants").keySet())
        // Saving with a new name renames the existing group on the server instead of creating a
        // second one, since conversations held one entry.
        screen.findViewById<EditText>(R.id.et_group_name)!!.setText("Maths help")
        screen.findViewById<View>(R.id.btn_group_save)!!.performClick()
        expect { screen.findViewById<TextView>(R.id.tv_group_title)!!.text == "Maths help" }
        assertEquals("Maths help", group.get("name").asString)
    }

    @Test
    fun f4AMessageToBatchesComesBackInTheChatsList() {
        val screen = openFromChats(R.id.btn_chat_compose, CreateMessageActivity::class.java)
        // Three batches can be picked as recipients.
        expectRows(screen, R.id.rv_message_batches, 3)
        screen.findViewById<View>(R.id.btn_message_send)!!.performClick()
        // With no text, sending is refused with this message.
        expect { texts(screen.window.decorView).contains("Write a message") }
        (row(screen, R.id.rv_message_batches, android.R.id.text1, "Class 12 Physics") as CheckedTextView).performClick()
        // Picking a batch fills the "To:" line with its name.
        assertEquals("To: Class 12 Physics", screen.findViewById<TextView>(R.id.tv_message_to)!!.text.toString())
        screen.findViewById<EditText>(R.id.et_message)!!.setText("Test on Friday")
        screen.findViewById<View>(R.id.btn_message_send)!!.performClick()
        // A successful send finishes the compose screen.
        expect { screen.isFinishing }
        // A fresh home is built, so the chats list loads again from the server.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        expect { (home.binding.viewPagerHome.adapter?.count ?: 0) > 2 }
        home.binding.viewPagerHome.currentItem = 2
        // The new chat row shows the batch name and the message on two lines.
        expect { texts(home.window.decorView).contains("Class 12 Physics\nTest on Friday") }
        val c = standIn.server.chat.conversations.values.single()
        assertEquals(setOf("101", "102"), c.getAsJsonObject("participants").keySet())
    }

    /** The activity [type] that [from] started last, launched. */
    private fun <T : Activity> started(from: Activity, type: Class<T>): Pair<Intent, T> {
        // An activity started for result sits in a separate queue from plain starts. So that queue
        // is peeked first, which leaves it in place, and the method falls back to
        // nextStartedActivity.
        val next: Intent = shadowOf(from).peekNextStartedActivityForResult()?.intent ?: shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component?.className)
        // The intent is returned as well, so a caller can build the screen again itself.
        return next to Robolectric.buildActivity(type, next).setup().visible().get()
    }

    @Test
    fun f3ContactsFilteredByBatchAreAddedToAGroup() {
        // The user with id 101 owns the conversation made below.
        val tutor = standIn.server.users.values.first { it.get("id").asInt == 101 }
        // Made on the server before the home loads, so it shows up in the chats list.
        val group = standIn.server.chat.newConversation(tutor, 2, "Physics doubts", listOf())
        val home = chatsPage()
        // Clicking the chat opens the group's management screen, whose title and name field come
        // from the conversation.
        row(home, R.id.recyclerView, android.R.id.text1, "Physics doubts").performClick()
        val (_, manage) = started(home, CreateGroupActivity::class.java)
        expectRows(manage, R.id.rv_group_participants, 1)
        assertEquals("Physics doubts", manage.findViewById<TextView>(R.id.tv_group_title)!!.text.toString())
        assertEquals("Physics doubts", manage.findViewById<EditText>(R.id.et_group_name)!!.text.toString())
        manage.findViewById<View>(R.id.btn_group_add)!!.performClick()
        val (_, select) = started(manage, SelectRecipientActivity::class.java)
        expectRows(select, R.id.rv_recipients, 2)
        select.findViewById<View>(R.id.btn_recipient_filters)!!.performClick()
        // The filters sheet is found by FILTERS_TAG in the select screen's own fragment manager.
        expect { select.supportFragmentManager.findFragmentByTag(SelectRecipientActivity.FILTERS_TAG)?.view != null }
        val sheet = select.supportFragmentManager.findFragmentByTag(SelectRecipientActivity.FILTERS_TAG)!!.requireView()
        // Idling lets the sheet bind its batch checkboxes before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val batches = sheet.requireViewById<RecyclerView>(R.id.batches_recycler)
        (0 until batches.childCount).map { batches.getChildAt(it) as CheckBox }.first { it.text == "Class 12 Physics" }.performClick()
        sheet.requireViewById<View>(R.id.apply_button).performClick()
        // Filtering by one batch leaves one recipient.
        expectRows(select, R.id.rv_recipients, 1)
        select.findViewById<View>(R.id.btn_recipient_done)!!.performClick()
        // Pressing Done with nobody chosen is refused with this message.
        expect { texts(select.window.decorView).contains("Select at least one participant") }
        row(select, R.id.rv_recipients, R.id.tv_recipient_name, "Ravi Kumar").performClick()
        select.findViewById<View>(R.id.btn_recipient_done)!!.performClick()
        // A valid choice finishes the select screen, and the server group gains participant 102
        // beside 101.
        expect { select.isFinishing }
        assertEquals(setOf("101", "102"), group.getAsJsonObject("participants").keySet())
    }

    @Test
    fun f3TheFiltersSheetClosesWhenTheScreenIsMadeAgain() {
        val tutor = standIn.server.users.values.first { it.get("id").asInt == 101 }
        standIn.server.chat.newConversation(tutor, 2, "Physics doubts", listOf())
        val home = chatsPage()
        row(home, R.id.recyclerView, android.R.id.text1, "Physics doubts").performClick()
        val (_, manage) = started(home, CreateGroupActivity::class.java)
        manage.findViewById<View>(R.id.btn_group_add)!!.performClick()
        val (intent, _) = started(manage, SelectRecipientActivity::class.java)
        // Built here and not taken from started, so the controller is kept for recreate. The first
        // launch from started is left unused.
        val select = Robolectric.buildActivity(SelectRecipientActivity::class.java, intent).setup().visible()
        expectRows(select.get(), R.id.rv_recipients, 2)
        select.get().findViewById<View>(R.id.btn_recipient_filters)!!.performClick()
        expect { select.get().supportFragmentManager.findFragmentByTag(SelectRecipientActivity.FILTERS_TAG)?.view != null }
        // recreate destroys the activity and builds it again. After that, get() returns the new
        // instance.
        select.recreate()
        // The filters sheet does not come back after the screen is made again, while the list
        // still reloads both recipients.
        expect { select.get().supportFragmentManager.findFragmentByTag(SelectRecipientActivity.FILTERS_TAG) == null }
        expectRows(select.get(), R.id.rv_recipients, 2)
    }
}
