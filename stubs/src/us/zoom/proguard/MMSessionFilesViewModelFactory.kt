/*
 * Stand-in for the meeting host's factory of the files view model (renamed us.zoom.proguard.MMSessionFilesViewModelFactory).
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.viewmodel.MMSessionFilesViewModel

class MMSessionFilesViewModelFactory(private val inst: BaseMessengerInst) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MMSessionFilesViewModel(inst) as T
}
