/*
 * Stand-in for the meeting host's chat settings view-model factory (renamed us.zoom.proguard.ZmMenuMessageViewModelFactory).
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ZmMenuMessageViewModelFactory(private val repository: ZmMenuMessageRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ZmMenuMessageViewModel(repository) as T
}
