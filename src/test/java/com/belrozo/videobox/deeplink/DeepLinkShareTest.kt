/*
 * Tests DeepLinkViewHelper against a public room set up in a fresh ZoomMessenger core before each
 * test. One test copies the channel's link and checks the clipboard and a toast. One opens the
 * invite-link dialog, whose link must equal the one the core's deep-link manager stored. One binds
 * a link preview, which shows the channel's name and type, and a tap on it follows the link and
 * opens the channel.
 */
package com.belrozo.videobox.deeplink

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.ZoomGroup
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.message.PreviewDeepLinkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.ChatUiNavigator
import us.zoom.proguard.InviteNavDialog
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** A channel's link copied to the clipboard, its invite link shown in the share dialog, and a link's preview opening the channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DeepLinkShareTest {
    @get:Rule val standIn = StandIn()
    private lateinit var core: ZoomMessenger
    private val host by lazy { Robolectric.buildActivity(ZMActivity::class.java).setup().get() }

    @Before
    fun channel() {
        core = ZoomMessenger().also { MessengerInst.core = it }
        // isRoom together with isPublicRoom is what makes the preview show the public-channel type
        // text.
        core.groups["g2@conference"] = ZoomGroup("g2@conference", IMProtos.GroupProperty("Physics", null, null, false)).apply { isRoom = true; isPublicRoom = true }
        core.session("g2@conference")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun copiedLinkIsOnTheClipboard() {
        // Idling runs any copy step or toast that was posted instead of run inline.
        DeepLinkViewHelper.copyDeepLink(host, "g2@conference", null, 0L, ChatMessengerInst.getInstance())
        idle()
        val clip = (host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The link is stored as the clip item's URI, not as its text.
        assertEquals("https://chat.example/launch/chat?session=g2@conference", clip.getItemAt(0).uri.toString())
        assertEquals(host.getString(R.string.zm_msg_link_copied_314715), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inviteLinkOpensTheShareDialog() {
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "chat").commitNow()
        DeepLinkViewHelper.showInviteLinkDialog(ChatMessengerInst.getInstance(), InviteNavDialog(), fragment, "g2@conference", 3600L)
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("ShareInviteLinkDialog") as InviteNavDialog.ShareInviteLinkDialog
        // The dialog's "link" argument must be exactly the invite link that the core's deep-link
        // manager generated for this group.
        assertEquals(core.deepLinkManager!!.inviteLinks["g2@conference"], dialog.requireArguments().getString("link"))
    }

    @Test
    fun previewShowsTheChannelAndATapOpensIt() {
        val preview = PreviewDeepLinkView.inflate(host)
        host.setContentView(preview)
        // Binding fills the title from the group's name, "Physics", and the type text from its
        // public flag.
        preview.bindLink(ChatMessengerInst.getInstance(), "s1", "https://chat.example/launch/chat?session=g2@conference", "g2@conference", false)
        idle()
        assertEquals("Physics", preview.requireViewById<TextView>(R.id.preview_title).text.toString())
        assertEquals(host.getString(R.string.zm_deeplink_preview_channel_type_public_380105), preview.requireViewById<TextView>(R.id.preview_type_text).text.toString())
        preview.requireViewById<View>(R.id.layout).performClick()
        idle()
        // The followed links are joined into one string and searched for the group id, so any
        // followed link that contains the id passes.
        assertTrue("g2@conference" in core.deepLinkManager!!.followedLinks.joinToString())
        // The channel must be the last chat opened, which means nothing else opens after it.
        assertEquals("g2@conference", ChatUiNavigator.getInstance().openedChats.last())
    }
}
