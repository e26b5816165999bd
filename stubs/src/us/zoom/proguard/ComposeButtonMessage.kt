/*
 * Stand-in for the meeting host's chat-app button press (renamed us.zoom.proguard.ComposeButtonMessage).
 */
package us.zoom.proguard

class ComposeButtonMessage(
    val sessionId: String,
    val robotJid: String,
    val messageId: String,
    val actionId: String,
    val buttonValue: String?,
    val eventId: String?,
)
