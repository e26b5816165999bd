/*
 * Stand-in for the meeting host's chat link view-model factory (renamed us.zoom.proguard.DeepLinkViewModelFactory).
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.deeplink.DeepLinkViewModel

class DeepLinkViewModelFactory(
    private val deepLinkRepository: DeepLinkRepository,
    private val storage: DeepLinkStorageRepository,
    private val inst: BaseMessengerInst,
) : ViewModelProvider.Factory {
    constructor(deepLinkRepository: DeepLinkRepository, inst: BaseMessengerInst) : this(deepLinkRepository, DeepLinkStorageProvider.getInstance(), inst)
    constructor(storage: DeepLinkStorageRepository, inst: BaseMessengerInst) : this(DeepLinkRepository.getInstance(), storage, inst)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DeepLinkViewModel(deepLinkRepository, ChatInfoRepository(inst), storage, inst) as T
}
