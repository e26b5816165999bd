/*
 * Stand-in for the meeting host's meeting card target (renamed us.zoom.proguard.MeetCardInfo): the chat
 * message a card was posted as.
 */
package us.zoom.proguard

class MeetCardInfo(
    @JvmField var sessionId: String?,
    @JvmField var messageId: String?,
    @JvmField var serverTime: Long,
    @JvmField var sessionName: String? = null,
    @JvmField var sessionType: Int = 0,
)
