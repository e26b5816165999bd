package app.chat

import app.mvp.MvpPresenter

/**
 * The chat contacts presenter's contract (ChatContactsPresenter): load the user's contacts, shown
 * through [ChatContactsView.showContacts]; a failed load is retried through onRetry.
 */
interface SingleLiveEvent<V : ChatContactsView> : MvpPresenter<V> {
    fun loadContacts()
}
