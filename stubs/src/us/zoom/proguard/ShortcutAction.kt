/*
 * Stand-in for the meeting host's chat-app command (renamed us.zoom.proguard.ShortcutAction): 0 and 1 an add-on
 * command, 2 a shortcut, 3 a button.
 */
package us.zoom.proguard

class ShortcutAction<T : ShortcutPayload>(val actionType: Int, val payload: T)
