package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.runBlocking
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The call back request sheet (CallBackRequestBottomSheet): the numbers support may call (the
 * organisation's tutors' from the server, else the user's own), the one picked, and the request
 * for a call back on it.
 */
class CallBackRequestVM @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private var selectedTutor: String? = null

    /** The numbers the sheet offers, the first one picked at first. */
    var tutorsList: ArrayList<String?> = ArrayList()
    val userPrefs: UserBaseModel get() = dataManager.getUser()
    val tutorsListResult = MutableLiveData<Resource<PremiumTutorsList>>()
    val callbackRequestResult = MutableLiveData<Resource<CallbackRequestData>>()

    fun fetchTutorsList() {
        tutorsListResult.value = Resource.loading()
        disposables.add(
            Observable.fromCallable { runBlocking { dataManager.getPremiumTutors(dataManager.getAccessToken() ?: "") } }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    tutorsListResult.value = if (it.isSuccessful) Resource.success(it.body()) else Resource.error(NetworkErrorWrapper(null))
                }, { tutorsListResult.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException)) })
        )
    }

    fun selectTutor(mobile: String?) {
        selectedTutor = mobile
    }

    /** Asks for a call back on the picked number (the first one until another is picked). */
    fun requestCallback() {
        val body = JsonObject().apply { addProperty("mobile", selectedTutor ?: tutorsList.firstOrNull()) }
        callbackRequestResult.value = Resource.loading()
        disposables.add(
            dataManager.requestCallback(dataManager.getAccessToken() ?: "", body)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ callbackRequestResult.value = Resource.success(it.data) },
                    { callbackRequestResult.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException)) })
        )
    }

    /** The number as the list shows it: its last 10 digits (no spaces or country code), null with fewer. */
    fun formatPhone(mobile: String?): String? = mobile?.filter { it.isDigit() }?.takeLast(10)?.takeIf { it.length == 10 }

    /** A refused sign-in: it is renewed with the stored refresh token and the call named by [api] is made again. */
    fun handleUnauthorized(api: String) {
        val request = JsonObject().apply {
            addProperty("refreshToken", dataManager.refreshToken)
            addProperty("orgId", dataManager.getOrgId())
        }
        disposables.add(
            dataManager.refreshAuthToken(request).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    dataManager.setAuthToken(it.authToken.token)
                    dataManager.setTokenExpiryTime(it.authToken.tokenExpiryTime)
                    if (api == CALLBACK_REQUEST_API) requestCallback() else fetchTutorsList()
                }, { callbackRequestResult.value = Resource.error(NetworkErrorWrapper(null)) })
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        const val CALLBACK_REQUEST_API = "CALLBACK_REQUEST_API"
    }
}
