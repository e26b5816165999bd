/*
 * Stand-in for the meeting host's drafts view-model factory (renamed us.zoom.proguard.DraftsViewModelFactory).
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.viewmodel.DraftsViewModel

class DraftsViewModelFactory(
    private val draftsRepository: DraftRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val inst: BaseMessengerInst,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DraftsViewModel(draftsRepository, chatInfoRepository, inst) as T
}
