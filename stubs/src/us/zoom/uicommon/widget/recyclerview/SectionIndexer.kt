/*
 * Stand-in for the meeting host's section index (us.zoom.uicommon.widget.recyclerview.SectionIndexer): which first
 * characters start a section of their own, and the key of such a section. DEFAULT indexes the letters only.
 */
package us.zoom.uicommon.widget.recyclerview

interface SectionIndexer {
    fun isIndexable(c: Char): Boolean
    fun getSectionKey(c: Char): String?

    companion object {
        val DEFAULT: SectionIndexer = object : SectionIndexer {
            override fun isIndexable(c: Char): Boolean = c.isLetter()
            override fun getSectionKey(c: Char): String? = if (c.isLetter()) c.uppercaseChar().toString() else null
        }
    }
}
