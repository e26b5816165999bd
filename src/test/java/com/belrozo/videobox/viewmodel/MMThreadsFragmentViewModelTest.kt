/*
 * Sets MessengerInst.core to a messenger with one session, one chat app and three customized
 * shortcut items, builds the view model through a ViewModelProvider factory, and checks the list
 * it posts and the command a shortcut sends. getComposeShortcuts answers through
 * shortcutsLiveData, so the test waits for a value before reading it.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor
import us.zoom.proguard.ChatAppInfo
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.NavContext

/**
 * Nothing in the tree creates the threads' view model, so it is made as a host would (ViewModelProvider). The
 * compose box's shortcuts come from the messenger core (a hidden one left out, a chat app's listed, Customize last),
 * and a chat app's shortcut run on a message reaches the core's template.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMThreadsFragmentViewModelTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun listsTheComposeShortcutsAndRunsAChatAppShortcut() {
        MessengerInst.core = ZoomMessenger().apply {
            session("asha@chat")
            // The app has two shortcuts; "close" has isDisableInACE set, and the call below, made
            // with isE2EChat = true, expects only "vote" to remain.
            chatAppShortcuts["poll@bot"] = ZMsgProtos.OneChatAppShortcuts("poll@bot", "Polls",
                listOf(ZMsgProtos.ChatAppShortcut("vote", "Vote"), ZMsgProtos.ChatAppShortcut("close", "Close", isDisableInACE = true)))
            // Of these three items, Whiteboard is expected to be missing from the result, and the
            // other two follow the built-in shortcuts in this order.
            customizedComposeShortcuts = IMProtos.ChatAppsCustomizedComposeShortcuts(listOf(
                IMProtos.CustomizedComposeShortcutItem("Video Message", false, true),
                IMProtos.CustomizedComposeShortcutItem("Whiteboard", true, true),
                IMProtos.CustomizedComposeShortcutItem("poll@bot", false, false)))
        }
        val inst = ChatMessengerInst.getInstance()
        val model = ViewModelProvider(ViewModelStore(), viewModelFactory {
            initializer { MMThreadsFragmentViewModel(inst, NavContext()) }
        })[MMThreadsFragmentViewModel::class.java]

        model.getComposeShortcuts("asha@chat", isGroup = false, isReply = false, isPMC = false, isE2EChat = true)
        waitFor { model.shortcutsLiveData.value != null }
        val items = model.shortcutsLiveData.value!!
        // The five built-in shortcuts come first, then the core's items in their given order, then
        // "Custom".
        assertEquals(listOf("Camera", "Photo", "File", "Gif", "Audio Meet", "Video Message", "poll@bot", "Custom"), items.map { it.optItem.shortcutId })
        // Only the five built-ins are pinned; Video Message, poll@bot and Custom are not.
        assertEquals(listOf(true, true, true, true, true, false, false, false), items.map { it.isPin })
        assertEquals(listOf("vote"), items[6].optItem.shortcuts!!.shortcutsList.map { it.actionId })

        model.handleMessageShortcut("poll@bot", "vote", ChatAppInfo("command", "m1", "t1", "asha@chat", "vote", "Vote"))
        // The template's last command lists kind, session, app, action id and label, then the
        // message and thread ids "m1" and "t1" from the ChatAppInfo.
        assertEquals(listOf("shortcut", "asha@chat", "poll@bot", "vote", "Vote", "m1", "t1"), inst.zoomMessageTemplate!!.sentCommands.last())
    }
}
