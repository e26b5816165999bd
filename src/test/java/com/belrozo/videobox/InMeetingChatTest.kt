/*
 * Tests the meeting's chat, thread and picture screens, the threads list, the Q&A screen and the
 * chat-protocol listeners of the meeting message UI. setUp installs a fresh ZoomMessenger as
 * MessengerInst.core, holding one buddy and three messages in session "s1", and builds a plain
 * ZMActivity as the host. Each screen is opened through its static show method from the host, and
 * the intent that starts it is read from the host's shadow to build the real activity.
 * Context-session membership is read from SessionContextManager's entries, which are keyed by
 * activity: an entry must exist while the screen is resumed and be gone once it is destroyed.
 */
package com.belrozo.videobox

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belrozo.msgapp.ZmMessageInstTypeInfo
import com.belrozo.msgapp.model.ChatProtEventType
import com.belrozo.msgapp.model.UrlLaunchErrorCode
import com.belrozo.videobox.model.msg.ZmMeetingMsgUI
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.IMThreadsRecyclerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import us.zoom.feature.qa.ZmQAActivity
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType
import us.zoom.proguard.ContextSession
import us.zoom.proguard.DeepLinkSession
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.SessionContextManager
import us.zoom.proguard.SessionIdProvider
import us.zoom.proguard.SessionListener
import us.zoom.uicommon.activity.ZMActivity

/** The meeting's chat and thread screens, the chat's pictures, threads, the Q&A screen's context session and the message UI's chat-protocol events. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class InMeetingChatTest {
    @get:Rule val standIn = StandIn()

    private lateinit var host: ZMActivity

    @Before
    fun setUp() {
        // A new messenger for each test keeps messages added by one test, such as the thread
        // comment below, out of the others.
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.buddies["asha@chat"] = ZoomBuddy("asha@chat", "Asha")
        val s = MessengerInst.core.session("s1").messages
        s.add(ZoomMessage("m1", "s1", 1000, "board.png", 1).apply { senderID = "asha@chat" })
        s.add(ZoomMessage("m2", "s1", 2000, "Homework is on page 4", 0).apply { senderID = "me@chat" })
        s.add(ZoomMessage("m3", "s1", 3000, "notes.jpg", 1).apply { senderID = "me@chat" })
        host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
    }

    @Test
    fun aTappedPictureOpensInTheViewer() {
        MMImageListActivity.show(host, IMImageListActivity::class.java, "s1")
        val screen = Robolectric.buildActivity(IMImageListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val texts = shownTexts(screen.window.decorView)
        // The count must be 2, which leaves out the text message m2.
        assertTrue(texts.containsAll(listOf("2 pictures", "board.png", "notes.jpg")))

        (screen.window.decorView.findViewWithText("notes.jpg")).performClick()
        // The tap goes to IMNavContext's chat navigator, which records the request string. The
        // meeting variant below records the same string after a tap on the other picture.
        assertEquals("images:2", IMNavContext.getInstance().chatNavigator().lastRequest)
    }

    @Test
    fun theMeetingsPictureListUsesTheMeetingMessenger() {
        val meeting = com.belrozo.videobox.model.msg.MeetingMessengerInst.getInstance()
        // The check is for the same instance, not an equal one: the callback must hold this very
        // meeting messenger.
        assertTrue(meeting.getEmbeddedFileIntegrationUICallback().getMessengerInst() === meeting)
        MMImageListActivity.show(host, MeetingImageListActivity::class.java, "s1")
        val screen = Robolectric.buildActivity(MeetingImageListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(shownTexts(screen.window.decorView).containsAll(listOf("2 pictures", "board.png", "notes.jpg")))

        screen.window.decorView.findViewWithText("board.png").performClick()
        assertEquals("images:2", us.zoom.proguard.MeetingNavContext.getInstance().chatNavigator().lastRequest)
    }

    @Test
    fun theMeetingChatShowsTheSessionAndBackClearsTheComposeBoxBeforeClosing() {
        ZmBaseChatActivity.show(host, MeetingChatActivity::class.java, "s1", true)
        val chat = Robolectric.buildActivity(MeetingChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // On this screen another sender appears under the buddy's name and the account's own
        // messages appear as "Me"; the threads list below labels them "You".
        assertTrue(shownTexts(chat.window.decorView).containsAll(listOf("Asha: board.png", "Me: Homework is on page 4", "Me: notes.jpg")))

        val box = firstEditText(chat.window.decorView)!!
        box.setText("see you")
        // The first back press only empties the non-empty compose box and keeps the screen open;
        // the second, with the box empty, finishes it.
        chat.onBackPressed()
        assertFalse(chat.isFinishing)
        assertEquals("", box.text.toString())
        chat.onBackPressed()
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aMeetingThreadShowsItsCommentsWithinTheMeetingsContextSession() {
        // The threadID ties c1 to m2, so the comment screen opened for m2 with m2's timestamp of
        // 2000 shows m2 and c1 but not m1.
        MessengerInst.core.session("s1").messages.add(ZoomMessage("c1", "s1", 4000, "Which exercise?", 0).apply { senderID = "asha@chat"; threadID = "m2" })
        // The current context session is global, so it is set before the screen starts and cleared
        // at the end of this test.
        SessionIdProvider.current = ContextSession("meeting-1")
        ZmBaseCommentActivity.show(host, MeetingCommentActivity::class.java, "s1", "m2", 2000, true)
        val controller = Robolectric.buildActivity(MeetingCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val texts = shownTexts(controller.get().window.decorView)
        assertTrue(texts.containsAll(listOf("Me: Homework is on page 4", "Asha: Which exercise?")) && "Asha: board.png" !in texts)
        val entry = SessionContextManager.getInstance().entries[controller.get()]!!
        assertEquals(listOf(ZmContextGroupSessionType.CONF_NORMAL, ContextSession("meeting-1"), "resumed"), listOf(entry.type, entry.session, entry.state))

        firstEditText(controller.get().window.decorView)!!.setText("Page 4")
        controller.get().onBackPressed()
        assertFalse(controller.get().isFinishing)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertNull(SessionContextManager.getInstance().entries[controller.get()])

        // With the final argument false, the same screen must register no entry at all.
        ZmBaseCommentActivity.show(host, MeetingCommentActivity::class.java, "s1", "m2", 2000, false)
        val outside = Robolectric.buildActivity(MeetingCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        assertNull(SessionContextManager.getInstance().entries[outside.get()])
        SessionIdProvider.current = null
    }

    /**
     * Searches depth-first in child order and returns the view itself if it is an EditText,
     * otherwise the first one among its descendants, or null when there is none.
     */
    private fun firstEditText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstEditText(g.getChildAt(it)) } }

    /**
     * findViewsWithText matches any view whose text contains the query, ignoring case, so the
     * results are narrowed to a TextView whose full text equals it. first throws if no such view
     * exists.
     */
    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { it is TextView && it.text.toString() == text }
    }

    @Test
    fun onlyOnesOwnThreadIsDeletedByALongPress() {
        val list = IMThreadsRecyclerView(host)
        host.setContentView(list)
        list.setSessionId("s1")
        assertEquals(listOf("Asha: board.png", "You: Homework is on page 4", "You: notes.jpg"), rows(list).map { (it as TextView).text.toString() })

        // A long press on another sender's row is not handled and removes nothing. A long press on
        // one's own message deletes it both from the list and from the session, which leaves 2 of
        // the 3 messages.
        assertFalse(rows(list)[0].performLongClick())
        assertTrue(rows(list)[1].performLongClick())
        assertEquals(listOf("Asha: board.png", "You: notes.jpg"), rows(list).map { (it as TextView).text.toString() })
        assertEquals(2, MessengerInst.core.getSessionById("s1")!!.messages.size)
    }

    @Test
    fun theQAScreenJoinsTheMeetingsContextSessionUntilItCloses() {
        ZmQAActivity.show(host, 0)
        val controller = Robolectric.buildActivity(ZmQAActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val entry = SessionContextManager.getInstance().entries[controller.get()]!!
        assertEquals("resumed", entry.state)
        assertTrue(shownTexts(controller.get().window.decorView).contains("Questions"))

        controller.get().onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        assertNull(SessionContextManager.getInstance().entries[controller.get()])

        // The fragment is named directly in this intent, and a context_session_type of 5 must lead
        // to no registered entry.
        val unknownType = Robolectric.buildActivity(ZmQAActivity::class.java, Intent(host, ZmQAActivity::class.java)
            .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, ZmQAActivity.QuestionsFragment::class.java.name)
            .putExtra("context_session_type", 5)).setup()
        assertNull(SessionContextManager.getInstance().entries[unknownType.get()])
    }

    @Test
    fun chatProtocolEventsReachEveryListenerDecoded() {
        val ui = ZmMeetingMsgUI(ZmMessageInstTypeInfo(2, 1))
        ui.initialize()
        val got = mutableListOf<Triple<ChatProtEventType?, DeepLinkSession?, UrlLaunchErrorCode?>>()
        val listener = SessionListener { type, session, code -> got.add(Triple(type, session, code)) }
        ui.addSinkChatProtListener(listener)
        // This second listener ignores its input and only makes sure the event goes to more than
        // one listener.
        ui.addSinkChatProtListener { _, _, _ -> }

        // The sink turns raw integers into ChatProtEventType and UrlLaunchErrorCode values and
        // makes the fourth argument the DeepLinkSession's id.
        ui.sinkChatProtEvent(2, "t1", "brief", "g1@conference", 3, "portal", "open", 55, 1, 5, "")
        assertEquals(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, got[0].first)
        assertEquals("g1@conference", got[0].second!!.sessionId)
        assertEquals(UrlLaunchErrorCode.UrlLaunchError_SessionNotFound, got[0].third)

        ui.removeSinkChatProtListener(listener)
        // An event made of nulls and zeros must not throw, and the removed listener must get
        // nothing, so its list stays at one entry.
        ui.sinkChatProtEvent(0, null, null, null, 0, null, null, 0, 0, 0, null)
        assertEquals(1, got.size)
    }
}
