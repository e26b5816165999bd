/*
 * Stand-in for the meeting host's ChatOption (renamed us.zoom.proguard.ChatOption), which the pieces only hand on.
 */
package us.zoom.proguard

open class ChatOption : BaseChatOption()
