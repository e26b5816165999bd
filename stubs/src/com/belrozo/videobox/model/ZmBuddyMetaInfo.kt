/*
 * Stand-in for the meeting host's contact summary (com.belrozo.videobox.model.ZmBuddyMetaInfo): a contact's jid and name for its avatar.
 */
package com.belrozo.videobox.model

class ZmBuddyMetaInfo(val jid: String?, val screenName: String?) {
    // Message rows: the summary of a messenger core contact.
    companion object {
        @JvmStatic
        fun fromZoomBuddy(buddy: com.belrozo.videobox.ptapp.mm.ZoomBuddy?, inst: us.zoom.proguard.BaseMessengerInst?): ZmBuddyMetaInfo? =
            buddy?.let { ZmBuddyMetaInfo(it.jid, it.screenName) }
    }
    // Compose shortcuts: what the messenger core knows of this contact.
    private val buddy: com.belrozo.videobox.ptapp.mm.ZoomBuddy? get() = us.zoom.proguard.MessengerInst.getCore().getBuddyWithJID(jid)
    val isZoomRoomContact: Boolean get() = buddy?.isZoomRoomContact ?: false
    val isExternalUser: Boolean get() = buddy?.isExternalUser ?: false
    val buddyExtendInfo: ZmBuddyExtendInfo? get() = buddy?.let { ZmBuddyExtendInfo(it) }
}
