/*
 * Stand-in for the meeting host's compose option check input (renamed us.zoom.proguard.ComposeMessageOpt).
 */
package us.zoom.proguard

import com.belrozo.videobox.model.ZmBuddyMetaInfo

class ComposeMessageOpt(
    val type: Int,
    val sessionId: String,
    val isReply: Boolean,
    val isE2EChat: Boolean,
    val buddyMetaInfo: ZmBuddyMetaInfo?,
) {
    var isAnnouncement = false
}
