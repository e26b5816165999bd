/*
 * Tests of message rows and nearby views. setUp seeds a messenger core with buddy Asha, group
 * Class 10, a starred message at time 5000 in s1 and a session for the group. Rows are built by
 * placing items in an MMMessageListView set as the host's content and reading its laid-out rows.
 * Other tests use the title bars, MsgOpMenuManager subclasses and EmojiPanelAdapter directly on
 * the same host.
 */
package com.belrozo.videobox.view.mm.message

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import com.belrozo.videobox.ptapp.mm.ZoomGroup
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.emoji.EmojiPanelAdapter
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.MMMessageListView
import com.belrozo.videobox.view.mm.message.menus.MsgOpMenuManager
import com.belrozo.videobox.view.mm.message.messageHeader.CommMsgMetaInfoView
import com.belrozo.videobox.view.mm.message.messageHeader.TemplateMsgMetaInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.ZappInfo
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import us.zoom.core.data.emoji.CommonEmoji
import us.zoom.proguard.BaseRecyclerAdapter
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.MeetCardContent
import us.zoom.proguard.MeetCardInfo
import us.zoom.proguard.MenuContext
import us.zoom.proguard.MenuHost
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.ReminderContextItem
import us.zoom.proguard.ZoomMenuItem
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** Message rows in the host's chat list (star, meeting card post), their title bars, menus and the emoji panel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MessageRowsTest {
    @get:Rule val standIn = StandIn()

    /**
     * Rebuilt in setUp for every test; each test's views and lists are created on it.
     */
    private lateinit var host: ZMActivity

    @Before
    fun setUp() {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.buddies["asha@chat"] = ZoomBuddy("asha@chat", "Asha")
        MessengerInst.core.groups["g1@conference"] = ZoomGroup("g1@conference", IMProtos.GroupProperty("Class 10", null, null, true))
        // The star is at server time 5000, the same as item()'s serverSideTime, so the first
        // test's row matches this starred message.
        MessengerInst.core.session("s1").starMessage(5000)
        MessengerInst.core.session("g1@conference")
        host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
    }

    /**
     * The defaults match the seeded buddy and star. [block] runs last, so each test overrides only
     * the fields it needs.
     */
    private fun item(block: MMMessageItem.() -> Unit) = MMMessageItem().apply {
        sessionId = "s1"; messageId = "m1"; fromJid = "asha@chat"; screenName = "Asha"; serverSideTime = 5000
        message = "Worksheet due Friday"; block()
    }

    private fun list(vararg items: MMMessageItem): MMMessageListView {
        val list = MMMessageListView(host)
        // Set as content so that rows get laid out and rows() can read them.
        host.setContentView(list)
        list.setItems(items.toList())
        return list
    }

    @Test
    fun aStarredMessageIsUnstarredFromItsRow() {
        val list = list(item { inStarredList = true; isStarred = true })
        val row = rows(list)[0]
        assertTrue(shownTexts(row).contains("Asha"))
        val star = row.requireViewById<ImageButton>(R.id.btnStarred)
        assertEquals("Unstar message", star.contentDescription)

        // Unstarring clears the core's star at 5000, and the rebuilt row offers "Star message"
        // again.
        star.performClick()
        assertFalse(MessengerInst.core.isStarMessage("s1", 5000))
        assertEquals("Star message", rows(list)[0].requireViewById<ImageButton>(R.id.btnStarred).contentDescription)
    }

    @Test
    fun aMeetingCardInOnesNotesIsPostedToItsGroupChat() {
        val card = item {
            // The card points at g1@conference, so its prompt names the group "Class 10".
            messageId = "card1"; meetCardContent = MeetCardContent("Physics revision", 0); actionType = 1
            meetCardInfo = MeetCardInfo("g1@conference", null, 0)
        }
        // The second item, sent by me with messageState 4, is checked only for its visible status
        // icon.
        val sent = item { messageId = "m2"; isSentByMe = true; messageState = 4; message = "See you there" }
        val list = list(card, sent)
        val row = rows(list)[0]
        assertTrue(shownTexts(row).containsAll(listOf("Physics revision", "Post this meeting to the group chat Class 10?", "Post to group chat")))
        assertEquals(View.VISIBLE, rows(list)[1].requireViewById<View>(R.id.imgStatus).visibility)

        // Posting records card1 in the core's postedMeetCards.
        row.requireViewById<View>(R.id.btnPost).performClick()
        assertEquals(listOf("card1"), MessengerInst.core.postedMeetCards)
    }

    @Test
    fun anAppInvitationOpensTheAppOnTheHostsScreen() {
        val list = list(item { zappInfo = ZappInfo("app1", "Quiz Maker") })
        val row = rows(list)[0]
        assertTrue(shownTexts(row).containsAll(listOf("Asha", "Asha invited you to use Quiz Maker", "Quiz Maker", "View app")))

        // "View app" starts a SimpleActivity on the host, and its argument bundle carries the app
        // id.
        row.requireViewById<View>(R.id.zm_zapp_button).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SimpleActivity::class.java.name, started.component!!.className)
        assertEquals("app1", started.getBundleExtra(SimpleActivity.EXTRA_ARGUMENTS)!!.getString("appId"))
    }

    @Test
    fun titleBarsShowTheSendersLabelsAndTemplateVisibility() {
        // With accountStatus 1, the bar shows the sender's name with the label DEACTIVATED.
        MessengerInst.core.buddies["asha@chat"]!!.accountStatus = 1
        val bar = CommMsgMetaInfoView(host)
        bar.setMessageItem(item { })
        assertEquals("Asha", bar.txtScreenName!!.text.toString())
        assertEquals("DEACTIVATED", bar.tallyLabel!!.text.toString())

        // The strip shows for the first item. After m1 is marked unread in s1, binding an item
        // with messageGuid m1 to the same view hides the strip.
        ChatMessengerInst.getInstance().zoomMessageTemplate!!.onlyVisibleToYou.add("s1" to "m1")
        val template = TemplateMsgMetaInfoView(host)
        template.setMessageItem(item { messageSessionId = "s1" })
        assertEquals(View.VISIBLE, template.onlyVisibleToYouLinear!!.visibility)
        MessengerInst.core.getSessionById("s1")!!.markedUnread.add("m1")
        template.setMessageItem(item { messageSessionId = "s1"; messageGuid = "m1" })
        assertEquals(View.GONE, template.onlyVisibleToYouLinear!!.visibility)
    }

    @Test
    fun menusPutTheScreensItemsFirstAndNeedAHost() {
        val param = ZoomMenuItem.Param(item { }, isMine = true)
        val unpin = R.string.zm_btn_unpin_196619
        // Adds one Unpin entry with value 9. The result puts it ahead of "Copy message" and
        // "Delete", which are not added here.
        class Menus(host: MenuHost?) : MsgOpMenuManager(host) {
            override fun <R : ZoomMenuItem.Param> fillMenus(ml: MsgOpMenuManager.MenusList<ZoomMenuItem, ReminderContextItem>, param: R) {
                ml.add(ZoomMenuItem(listOf(unpin to 9)))
            }
        }
        val shown = Menus(object : MenuHost { override val menuContext = MenuContext(host) }).createMenus(param).get()
        assertEquals(listOf("Unpin", "Copy message", "Delete"), shown.map { it.label })
        // Without a host the menu list is empty. A param with no item returns the shared
        // emptyMenuList itself, which is checked by identity.
        assertTrue(Menus(null).createMenus(param).get().isEmpty())
        assertTrue(Menus(null).createMenus(ZoomMenuItem.Param(null, false)) === MsgOpMenuManager.emptyMenuList)
    }

    @Test
    fun emojiPanelTapsReachTheListenerButBlankCellsDoNot() {
        val adapter = EmojiPanelAdapter(host)
        val tapped = mutableListOf<Int>()
        adapter.setOnRecyclerViewListener(object : BaseRecyclerAdapter.OnRecyclerViewListener {
            override fun onItemClick(view: View, position: Int) { tapped.add(position) }
            override fun onItemLongClick(view: View, position: Int) = false
        })
        // The second emoji has an empty code and name, which makes a blank cell.
        adapter.setData(listOf(CommonEmoji("\uD83D\uDC4D", "thumbs_up"), CommonEmoji("", "")))
        // Eight columns, so both cells sit in one grid row and both get laid out.
        val grid = RecyclerView(host).apply { layoutManager = androidx.recyclerview.widget.GridLayoutManager(host, 8); this.adapter = adapter }
        host.setContentView(FrameLayout(host).apply { addView(grid) })
        val cells = rows(grid)
        assertEquals("Add reaction thumbs up", cells[0].requireViewById<TextView>(R.id.emojiTextView).contentDescription)
        // The blank cell is tapped first. The listener records only position 0, so taps on blank
        // cells never reach it.
        cells[1].performClick()
        cells[0].performClick()
        assertEquals(listOf(0), tapped)
    }
}
