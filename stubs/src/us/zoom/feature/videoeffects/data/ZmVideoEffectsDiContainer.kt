/*
 * Stand-in for the meeting host's video-effects dependency container (us.zoom.feature.videoeffects.data): the avatar
 * manager, filter and background repositories in memory, their use cases and the view-model factories of the pages.
 */
package us.zoom.feature.videoeffects.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.conference.jni.ZmConfCallback
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarViewModel
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterViewModel
import us.zoom.proguard.AvatarEventEmitter
import us.zoom.proguard.AvatarManager
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CustomAvatarUseCase
import us.zoom.proguard.VideoFilterRepository
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.VirtualBackgroundRepository

class ZmVideoEffectsDiContainer {
    private val avatarManager = AvatarManager()
    val avatarEventEmitter = AvatarEventEmitter()
    private val videoFilterRepository = VideoFilterRepository()
    val virtualBackgroundRepository = VirtualBackgroundRepository()

    fun getAvatarManager() = avatarManager

    fun getVideoFilterRepository() = videoFilterRepository

    fun get3dAvatarViewModel(): ViewModelProvider.Factory = Zm3DAvatarViewModel.AvatarViewModelFactory(
        AvatarUseCase(avatarManager, avatarEventEmitter), CustomAvatarUseCase(avatarManager, avatarEventEmitter),
        ZmConfCallback.getInstance(), avatarEventEmitter)

    fun getVideoFilterViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ZmVideoFilterViewModel(VideoFilterUseCase(videoFilterRepository, avatarManager), videoFilterRepository) as T
    }
}
