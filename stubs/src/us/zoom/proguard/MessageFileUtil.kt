/*
 * Stand-in for the meeting host's file policy check (renamed us.zoom.proguard.MessageFileUtil): the stand-in restricts no file.
 */
package us.zoom.proguard

object MessageFileUtil {
    @JvmStatic fun isFileAllowed(webFileId: String?, inst: BaseMessengerInst?): Boolean = true
}
