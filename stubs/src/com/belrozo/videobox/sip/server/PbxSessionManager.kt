/*
 * Stand-in for the meeting host's phone (PBX) sessions (com.belrozo.videobox.sip.server.PbxSessionManager): its message data.
 */
package com.belrozo.videobox.sip.server

class PbxSessionManager private constructor() {
    val pbxMessageDataAPI: PbxMessageDataAPI? = PbxMessageDataAPI()

    companion object {
        private val instance = PbxSessionManager()
        @JvmStatic fun getInstance(): PbxSessionManager = instance
    }
}
