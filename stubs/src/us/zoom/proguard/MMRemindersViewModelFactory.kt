/*
 * Stand-in for the meeting host's reminders view-model factory (renamed us.zoom.proguard.MMRemindersViewModelFactory).
 */
package us.zoom.proguard

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.viewmodel.MMRemindersViewModel

/**
 * Builds an MMRemindersViewModel from its four fields and ignores the requested class.
 */
class MMRemindersViewModelFactory(
    private val repository: ReminderRepository,
    private val application: Application,
    private val inst: BaseMessengerInst,
    private val navContext: NavContext,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MMRemindersViewModel(repository, application, inst, navContext) as T
}
