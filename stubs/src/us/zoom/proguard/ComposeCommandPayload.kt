/*
 * Stand-in for the meeting host's add-on command payload (renamed us.zoom.proguard.ComposeCommandPayload).
 */
package us.zoom.proguard

class ComposeCommandPayload(val type: String, val data: ComposeCommandMessage) : ShortcutPayload
