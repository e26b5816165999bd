/*
 * Stand-in for the meeting host's local-shortcut resolver (renamed us.zoom.proguard.ShortcutItemFactory): a stored
 * internal shortcut id (its key) becomes the option type it shows as in this chat, through the app's rules
 * (view/adapter/composeBox/ops/impl) for the call and video message shortcuts; 0 when it is hidden or unknown.
 */
package us.zoom.proguard

import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.view.adapter.composeBox.ops.impl.AudioMeetingShortcutsControlImpl
import com.belrozo.videobox.view.adapter.composeBox.ops.impl.VideoMessageShortcutsControl

object ShortcutItemFactory {
    private val types = mapOf(
        "Camera" to 2, "Photo" to 3, "File" to 9, "Gif" to 10, "Phone Call" to 6, "Audio Meet" to 7,
        "Video Message" to 8, "Screen Share" to 4, "Whiteboard" to 5,
    )

    @JvmStatic
    fun createInstance(
        shortcutId: String?,
        isReply: Boolean,
        buddyMetaInfo: ZmBuddyMetaInfo?,
        sessionId: String,
        isE2EChat: Boolean,
        isAnnouncement: Boolean,
        inst: BaseMessengerInst,
        navContext: NavContext,
    ): Int {
        val type = types[shortcutId] ?: return 0
        val isChannel = inst.zoomMessenger?.getSessionById(sessionId)?.isGroup ?: false
        val param = ShortcutsOptParam(type, sessionId, buddyMetaInfo, isChannel, isAnnouncement, false)
        return when (type) {
            6, 7 -> AudioMeetingShortcutsControlImpl(inst, navContext).resolveOptType(param)
            8 -> VideoMessageShortcutsControl(inst, navContext).resolveOptType(param)
            else -> type
        }
    }
}
