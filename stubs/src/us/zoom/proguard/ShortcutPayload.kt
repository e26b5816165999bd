/*
 * Stand-in for the meeting host's chat-app command payload base (renamed us.zoom.proguard.ShortcutPayload).
 */
package us.zoom.proguard

interface ShortcutPayload
