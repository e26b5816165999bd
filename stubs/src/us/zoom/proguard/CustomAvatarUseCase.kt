/*
 * Stand-in for the meeting host's customized-avatar use case (renamed us.zoom.proguard.CustomAvatarUseCase): only an
 * avatar the user made is removed.
 */
package us.zoom.proguard

class CustomAvatarUseCase(private val manager: AvatarManager, private val emitter: AvatarEventEmitter) {
    fun removeCustomAvatar(item: AvatarItem): Boolean {
        if (!item.isCustomized || !manager.remove(item)) return false
        emitter.avatarRemoved(item)
        return true
    }
}
