/*
 * Stand-in for the meeting host's compose-shortcut rule (renamed us.zoom.proguard.ShortcutsOptControl): the option
 * type a shortcut shows as in a chat, 0 when it is hidden there.
 */
package us.zoom.proguard

interface ShortcutsOptControl {
    fun resolveOptType(param: ShortcutsOptParam): Int
}
