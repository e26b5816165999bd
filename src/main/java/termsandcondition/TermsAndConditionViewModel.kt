/*
 * Fetches the bank terms and conditions and publishes them through one LiveData the sheet
 * observes: loading first, then success or error. The request runs on the io scheduler and its
 * result is delivered on the ui scheduler, so the LiveData is written from the ui thread. The
 * subscription is held in a CompositeDisposable that onCleared clears.
 */
package termsandcondition

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.Resource
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The bank details' terms sheet (TermsAndConditionBottomSheet): fetches the terms to show. */
class TermsAndConditionViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val termsLiveData = MutableLiveData<Resource<TermsAndConditionResponseModel>>()

    fun getTermsAndConditionLiveData(): LiveData<Resource<TermsAndConditionResponseModel>> = termsLiveData

    fun fetchTermsAndCondition() {
        // Loading is posted before the request starts, so an observer sees it even when the call
        // fails straight away.
        termsLiveData.value = Resource.loading()
        disposables.add(
            dataManager.getBankTermsAndConditions(dataManager.getAccessToken() ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ termsLiveData.value = Resource.success(it) }, {
                    // A RetrofitException's own error message is used first; any other failure
                    // falls back to the throwable's message, which may be null.
                    termsLiveData.value = Resource.error(Error((it as? RetrofitException)?.getErrorMessage() ?: it.message))
                })
        )
    }

    override fun onCleared() {
        // Clearing drops a pending request, so no result is posted after the model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
