/*
 * Stand-in for the meeting host's file menu row (renamed us.zoom.proguard.FileContextMenuItem).
 */
package us.zoom.proguard

class FileContextMenuItem @JvmOverloads constructor(val label: String, val action: Int, val textColor: Int = 0) {
    override fun toString(): String = label
}
