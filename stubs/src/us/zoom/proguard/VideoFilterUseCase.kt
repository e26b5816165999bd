/*
 * Stand-in for the meeting host's video filter use case (renamed us.zoom.proguard.VideoFilterUseCase): a face filter is
 * unavailable while an avatar is applied; choosing a filter sets it in the repository.
 */
package us.zoom.proguard

class VideoFilterUseCase(private val repository: VideoFilterRepository, private val avatars: AvatarManager) {
    fun isUnavailableWithAvatar(item: VideoFilterItem) = item.faceFilter && avatars.applied != null

    fun selectVideoFilter(item: VideoFilterItem): Boolean {
        if (repository.selected == item) return false
        repository.select(item)
        return true
    }
}
