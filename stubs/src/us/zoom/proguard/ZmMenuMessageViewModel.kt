/*
 * Stand-in for the meeting host's chat settings view model (renamed us.zoom.proguard.ZmMenuMessageViewModel).
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel

class ZmMenuMessageViewModel(private val repository: ZmMenuMessageRepository) : ViewModel() {
    fun isInviteExternalUsersEnabled(): Boolean = repository.isInviteExternalUsersEnabled()
}
