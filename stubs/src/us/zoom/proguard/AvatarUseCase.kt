/*
 * Stand-in for the meeting host's avatar use case (renamed us.zoom.proguard.AvatarUseCase): selecting, applying,
 * removing and editing avatars in the manager, each told through the emitter.
 */
package us.zoom.proguard

class AvatarUseCase(private val manager: AvatarManager, private val emitter: AvatarEventEmitter) {
    val isBusy: Boolean get() = false
    val shouldDismissAfterAdd: Boolean get() = true

    fun toCustomizedItem(item: AvatarItem) = item.copy(isCustomized = true)

    fun selectItem(item: AvatarItem): Boolean {
        return applyAvatar(manager.items.firstOrNull { it.id == item.id } ?: return false)
    }

    fun applyAvatar(item: AvatarItem): Boolean {
        manager.apply(item)
        emitter.avatarApplied(item)
        return true
    }

    fun removeItem(item: AvatarItem): Boolean {
        if (!manager.remove(item)) return false
        emitter.avatarRemoved(item)
        return true
    }

    fun isRemovable() = true

    fun editAvatar(item: AvatarItem): Boolean {
        emitter.createAvatar(item)
        return true
    }

    fun updateElement(type: Int, index: Int) { manager.downloadedElements += type to index }

    fun refresh() = manager.changed()

    fun reset() {}
}
