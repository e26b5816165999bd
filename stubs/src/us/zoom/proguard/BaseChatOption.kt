/*
 * Stand-in for the meeting host's base of the chat options (renamed us.zoom.proguard.BaseChatOption).
 */
package us.zoom.proguard

open class BaseChatOption
