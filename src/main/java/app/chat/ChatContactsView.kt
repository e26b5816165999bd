/*
 * Screen contract: the presenter delivers loaded contacts through showContacts.
 */
package app.chat

import app.mvp.MvpView
import co.valmera.app.data.model.chat.ChatContact

interface ChatContactsView : MvpView {
    fun showContacts(list: ArrayList<ChatContact>)
}
