/*
 * Posts the result of one server check of an e-mail address on verifyEmailResult as a loading,
 * success or error Resource. The call runs on the io scheduler and its result arrives on the ui
 * scheduler. The subscription is kept in a CompositeDisposable that onCleared empties.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.Resource
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The e-mail sheet of the profile editor (EmailAddressBottomSheet): asks the server whether an
 * e-mail address is already registered.
 */
class EmailViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    val verifyEmailResult = MutableLiveData<Resource<VerifyEmailResponseModel>>()

    fun verifyEmail(email: String) {
        // Loading is set before subscribing, so an observer sees it before either outcome.
        verifyEmailResult.value = Resource.loading()
        disposables.add(
            dataManager.verifyEmail(dataManager.getAccessToken() ?: "", email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ verifyEmailResult.value = Resource.success(it) }, {
                    // A RetrofitException supplies its own error message, and any other throwable
                    // falls back to its message; both are wrapped in an Error.
                    verifyEmailResult.value = Resource.error(Error((it as? RetrofitException)?.getErrorMessage() ?: it.message))
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
