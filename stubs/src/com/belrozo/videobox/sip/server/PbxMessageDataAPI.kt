/*
 * Stand-in for the meeting host's phone message data (com.belrozo.videobox.sip.server.PbxMessageDataAPI): the phone contacts' ids.
 */
package com.belrozo.videobox.sip.server

class PbxMessageDataAPI {
    val pbxJids = mutableSetOf<String>()
    fun isPbxJid(jid: String?): Boolean = jid != null && jid in pbxJids
}
