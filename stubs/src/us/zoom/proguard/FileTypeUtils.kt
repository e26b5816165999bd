/*
 * Stand-in for the meeting host's file type helper (renamed us.zoom.proguard.FileTypeUtils).
 */
package us.zoom.proguard

object FileTypeUtils {
    @JvmStatic fun getFileExtension(name: String?): String = name?.substringAfterLast('.', "")?.lowercase() ?: ""
    @JvmStatic fun isVideoType(ext: String?): Boolean = ext in setOf("mp4", "mov", "3gp", "mkv", "webm")
}
