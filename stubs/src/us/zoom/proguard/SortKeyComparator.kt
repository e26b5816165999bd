/*
 * Stand-in for the meeting host's sort-key order (renamed us.zoom.proguard.SortKeyComparator): case-insensitive, then as written.
 */
package us.zoom.proguard

object SortKeyComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int =
        String.CASE_INSENSITIVE_ORDER.compare(o1, o2).takeIf { it != 0 } ?: o1.compareTo(o2)
}
