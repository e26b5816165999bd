/*
 * Fetches the chat contact list off the main thread and delivers it to a ChatContactsView on the
 * UI thread. loadContacts starts the request and adds it to compositeDisposable. Success shows the
 * contacts. A RetrofitException goes to the base error handling tagged Chat_Contacts_API, and
 * onRetry re-runs loadContacts only for that tag.
 */
package app.chat

import android.os.Bundle
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class ChatContactsPresenter<V : ChatContactsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SingleLiveEvent<V> {

    companion object {}

    override fun onRetry(bundle: Bundle?, requestName: String?) {
        if (requestName.equals("Chat_Contacts_API")) {
            loadContacts()
        }
    }

    override fun loadContacts() {
        mvpView.hideProgress()
        compositeDisposable.add(
            dataManager.getChatContacts(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { chatContactApiModel -> onContactsLoaded(chatContactApiModel) },
                    { throwable -> onContactsError(throwable) }
                )
        )
    }

    private fun onContactsLoaded(chatContactApiModel: ChatContactApiModel) {
        // Results can arrive after the view has detached. Returning early keeps mvpView from being
        // called then.
        if (!isViewAttached) {
            return
        }
        mvpView.clearInput()
        mvpView.showContacts(chatContactApiModel.contacts)
    }

    private fun onContactsError(throwable: Throwable?) {
        if (!isViewAttached) {
            return
        }
        mvpView.clearInput()
        // Other throwables only clear the input.
        if (throwable is RetrofitException) {
            handleError(throwable, null, "Chat_Contacts_API")
        }
    }
}
