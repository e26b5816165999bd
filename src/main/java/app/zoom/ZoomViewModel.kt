/*
 * Sends a Zoom URL to the server and exposes either the response or an error message through two
 * LiveData fields. The request runs on the io scheduler, is observed on the ui scheduler, and is
 * added to the composite disposable. That composite is disposed when the ViewModel is cleared.
 */
package app.zoom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import data.DataManager

class ZoomViewModel(val dataManager: DataManager, val compositeDisposable: CompositeDisposable, val schedulerProvider: SchedulerProvider): ViewModel() {

    var zoomResponse = MutableLiveData<BaseResponseModel>()
    var zoomError = MutableLiveData<String?>()


    fun fetchZoomDetails(zoomUrl: String) {
        compositeDisposable.add(
            dataManager.getZoomDetails(dataManager.getAccessToken(), buildZoomParams(zoomUrl))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> onZoomResponse(response) }, { error -> onZoomError(error) })
        )
    }

    private fun onZoomResponse(responseModel: BaseResponseModel) {
        zoomResponse.postValue(responseModel)
    }

    private fun onZoomError(error: Throwable) {
        // errorMessage is read only from a RetrofitException, so any other throwable posts null.
        val errorMsg = (error as? RetrofitException)?.errorMessage
        zoomError.postValue(errorMsg)
    }

    private fun buildZoomParams(zoomUrl: String): JsonObject {
        val params = JsonObject()
        params.addProperty("zoomUrl", zoomUrl)
        return params
    }

    override fun onCleared() {
        // Disposing the injected composite cancels any pending request, and RxJava disposes
        // anything added to a disposed composite right away.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        super.onCleared()
    }
}
