/*
 * Tests that an OpenLinkEvent posted on the default EventBus makes the open reminders screen open
 * the linked chat through the navigator and then finish. A fresh ZoomMessenger with session "s2"
 * is installed as the messenger core before the screen starts.
 */
package com.belrozo.videobox.deeplink

import android.os.Looper
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.MMRemindersFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import us.zoom.proguard.ChatUiNavigator
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.OpenLinkEvent
import us.zoom.uicommon.activity.ZMActivity

/** A chat link tapped in a chat screen (the reminders) opens that chat through the link view model and closes the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatLinkTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun tappedChatLinkOpensTheChat() {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.session("s2")
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        MMRemindersFragment.show(host)
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The number of chats opened before the event is kept, so that only chats opened after it
        // are searched.
        val opened = ChatUiNavigator.getInstance().openedChats.size

        // The event carries a link that names session "s2" and a second id, "s1". The check
        // expects "s2", the session from the link, to be opened.
        EventBus.getDefault().post(OpenLinkEvent("https://chat.example/launch/chat?session=s2", "s1"))
        // Delivery and the chat opening may be posted to the main looper, so it is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("s2" in ChatUiNavigator.getInstance().openedChats.drop(opened))
        assertTrue(screen.isFinishing)
    }
}
