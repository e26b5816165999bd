/*
 * Stand-in for the meeting host's button command payload (renamed us.zoom.proguard.ComposeButtonPayload).
 */
package us.zoom.proguard

class ComposeButtonPayload(val data: ComposeButtonMessage) : ShortcutPayload
