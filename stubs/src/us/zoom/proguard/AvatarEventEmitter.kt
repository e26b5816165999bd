/*
 * Stand-in for the meeting host's avatar event emitter (renamed us.zoom.proguard.AvatarEventEmitter): hands each avatar
 * event to its listeners.
 */
package us.zoom.proguard

class AvatarEventEmitter {
    private val listeners = mutableListOf<AvatarActionListener>()

    fun addListener(listener: AvatarActionListener) { listeners += listener }
    fun removeListener(listener: AvatarActionListener) { listeners -= listener }

    fun avatarApplied(item: AvatarItem) = listeners.toList().forEach { it.onAvatarApplied(item) }
    fun avatarRemoved(item: AvatarItem) = listeners.toList().forEach { it.onAvatarRemoved(item) }
    fun createAvatar(item: AvatarItem?) = listeners.toList().forEach { it.launchCreateAvatarUI(item) }
}
