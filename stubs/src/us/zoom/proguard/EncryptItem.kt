/*
 * Stand-in for the meeting host's voicemail-encryption list row (renamed us.zoom.proguard.EncryptItem): its view
 * type is the row's layout id.
 */
package us.zoom.proguard

interface EncryptItem {
    fun getViewType(): Int
}
