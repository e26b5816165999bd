/*
 * Stand-in for the meeting host's shortcuts screen contract (renamed us.zoom.proguard.ShortcutsHost): the messenger
 * instance and navigation context a compose-shortcuts screen works in.
 */
package us.zoom.proguard

interface ShortcutsHost {
    fun getMessengerInst(): BaseMessengerInst
    fun getNavContext(): NavContext
}
