/*
 * Runs the splash screen's startup requests and exposes their results as LiveData. Organisation
 * settings and bottom tabs come from DataManager as RxJava streams that run on the io scheduler
 * and are observed on the ui scheduler, and every subscription is kept in the injected
 * CompositeDisposable. Each success handler saves values into DataManager before it publishes a
 * Resource. The reviewer-status call runs as a coroutine in viewModelScope instead, and it writes
 * into ValmeraApplication. CommonView calls go to the injected BaseView.
 */
package splash

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.ui.view.Logger
import app.utils.update.UpdateUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.splash.OrgSettingsResponse.OrgSettings
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import e5.OrgConfig
import extensions.isCreditExhausted
import extensions.isNotNullOrEmpty
import extensions.isNotZero
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.TimeZone
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SplashViewModel @Inject constructor(val dataManager: DataManager,
                                          private val compositeDisposable: CompositeDisposable,
                                          private val schedulerProvider: SchedulerProvider,
                                          private val base : BaseView,
                                          application: Application
) : ViewModel(), CommonView by base {

    companion object {
    }

    /**
     * Updated with setValue, so it must only change on the main thread. bottomTabsLiveData uses
     * postValue and can be updated from any thread.
     */
    private val orgSettingsLiveData = MutableLiveData<Resource<OrgSettings>>()
    private val bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse>>()


    /**
     * Saves the reviewer flag, or -1 when the response has no data. It then publishes the response
     * and resets the shared refresh counter to zero if it was positive.
     */
    private fun onBottomTabsSuccess(bottomTabsResponse: BottomTabsResponse) {
        dataManager.setIsReviewer(bottomTabsResponse.data?.isReviewer() ?: -1)
        bottomTabsLiveData.postValue(Resource.success(bottomTabsResponse))
        if(ValmeraApplication.bottomTabsRefreshCount > 0){
            ValmeraApplication.bottomTabsRefreshCount = 0
        }
    }

    /**
     * A throwable that is not a RetrofitException becomes null here. An error Resource is still
     * posted, and base.handleError still runs under the FETCH_BOTTOM_TABS tag.
     */
    private fun onBottomTabsError(throwable: Throwable) {
        val e = throwable as? RetrofitException
        bottomTabsLiveData.postValue(Resource.error(NetworkErrorWrapper(e)))
        handleFailure(e, null, "FETCH_BOTTOM_TABS")
    }

    fun onOrgSettingsSuccess(res: OrgSettingsResponse) {
        // A null timestamp or time format keeps whatever was stored before. The country code and
        // default language below are overwritten even when they are null.
        res.data?.dateTimeStamp?.let { dataManager.setDateTimeStamp(it) }
        res.data?.timeFormat?.let { dataManager.setTimeFormat(it) }
        dataManager.setOrgSettings(res)
        dataManager.setCountryCode(res.data?.countryCode)
        dataManager.setDefaultLanguage(res.data?.defaultLanguage)

        // When credits are exhausted, the stored credits title and message are cleared to empty
        // strings.
        if(isCreditExhausted(res.data?.creditsExhausted)){
            dataManager.setCreditsTitle("")
            dataManager.setCreditsMessage("")
        }

        // Publishes res.data as a success even if it is null. setValue depends on fetchOrgSettings
        // observing on the ui scheduler.
        orgSettingsLiveData.setValue(Resource.success(res.data))
    }

    /**
     * The real throwable is dropped, so observers only see a generic exception.
     */
    fun onOrgSettingsError(e: Throwable) {
        orgSettingsLiveData.setValue(Resource.exception(Exception("Error Occurred")))
    }

    /**
     * Posts loading before it subscribes, so observers can show progress at once.
     */
    fun fetchBottomTabs() {
        bottomTabsLiveData.postValue(Resource.loading())
        this.compositeDisposable.add(
            dataManager.getBottomTabs(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onBottomTabsSuccess(response) },
                    { e -> onBottomTabsError(e) }
                ))
    }

    fun getBottomTabs(): LiveData<Resource<BottomTabsResponse>> {
        return bottomTabsLiveData
    }

    /**
     * Tries the network country first, then the SIM country, then "IN". For example, an empty
     * network ISO with SIM ISO "us" returns "us". TextUtils.isEmpty also counts null as empty.
     */
    fun getCountryIso(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (TextUtils.isEmpty(tm.networkCountryIso)) {
            if (TextUtils.isEmpty(tm.simCountryIso)) {
                "IN"
            } else tm.simCountryIso
        } else tm.networkCountryIso
    }

    fun getOrgSettings(): LiveData<Resource<OrgSettings>> {
        return orgSettingsLiveData
    }

    /**
     * The country ISO and time zone are read when this is called, on the calling thread.
     */
    fun fetchOrgSettings(context: Context, branchId: Int, orgCode: String) {
        this.compositeDisposable.add(dataManager.getOrgSettings(
                getCountryIso(context),
                getTimeZoneId(),
                branchId,
                orgCode
            )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response ->
                    onOrgSettingsSuccess(response)
                },
                { e ->
                    onOrgSettingsError(e)
                }
            ))
    }

    fun isLoggedIn3(): Boolean {
        return dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    // Runs [function] on the main thread once the request has finished, whether it succeeded or not.
    fun fetchReviewerStatus(function: () -> Unit) {
        // Built with the CoroutineExceptionHandler key, so it becomes this coroutine's exception
        // handler and logs a failed request instead of letting it crash.
        val b1 = ReviewerExceptionHandler(CoroutineExceptionHandler)
        viewModelScope.launch(Dispatchers.IO + b1) {
            try {
                val apiRes = dataManager.getReviewerStatus(OrgConfig.getAppId())
                // A failed response leaves reviewerOn unchanged. A successful one with no body or
                // data sets it to the NO value.
                if (apiRes.isSuccessful) {
                    val body = apiRes.body()
                    ValmeraApplication.reviewerOn = body?.data?.isReviewerOn() ?: AppConstants.ApiValue.NO.value
                }
            } finally {
                // The finally block is what makes the callback run after an exception, which then
                // reaches b1.
                withContext(Dispatchers.Main) {
                    function.invoke()
                }
            }
        }
    }
    class ReviewerExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            Logger.log("API_REVIEWER", throwable.message)
        }
    }

    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

    fun saveLatestVersion(latestVersion: String) {
        dataManager.setLatestVersion(latestVersion)
    }

    fun saveUtmData(utmModel: UtmModel?, branchCode: String?) {
        dataManager.setUtmDataSaved(true)
        dataManager.saveUtmData(utmModel, branchCode)
    }

    /**
     * Returns true when no version is stored. Otherwise it returns true whenever compareVersions
     * gives a nonzero result, so a difference in either direction counts as needing an update.
     */
    fun isUpdateRequired(latestVersion : String):Boolean{
        return if(isNotNullOrEmpty(dataManager.getLatestVersion())) {
            val latestValue = UpdateUtils.compareVersions(latestVersion, dataManager.getLatestVersion())
            isNotZero(latestValue)
        }else{
            true
        }
    }

    override fun handleError(apiError: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(apiError, bundle,tag)
    }

    override fun getUser(): UserBaseModel?{
        return base.getUser()
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    fun clearStatus() {
        base.resetStatus()
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }

    override fun isPremium(): Boolean {
        return base.isPremium()
    }

    /**
     * Does nothing, so auth-refresh notifications are ignored here.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
    }

    /**
     * Does the same forwarding as handleError.
     */
    fun handleFailure(apiError: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(apiError,bundle,tag)
    }

}
