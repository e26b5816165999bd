/*
 * Stand-in for the meeting host's ReactionEmoji (renamed us.zoom.proguard.ReactionEmoji), which the pieces only hand on.
 */
package us.zoom.proguard

open class ReactionEmoji
