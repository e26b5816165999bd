/*
 * Stand-in for the meeting host's sort modes of a sectioned list (us.zoom.uicommon.widget.recyclerview.SortMode):
 * kept as added, or by sort key.
 */
package us.zoom.uicommon.widget.recyclerview

enum class SortMode { SORT_NONE, SORT_DEFAULT }
