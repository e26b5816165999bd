/*
 * Stand-in for the meeting host's event (renamed us.zoom.proguard.GroupMessageEvent): a message was added to a group chat.
 */
package us.zoom.proguard

class GroupMessageEvent(val groupId: String?, val messageId: String?)
