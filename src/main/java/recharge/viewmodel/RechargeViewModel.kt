/*
 * Backs a screen for recharging SMS, email and live-stream hours. The screen sets tab and form
 * state on it, and it sends one request to DataManager for each action. Every load or recharge
 * method first puts a loading Resource into its own LiveData. It then runs the DataManager call on
 * the io scheduler and publishes success or a generic exception on the ui scheduler. Recharge
 * request bodies are built from amount, description and accountId at the moment the request
 * starts, so the setters must run before rechargeByType. Every subscription goes into the injected
 * CompositeDisposable.
 */
package recharge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.mvp.CommonView
import app.mvp.Resource

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.credit.RechargeEmailData
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.credit.RechargeLiveHoursData
import co.valmera.app.data.model.credit.RechargeSmsData
import co.valmera.app.data.model.liveClasses.FetchLiveStreamData
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView

import com.google.gson.Gson

import extensions.isCheckTrue

import scheduler.SchedulerProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

import javax.inject.Inject

/**
 * CommonView members used here without a qualifier are forwarded to the injected base view.
 */
class RechargeViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(),
    CommonView by base {

    //tab & email & sms fields
    private var primaryTab: StudyMaterialTabModel? = null
    private var secondaryTab: StudyMaterialTabModel? = null
    private var selectedTab: StudyMaterialTabModel? = null
    /**
     * rechargeType starts as "sms" and is changed only through setRechargeType. The type methods
     * further down take their own argument and don't read this field.
     */
    private var rechargeType: String = "sms"
    private var pendingType: String? = "sms"
    /**
     * Until setAmount and setAccountId are called, the request bodies carry 0 for both.
     */
    private var amount: Long = 0L
    private var description: String? = ""
    private var accountId: Long? = 0L

    //data
    private val rechargeHeaderLiveData = MutableLiveData<Resource<RechargeHeaderData>>()
    private val smsDetailsLiveData = MutableLiveData<Resource<SmsDetailsModel.SmsDetailsData>>()
    private val emailDetailsLiveData = MutableLiveData<Resource<SmsDetailsModel.SmsDetailsData>>()
    private val liveStreamLiveData = MutableLiveData<Resource<FetchLiveStreamData>>()
    private val smsRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val emailRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val liveHoursRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()

    fun getRechargeHeaderLiveData(): LiveData<Resource<RechargeHeaderData>> = rechargeHeaderLiveData

    fun getSmsDetailsLiveData(): LiveData<Resource<SmsDetailsModel.SmsDetailsData>> = smsDetailsLiveData

    fun getEmailDetailsLiveData(): LiveData<Resource<SmsDetailsModel.SmsDetailsData>> = emailDetailsLiveData

    fun getLiveStreamLiveData(): LiveData<Resource<FetchLiveStreamData>> = liveStreamLiveData

    fun getSmsRechargeLiveData(): LiveData<Resource<BaseResponseModel>> = smsRechargeLiveData

    fun getEmailRechargeLiveData(): LiveData<Resource<BaseResponseModel>> = emailRechargeLiveData

    fun getLiveHoursRechargeLiveData(): LiveData<Resource<BaseResponseModel>> = liveHoursRechargeLiveData

    fun loadRechargeHeader() {
        // loading is set synchronously before the request starts, so observers see it before any
        // result arrives.
        rechargeHeaderLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getRechargeHeaderData(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { rechargeHeaderLiveData.value = Resource.success(it) },
                    {
                        // The cast gives null for any error that isn't a RetrofitException. Either
                        // way, the LiveData then gets the same generic "Error Occurred" exception,
                        // so observers can't tell failures apart.
                        handleError(it as? RetrofitException)
                        rechargeHeaderLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun loadSmsDetails() {
        smsDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getSmsDetails(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { smsDetailsLiveData.value = Resource.success(it.smsDetailsData) },
                    {
                        handleError(it as? RetrofitException)
                        smsDetailsLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun loadEmailDetails() {
        emailDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getEmailDetails(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { emailDetailsLiveData.value = Resource.success(it.smsDetailsData) },
                    {
                        handleError(it as? RetrofitException)
                        emailDetailsLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun loadLiveStream() {
        liveStreamLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getLiveStreamData(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { liveStreamLiveData.value = Resource.success(it.data) },
                    {
                        handleError(it as? RetrofitException)
                        liveStreamLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun rechargeSms() {
        smsRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.rechargeSms(dataManager.getOrgId(), buildSmsRechargeJson())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { smsRechargeLiveData.value = Resource.success(it) },
                    {
                        handleError(it as? RetrofitException)
                        smsRechargeLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun rechargeEmail() {
        emailRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.rechargeEmail(dataManager.getOrgId(), buildEmailRechargeJson())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { emailRechargeLiveData.value = Resource.success(it) },
                    {
                        handleError(it as? RetrofitException)
                        emailRechargeLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    fun rechargeLiveHours() {
        liveHoursRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.rechargeLiveHours(dataManager.getOrgId(), buildLiveHoursJson())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { liveHoursRechargeLiveData.value = Resource.success(it) },
                    {
                        handleError(it as? RetrofitException)
                        liveHoursRechargeLiveData.value = Resource.exception(Exception("Error Occurred"))
                    }
                )
        )
    }

    //Public Methods
    fun buildSmsRechargeJson(): JsonObject {
        // Gson turns the model's fields into a JsonObject. With amount 500, description "top up"
        // and accountId 7, all three end up in the body; a null field is left out by Gson's
        // default settings.
        val currentObj = RechargeSmsData(
            accountId = accountId,
            description = description,
            amount = amount
        )
        return Gson()
            .toJsonTree(currentObj)
            .asJsonObject
    }

    fun buildEmailRechargeJson(): JsonObject {
        val currentObj = RechargeEmailData(
            accountId = accountId,
            description = description,
            amount = amount
        )
        // A new Gson instance is created for each body, so no serializer state carries over
        // between requests.
        return Gson()
            .toJsonTree(currentObj)
            .asJsonObject
    }

    fun buildLiveHoursJson(): JsonObject {
        // The live-hours body uses the same three values as the SMS and email bodies, only in a
        // different model type.
        val currentObj = RechargeLiveHoursData(
            description = description,
            amount = amount,
            accountId = accountId
        )
        return Gson()
            .toJsonTree(currentObj)
            .asJsonObject
    }

    /**
     * The argument hides the rechargeType field, so only the value passed in counts. null or any
     * string other than "sms", "email" or "live" starts no request and leaves every LiveData
     * unchanged.
     */
    fun loadDetailsByType(rechargeType: String?) {
        when (rechargeType) {
            "sms" -> {
                loadSmsDetails()
            }
            "email" -> {
                loadEmailDetails()
            }
            "live" -> {
                loadLiveStream()
            }
        }
    }

    /**
     * The same three keys pick the recharge call. Any other value, including null, sends nothing
     * and posts no loading state.
     */
    fun rechargeByType(rechargeType: String?) {
        when (rechargeType) {
            "sms" -> {
                rechargeSms()
            }
            "email" -> {
                rechargeEmail()
            }
            "live" -> {
                rechargeLiveHours()
            }
        }
    }

    /**
     * Recharge is allowed when isFreeTrial() holds, or when both allowSms and canEmail pass
     * isCheckTrue().
     */
    fun isRechargeAllowed(): Boolean = isFreeTrial() || (dataManager.allowSms.isCheckTrue() && dataManager.canEmail.isCheckTrue())

    fun getPrimaryTab(): StudyMaterialTabModel? = primaryTab

    fun getSecondaryTab(): StudyMaterialTabModel? = secondaryTab

    fun getSelectedTab(): StudyMaterialTabModel? = selectedTab

    fun getRechargeType(): String = rechargeType

    fun getPendingType(): String? = pendingType

    fun getAmount(): Long = amount

    fun getDescription(): String? = description

    fun setPrimaryTab(primaryTab: StudyMaterialTabModel?) {
        this.primaryTab = primaryTab
    }

    fun setSecondaryTab(secondaryTab: StudyMaterialTabModel?) {
        this.secondaryTab = secondaryTab
    }

    fun setSelectedTab(selectedTab: StudyMaterialTabModel?) {
        this.selectedTab = selectedTab
    }

    /**
     * Setting the type only stores it. Loading details or recharging still needs an explicit call
     * with a type.
     */
    fun setRechargeType(rechargeType: String) {
        this.rechargeType = rechargeType
    }

    fun setPendingType(pendingType: String?) {
        this.pendingType = pendingType
    }

    /**
     * The amount is stored as given; it isn't checked here for zero or negative values before it
     * goes into a request body.
     */
    fun setAmount(amount: Long) {
        this.amount = amount
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    /**
     * A null accountId is stored as is, and Gson's default settings then leave it out of the next
     * request body.
     */
    fun setAccountId(accountId: Long?) {
        this.accountId = accountId
    }

}
