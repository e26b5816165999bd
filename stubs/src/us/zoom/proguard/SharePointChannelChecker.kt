/*
 * Stand-in for the meeting host's third-party storage check (renamed us.zoom.proguard.SharePointChannelChecker): a chat
 * whose files live in a third-party storage, as the storage manager of the messenger instance knows it.
 */
package us.zoom.proguard

class SharePointChannelChecker {
    fun isSharePointChannel(sessionId: String, inst: BaseMessengerInst): Boolean =
        inst.embeddedFileIntegrationMgr?.storageSessions?.containsKey(sessionId) == true
}
