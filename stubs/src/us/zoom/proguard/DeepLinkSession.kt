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
)
