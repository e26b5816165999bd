/*
 * Stand-in for the meeting host's MenuActionItem (renamed us.zoom.proguard.MenuActionItem), which the pieces only hand on.
 */
package us.zoom.proguard

open class MenuActionItem
