/*
 * Stand-in for the meeting host's menu owner (renamed us.zoom.proguard.MenuHost): the screen showing a menu, or none yet.
 */
package us.zoom.proguard

interface MenuHost {
    val menuContext: MenuContext?
}
