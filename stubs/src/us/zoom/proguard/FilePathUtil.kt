/*
 * Stand-in for the meeting host's file helper (renamed us.zoom.proguard.FilePathUtil).
 */
package us.zoom.proguard

object FilePathUtil {
    @JvmStatic fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && java.io.File(path).exists()
}
