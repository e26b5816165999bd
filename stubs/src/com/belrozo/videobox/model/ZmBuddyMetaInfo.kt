/*
 * Stand-in for the meeting host's contact summary (com.belrozo.videobox.model.ZmBuddyMetaInfo): a contact's jid and name for its avatar.
 */
package com.belrozo.videobox.model

class ZmBuddyMetaInfo(val jid: String?, val screenName: String?) {
    // Z1h message rows: the summary of a messenger core contact.
    companion object {
        @JvmStatic
        fun fromZoomBuddy(buddy: com.belrozo.videobox.ptapp.mm.ZoomBuddy?, inst: us.zoom.proguard.BaseMessengerInst?): ZmBuddyMetaInfo? =
            buddy?.let { ZmBuddyMetaInfo(it.jid, it.screenName) }
    }
}
