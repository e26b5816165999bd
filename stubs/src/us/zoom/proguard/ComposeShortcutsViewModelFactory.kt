/*
 * Stand-in for the meeting host's factory of the compose-shortcuts view model (renamed
 * us.zoom.proguard.ComposeShortcutsViewModelFactory).
 */
package us.zoom.proguard

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.viewmodel.CustomizeComposeShortcutsViewModel

class ComposeShortcutsViewModelFactory(
    private val application: Application,
    private val inst: BaseMessengerInst,
    private val navContext: NavContext,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CustomizeComposeShortcutsViewModel(application, inst, navContext) as T
}
