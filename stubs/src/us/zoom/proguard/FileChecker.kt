/*
 * Stand-in for the meeting host's file-type policy (renamed us.zoom.proguard.FileChecker): the extensions blocked
 * from sending (none unless set).
 */
package us.zoom.proguard

class FileChecker {
    val blockedExtensions = mutableSetOf<String>()
    fun isEnableFileType(file: Any?, extension: String, jid: String?): Boolean = extension.lowercase() !in blockedExtensions
}
