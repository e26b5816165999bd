/*
 * Stand-in for the meeting host's sort menu row (renamed us.zoom.proguard.SortOptionItem): its label, action and whether it is the current one.
 */
package us.zoom.proguard

class SortOptionItem(val label: String, val action: Int, val isSelected: Boolean, val selectedDescription: String) {
    override fun toString(): String = label
}
