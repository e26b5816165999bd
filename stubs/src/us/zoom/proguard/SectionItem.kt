/*
 * Stand-in for the meeting host's row of a sectioned list (renamed us.zoom.proguard.SectionItem): its section (by
 * name), sort key and order, whether its section shows a header, and how two rows compare.
 */
package us.zoom.proguard

import us.zoom.uicommon.widget.recyclerview.SortMode

interface SectionItem {
    val sortKey: String?
    val sectionName: String?
    val sectionSortMode: SortMode get() = SortMode.SORT_DEFAULT
    val sortMode: SortMode get() = SortMode.SORT_DEFAULT
    fun itemId(): Long
    fun showSectionHeader(): Boolean = true
    fun areItemsTheSame(other: SectionItem?): Boolean = other != null && itemId() == other.itemId()
    fun areContentsTheSame(other: SectionItem?): Boolean = this == other
}
