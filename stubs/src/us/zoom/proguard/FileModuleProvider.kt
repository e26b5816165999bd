/*
 * Stand-in for the meeting host's file module (renamed us.zoom.proguard.FileModuleProvider): hands out its file helper.
 */
package us.zoom.proguard

object FileModuleProvider {
    private val helper = FileHelper()
    @JvmStatic fun fileHelper(): FileHelper = helper
}
