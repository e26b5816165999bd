/*
 * Stand-in for the meeting host's avatar manager (the video engine's avatars, renamed): the avatars offered, in memory,
 * and the one applied; its listeners hear each change.
 */
package us.zoom.proguard

class AvatarManager {
    val items = mutableListOf(
        AvatarItem("cat", "Cat", 1, 0),
        AvatarItem("fox", "Fox", 1, 1),
        AvatarItem("talking", "Talking head", 2, 0, lipsync = true),
        AvatarItem("mine", "My avatar", 3, 0, isCustomized = true),
    )
    var applied: AvatarItem? = null
        private set
    val downloadedElements = mutableSetOf<Pair<Int, Int>>()
    private val listeners = mutableListOf<() -> Unit>()

    fun addListener(listener: () -> Unit) { listeners += listener }

    fun apply(item: AvatarItem) { applied = item; changed() }

    fun remove(item: AvatarItem): Boolean {
        if (!items.remove(item)) return false
        if (applied == item) applied = null
        changed()
        return true
    }

    fun clear() { applied = null; changed() }

    fun changed() = listeners.toList().forEach { it() }
}
