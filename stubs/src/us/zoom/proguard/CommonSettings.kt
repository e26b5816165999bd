/*
 * Stand-in for the meeting host's common settings (renamed us.zoom.proguard): whether text messages (SMS) are searched too.
 */
package us.zoom.proguard

class CommonSettings {
    var isSMSSearchEnabled: Boolean = false
}
