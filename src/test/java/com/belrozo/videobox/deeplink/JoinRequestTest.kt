/*
 * Tests the join-request flow for a private channel. initializeDeepLinkEvent wires the deep-link
 * event repository and the chat repository before any request arrives. The core's deep-link
 * manager then receives a request, the chat screen for the group shows it as a row, and Approve
 * adds the member, clears the request and appends a result message. release runs in finally so the
 * wiring does not outlive the test.
 */
package com.belrozo.videobox.deeplink

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belrozo.videobox.MMChatActivity
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import com.belrozo.videobox.ptapp.mm.ZoomGroup
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.message.MessageDeepLinkJoinRequestView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import us.zoom.proguard.ChatInfoRepositoryImpl
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.DeepLinkEventRepository
import us.zoom.proguard.MessengerInst
import us.zoom.videomeetings.R

/** A join request to a private channel shows in its chat as a row; the owner's Approve adds the user and the result message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class JoinRequestTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun ownerApprovesAJoinRequest() {
        val core = ZoomMessenger().also { MessengerInst.core = it }
        // isPublicRoom is left unset, so the room stays private, which the request and approval
        // messages depend on.
        core.groups["g1@conference"] = ZoomGroup("g1@conference", IMProtos.GroupProperty("Design", null, null, false)).apply { isRoom = true }
        // The buddy's display name is what the request row shows as the screen name.
        core.buddies["ann@chat"] = ZoomBuddy("ann@chat", "Ann Lee")
        val app: Context = RuntimeEnvironment.getApplication()
        val inst = ChatMessengerInst.getInstance()
        // The collectors hold the chat repository weakly: the host keeps it, as this test does.
        val chatInfo = ChatInfoRepositoryImpl(inst)
        DeepLinkViewHelper.initializeDeepLinkEvent(app, DeepLinkEventRepository(inst), chatInfo)
        try {
            // Idling before the request lets whatever initializeDeepLinkEvent started take effect
            // before the request arrives.
            shadowOf(Looper.getMainLooper()).idle()
            core.deepLinkManager!!.receiveJoinRequest("g1@conference", "ann@chat", "Ann Lee")
            shadowOf(Looper.getMainLooper()).idle()

            val intent = Intent(app, MMChatActivity::class.java).putExtra("groupId", "g1@conference")
            val chat = Robolectric.buildActivity(MMChatActivity::class.java, intent).setup().get()
            val row = chat.window.decorView.findViewWithRow()
            assertEquals("Ann Lee", row.findViewById<TextView>(R.id.txtScreenName)!!.text.toString())
            assertEquals(app.getString(R.string.zm_deeplink_private_channel_request_message_380105), row.findViewById<TextView>(R.id.txtMessage)!!.text.toString())
            // The button panel is visible on the row, so the owner can act on it.
            assertEquals(View.VISIBLE, row.findViewById<View>(R.id.panelButton)!!.visibility)

            row.findViewById<Button>(R.id.btnApprove)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // Approval must add the member and empty joinRequests in the same step.
            assertTrue("ann@chat" in core.getGroupById("g1@conference")!!.members)
            assertTrue(core.deepLinkManager!!.joinRequests.isEmpty())
            val messages = core.getSessionById("g1@conference")!!.messages
            // The session holds exactly two messages: one of type 29 and then one of type 30, the
            // approval text.
            assertEquals(listOf(29, 30), messages.map { it.messageType })
            assertEquals(app.getString(R.string.zm_deeplink_private_channel_approve_message_380105), messages.last().body)
            assertTrue(chatInfo.isReady())
        } finally {
            // release runs even when an assertion above fails.
            DeepLinkViewHelper.release()
        }
    }

    /**
     * Searches depth-first and returns the first row found. Each child branch without a row
     * throws, and runCatching swallows that so the next child is searched. It swallows any other
     * exception from a branch as well.
     */
    private fun View.findViewWithRow(): MessageDeepLinkJoinRequestView {
        if (this is MessageDeepLinkJoinRequestView) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) runCatching { return getChildAt(i).findViewWithRow() }
        throw NoSuchElementException("no join-request row")
    }
}
