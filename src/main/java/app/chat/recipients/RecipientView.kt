/*
 * Receives user pages, filter pages and the result of adding participants from the recipient
 * presenter.
 */
package app.chat.recipients

import app.mvp.MvpView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData

interface RecipientView : MvpView {
    fun showUsers(reset: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, allowed: Boolean)
    fun onParticipantsAdded()
    fun showFilteredUsers(reset: Boolean, users: FiltersData)
}
