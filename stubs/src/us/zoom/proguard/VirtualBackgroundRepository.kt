/*
 * Stand-in for the meeting host's virtual background repository (the video engine's backgrounds, renamed): the
 * backgrounds offered, in memory, and the one chosen; its listeners hear each change.
 */
package us.zoom.proguard

class VirtualBackgroundRepository {
    val items = listOf("None", "Blur", "Beach", "Office")
    var selected: String = items[0]
        private set
    private val listeners = mutableListOf<() -> Unit>()

    fun addListener(listener: () -> Unit) { listeners += listener }

    fun select(name: String) {
        selected = name
        listeners.toList().forEach { it() }
    }
}
