/*
 * Stand-in for the meeting host's session a chat link names (renamed us.zoom.proguard.DeepLinkSession).
 */
package us.zoom.proguard

class DeepLinkSession(
    val sessionId: String?,
    val messageId: String? = null,
    val serverTime: Long = 0L,
    val targetId: String? = null,
    val linkToken: String? = null,
    val threadId: String? = null,
) {
    /** The chat protocol event's other parts, as the messenger core sends them (ZmBaseMsgUI.sinkChatProtEvent). */
    var sessionBrief: String? = null
    var realChatType = 0L
    var portalName: String? = null
    var cmd: String? = null
    var requestType: com.belrozo.videobox.deeplink.RequestType? = null
    var errorInfo: String? = null

    constructor(
        threadId: String?, sessionBrief: String?, groupId: String?, realChatType: Long, portalName: String?,
        cmd: String?, timeStamp: Long, requestType: com.belrozo.videobox.deeplink.RequestType?, errorInfo: String?,
    ) : this(groupId, null, timeStamp, null, null, threadId) {
        this.sessionBrief = sessionBrief
        this.realChatType = realChatType
        this.portalName = portalName
        this.cmd = cmd
        this.requestType = requestType
        this.errorInfo = errorInfo
    }
}
