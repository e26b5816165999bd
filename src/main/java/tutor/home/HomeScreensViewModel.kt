/*
 * Backs the home screens by loading organization, user, tab, survey, cart, coupon, roadblock and
 * other data from DataManager, and publishes each outcome into its own MutableLiveData that
 * callers read through a LiveData getter. Each RxJava chain subscribes on the io scheduler and is
 * added to the shared compositeDisposable; all but the offline sync observe on the ui scheduler,
 * so their callbacks may set LiveData values directly. Many CommonView calls are forwarded to the
 * injected base delegate, which gets this instance as its callback in init. Failures of some
 * fetches are passed on with an API name string, and onAuthRefreshed and navigateToHome map those
 * same strings back to the fetch to run again, so the names must stay identical in both places.
 * Session state such as user ids, UTM flags, subscriber data and retry counters is read and
 * written through dataManager, SessionStore and static fields of ValmeraApplication.
 */
package tutor.home

import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import event.Event

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView as BaseViewModelDelegate
import co.valmera.app.data.model.login_signup_otp.AppSharingData
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import co.valmera.app.utils.AppConstants

import scheduler.SchedulerProvider

import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource

import app.prefs.SessionStore

import app.ui.view.AppUtils
import app.ui.view.DeeplinkNavigator
import helpers.SessionUtils

import e5.OrgConfig

import app.ui.view.ViewUtils

import io.reactivex.disposables.CompositeDisposable

import data.DataManager

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import rebus.permissionutils.PermissionEnum

import javax.inject.Inject

/**
 * CommonView is implemented by delegation to base, but several members are overridden here. Some
 * forward to base anyway. Others, such as getUserType, isPremium and isLoggedIn, answer from
 * dataManager, so those results come from stored values and not from the delegate.
 */
class HomeScreensViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseViewModelDelegate,
    private val application: Application
) : ViewModel(), CommonView by base {
    companion object
    /**
     * Nothing in this class sets this value. getMutableLoadingData hands out the writable instance
     * so callers can drive it.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * fetchOrgDetails sets this to loading. persist and persistLight then set it to success, or to
     * an exception when the nested organizationDetails is missing. A request failure sets it to an
     * error wrapping the RetrofitException.
     */
    private val orgDetailsLiveData = MutableLiveData<Resource<OrgDetailsResponse>>()
    /**
     * Only handleCategorySelection writes this, and it only ever writes true, so once set,
     * observers keep seeing true for the life of this view model.
     */
    private val categorySelectionLiveData = MutableLiveData<Boolean>()
    /**
     * Filled by persist and persistLight with the toolbar items from organizationDetails, wrapped
     * in an Event.
     */
    private val toolbarItemsLiveData = MutableLiveData<Event<ArrayList<ToolbarItem>>>()
    /**
     * Set to true only after the toolbar items have been emitted; persist also waits until base
     * has applied the org settings.
     */
    private val toolbarReadyLiveData = MutableLiveData<Boolean>()
    /**
     * Written by handleUserData after the user data has been saved, and by updateUserData without
     * saving anything.
     */
    private val userDataLiveData = MutableLiveData<Event<AllUserData>>()
    /**
     * Receives at most one AppSharingData per filterAppSharing call, and only when an entry not
     * yet recorded as shown was found.
     */
    private val appSharingLiveData = MutableLiveData<Event<AppSharingData>>()
    /**
     * Carries Event(true, forceUpdate) after a successful check and Event(false, null) after a
     * failed one.
     */
    private val forceUpdateLiveData = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()
    private val batchCodeLiveData = MutableLiveData<Resource<String>>()
    private val batchCodeUpdateLiveData = MutableLiveData<Resource<String>>()
    private val bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse>>()
    private val roadblockLiveData = MutableLiveData<Resource<InAppRoadblockResponseModel>>()
    private val feedbackLiveData = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    private val dynamicCardLiveData = MutableLiveData<Resource<DynamicCardCommonResponseModel>>()
    private val genericResponseLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val couponLiveData = MutableLiveData<Resource<CourseCouponApplyModel>>()
    private val gatewaysLiveData = MutableLiveData<Resource<GatewaysPayloadData>>()
    private val updateLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val cartLiveData = MutableLiveData<Resource<DataCart>>()
    private val deeplinkLiveData = MutableLiveData<Resource<DeeplinkModel>>()
    private val surveyLiveData = MutableLiveData<Resource<ActiveSurveyData>>()
    /**
     * Set by fetchUserDetails and by updateUserData. A missing response body becomes an exception,
     * not an error wrapper.
     */
    private val userUpdateLiveData = MutableLiveData<Resource<AllUserData>>()
    /**
     * Written with postValue, unlike most fields here, so each new value reaches observers on the
     * main thread after the current message.
     */
    private val trialClassLiveData = MutableLiveData<Resource<TrialClassDeeplinkDataModel>>()
    /**
     * Success is posted with postValue, while loading and errors are set directly.
     */
    private val conversationLiveData = MutableLiveData<Resource<String>>()

    /**
     * Kept only in memory, so it starts false again for every new instance, unlike the tab index
     * and home-visited flag stored through dataManager.
     */
    private var permissionsChecked = false
    /**
     * Public and never read or written by this class; callers store and clear the sheet
     * themselves.
     */
    var apkUpdateSheet: ApkUpdateBottomSheetFragment? = null
    /**
     * Public flag that this class never reads or changes.
     */
    var isRefreshPending = false
    init {
        // Gives base a reference back to this view model; it runs in init so the link exists
        // before any fetch can report an error through base.
        base.setCallback(this)
    }

    /**
     * Always writes the five identifying fields. duration and lastSeek are added only when
     * activityType is not exactly "count". For example, activityType "count" gives five
     * properties, while "watch" or a null activityType gives seven.
     */
    fun buildSubscriberPayload(subscriberData: SubscriberData): JsonObject {
        val jsonObj = JsonObject()
        jsonObj.addProperty("courseId", subscriberData.courseId)
        jsonObj.addProperty("contentId", subscriberData.contentId)
        jsonObj.addProperty("contentType", subscriberData.contentType)
        jsonObj.addProperty("activityType", subscriberData.activityType)
        jsonObj.addProperty("sourceType", subscriberData.sourceType)

        if ("count" != subscriberData.activityType) {
            jsonObj.addProperty("duration", subscriberData.duration)
            jsonObj.addProperty("lastSeek", subscriberData.lastSeek)
        }

        return jsonObj
    }

    /**
     * Picks the first app sharing entry whose sharingId is not yet in the stored set of shown ids,
     * records that id and emits the entry. At most one entry is chosen per call, so repeated calls
     * walk through the list one entry at a time. Example: stored {"a"} and list [a, null, b, c] →
     * the list is compacted to [a, b, c], b is emitted and {"a", "b"} is stored; the next call
     * emits c, and once all ids are stored nothing is emitted.
     */
    fun filterAppSharing(organizationDetails: OrganizationDetails) {
        var objAppShareData: AppSharingData? = null
        // A null list skips everything, so no id is stored and nothing is emitted.
        organizationDetails.appSharingDataList?.let {
            val existingAppSharings = dataManager.getShownAppSharingIds()
            val appSharingData = ArrayList<AppSharingData>()
            // Null entries are dropped, and the compacted list is written back onto
            // organizationDetails, so callers holding the same object see it without nulls.
            for (data: AppSharingData? in organizationDetails.appSharingDataList) {
                if (data != null) {
                    appSharingData.add(data)
                }
            }
            organizationDetails.appSharingDataList = appSharingData
            // A null stored set means no id has been recorded yet. A non-null but empty set takes
            // the first branch and still picks the first entry.
            if (existingAppSharings != null) {
                for (appSharingData in organizationDetails.appSharingDataList) {
                    if (appSharingData != null) {
                        if (!existingAppSharings.contains(appSharingData.sharingId)) {
                            objAppShareData = appSharingData
                            // The stored set is changed in place and then saved, before the loop
                            // breaks, so the chosen id counts as shown even if no observer is
                            // listening.
                            appSharingData.sharingId?.let { existingAppSharings.add(it) }
                            dataManager.setShownAppSharingIds(existingAppSharings)
                            break
                        }
                    }
                }
            } else {
                // With no stored set, the first entry is chosen and a fresh set holding only its
                // id is saved; an empty list leaves the stored state null.
                if (organizationDetails.appSharingDataList.size > 0) {
                    objAppShareData =  organizationDetails.appSharingDataList[0]
                    objAppShareData?.let {
                        val shownAppSharingIds = HashSet<String>()
                        it.sharingId?.let { id -> shownAppSharingIds.add(id) }
                        dataManager.setShownAppSharingIds(shownAppSharingIds)
                    }
                }
            }

            // Emits only when some entry was chosen, so a call where every id is already stored
            // leaves appSharingLiveData unchanged.
            objAppShareData?.let {
                appSharingLiveData.setValue(Event(true, it))
            }
        }

    }

    fun handleCategorySelection(organizationDetails: OrganizationDetails) {
        // Only the exact YES value triggers the selection. Any other value, including null, leaves
        // the LiveData untouched instead of setting false.
        if (organizationDetails.toShowCategorySelection == AppConstants.ApiValue.YES.value) {
            categorySelectionLiveData.value = true
        }
    }

    fun applyToolbarSettings(organizationDetails: OrganizationDetails) {
        base.applyOrgSettings(organizationDetails)
    }

    fun getOrgDetailsLiveData(): LiveData<Resource<OrgDetailsResponse>> {
        return orgDetailsLiveData
    }

    fun getCategorySelectionLiveData(): LiveData<Boolean> {
        return categorySelectionLiveData
    }

    fun getToolbarReadyLiveData(): LiveData<Boolean> {
        return toolbarReadyLiveData
    }

    fun getForceUpdateLiveData(): LiveData<Event<ForceUpdateModel.ForceUpdate>> {
        return forceUpdateLiveData
    }

    fun getBatchCodeLiveData(): LiveData<Resource<String>> {
        return batchCodeLiveData
    }

    fun getBatchCodeUpdateLiveData(): LiveData<Resource<String>> {
        return batchCodeUpdateLiveData
    }

    fun getBottomTabsLiveData(): LiveData<Resource<BottomTabsResponse>> {
        return bottomTabsLiveData
    }

    fun getRoadblockLiveData(): LiveData<Resource<InAppRoadblockResponseModel>> {
        return roadblockLiveData
    }

    fun getFeedbackLiveData(): LiveData<Resource<CustomerFeedbackResponseModel>> {
        return feedbackLiveData
    }

    fun getDynamicCardLiveData(): LiveData<Resource<DynamicCardCommonResponseModel>> {
        return dynamicCardLiveData
    }

    fun getGenericResponseLiveData(): LiveData<Resource<BaseResponseModel>> {
        return genericResponseLiveData
    }

    fun getCouponLiveData(): LiveData<Resource<CourseCouponApplyModel>> {
        return couponLiveData
    }

    fun getGatewaysLiveData(): LiveData<Resource<GatewaysPayloadData>> {
        return gatewaysLiveData
    }

    fun getUpdateLiveData(): LiveData<Resource<BaseResponseModel>> {
        return updateLiveData
    }

    fun getCartLiveData(): LiveData<Resource<DataCart>> {
        return cartLiveData
    }

    fun getDeeplinkLiveData(): LiveData<Resource<DeeplinkModel>> {
        return deeplinkLiveData
    }

    fun getSurveyLiveData(): LiveData<Resource<ActiveSurveyData>> {
        return surveyLiveData
    }

    fun getTrialClassLiveData(): LiveData<Resource<TrialClassDeeplinkDataModel>> {
        return trialClassLiveData
    }

    fun getConversationLiveData(): LiveData<Resource<String>> {
        return conversationLiveData
    }

    /**
     * Read from dataManager, not from base.
     */
    override fun getUserType(): Int {
        return dataManager.getUserType()
    }

    /**
     * Full handling of an org details response. It stores the response in SessionStore, updates
     * category selection and the SMS, voice-note and notification flags in dataManager, emits the
     * toolbar items, lets base apply the org settings, then marks the toolbar ready.
     * orgDetailsLiveData gets success last, so its observers run only after every stored setting
     * is already in place.
     */
    fun persist(orgDetailsResponse: OrgDetailsResponse?) {
        val organizationDetails = orgDetailsResponse?.orgDetailsData?.organizationDetails
        // A null response, or one whose orgDetailsData or organizationDetails is null, stores
        // nothing and reports an "Error Occurred" exception.
        if (organizationDetails != null) {
            SessionStore.setOrgDetails(orgDetailsResponse)
            handleCategorySelection(organizationDetails)
            // Stored as a plain boolean: true only for the YES value, false for anything else,
            // including null.
            dataManager.setSmsEnabled(organizationDetails.isSmsEnabled == AppConstants.ApiValue.YES.value)
            dataManager.setVoiceNotesEnabled(UserLoginDetails.parseIsVoiceNotesEnabled(organizationDetails))
            dataManager.setNotificationEnabled(UserLoginDetails.parseIsNotificationEnabled(organizationDetails))
            toolbarItemsLiveData.value = Event(true, organizationDetails.toolbarItems)
            applyToolbarSettings(organizationDetails)
            toolbarReadyLiveData.value = true
            orgDetailsLiveData.value = Resource.success(orgDetailsResponse)
        } else {
            orgDetailsLiveData.value = Resource.exception(Exception("Error Occurred"))
        }
    }


    /**
     * Lighter variant of persist. It emits the toolbar items, readiness and success, but writes
     * nothing to SessionStore or dataManager and does not call base.applyOrgSettings or
     * handleCategorySelection.
     */
    fun persistLight(orgDetailsResponse: OrgDetailsResponse?) {
        val organizationDetails = orgDetailsResponse?.orgDetailsData?.organizationDetails
        if (organizationDetails != null) {
            toolbarItemsLiveData.value = Event(true, organizationDetails.toolbarItems)
            toolbarReadyLiveData.value = true
            orgDetailsLiveData.value = Resource.success(orgDetailsResponse)
        } else {
            orgDetailsLiveData.value = Resource.exception(Exception("Error Occurred"))
        }

    }

    /**
     * Due once 24 × 60 × 60 × 1000 = 86,400,000 ms have passed since the stored reminder time; the
     * L suffix makes the product a Long. Example: saved one hour ago → 3,600,000 < 86,400,000 →
     * false; a stored 0 → true.
     */
    fun isDailyReminderDue(): Boolean {
        val lastSaved = dataManager.getLastReminderTime()
        val now = System.currentTimeMillis()
        return now - lastSaved >= 24 * 60 * 60 * 1000L
    }

    /**
     * Uses its own SharedPreferences file rather than dataManager. The gap is 2 days = 172,800,000
     * ms, which still fits in an Int. A missing key reads as 0, so the popup is due on the first
     * check.
     */
    fun isPermissionPopupDue(): Boolean {
        val sp = ValmeraApplication.appContext.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", Context.MODE_PRIVATE)
        val lastSaved = sp.getLong("SETTING_PERMISSION_POPUP_LAST_TIME", 0)
        // The comparison uses the same file and key names that savePermissionPopupTime writes;
        // renaming one of them without the other makes the popup due on every check.
        return System.currentTimeMillis() - lastSaved >= 2 * 24 * 60 * 60 * 1000
    }

    fun savePermissionPopupTime() {
        val currentTimeMillis = System.currentTimeMillis()
        // apply() saves in the background, so a read right after this call can still see the old
        // time through the same SharedPreferences instance only if the commit has not reached
        // memory.
        ValmeraApplication.appContext.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", Context.MODE_PRIVATE).edit()
            .putLong("SETTING_PERMISSION_POPUP_LAST_TIME", currentTimeMillis).apply()
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun getToolbarItemsLiveData(): LiveData<Event<ArrayList<ToolbarItem>>> {
        return toolbarItemsLiveData
    }

    fun getAppSharingLiveData(): LiveData<Event<AppSharingData>> {
        return appSharingLiveData
    }

    fun getUserDataLiveData(): LiveData<Event<AllUserData>> {
        return userDataLiveData
    }

    fun getUserUpdateLiveData(): LiveData<Resource<AllUserData>> {
        return userUpdateLiveData
    }

    /**
     * Loading is emitted before the request starts. On success, the global retry counter is reset,
     * the response goes through persist, and the pending-refresh flag is cleared. On failure, the
     * error is wrapped and reported under "API_ORG_DETAILS", the name onAuthRefreshed and
     * navigateToHome use to call this method again.
     */
    fun fetchOrgDetails() {
        orgDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.getAccessToken())
                .subscribeOn(
                    schedulerProvider.io()
                )
                .observeOn(
                    schedulerProvider.ui()
                )
                .subscribe({
                    // The shared retry counter goes back to zero only after a successful call, and
                    // only when it was raised.
                    if (ValmeraApplication.apiRetryCount > 0) {
                        ValmeraApplication.apiRetryCount = 0
                    }

                    persist(it)
                    // Cleared after persist so that whatever watches the pending-refresh state
                    // sees it drop only once fresh org details are stored.
                    if (SessionStore.getPendingRefreshState().value == true) {
                        SessionStore.getPendingRefreshState().value = false
                    }

                }, { throwable ->
                    orgDetailsLiveData.value =
                        Resource.error(NetworkErrorWrapper((throwable as? RetrofitException)))
                    // Only RetrofitException failures are reported; any other throwable only
                    // reaches orgDetailsLiveData, as an error with a null wrapped exception.
                    if (throwable is RetrofitException) {
                        reportRetrofitError(
                            throwable,
                            null,
                            "API_ORG_DETAILS"
                        )
                    }


                })
        )
    }

    /**
     * On success the response always goes through handleUserData, even when its data is null, so
     * the user-switch check and saving run before the outcome is judged. userUpdateLiveData then
     * gets an exception for a null data, or success otherwise. Success also resets the retry
     * counter and clears the blocked state. Failures are reported under "API_USER_DETAILS" and
     * surface as a generic exception, not a NetworkErrorWrapper.
     */
    fun fetchUserDetails() {
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.getAccessToken())
                .subscribeOn(
                    schedulerProvider.io()
                )
                .observeOn(
                    schedulerProvider.ui()
                )
                .subscribe({

                    handleUserData(it.data?.responseData)
                    if (it.data == null) {
                        userUpdateLiveData.value =
                            Resource.exception(Exception("Error Occurred"))
                    } else {
                        // data is non-null here, but its responseData can still be null, which
                        // yields success carrying null.
                        userUpdateLiveData.value = Resource.success(it.data?.responseData)
                        if (ValmeraApplication.apiRetryCount > 0) {
                            ValmeraApplication.apiRetryCount = 0
                        }
                        if (SessionStore.getBlockedState().value == true) {
                            SessionStore.getBlockedState().value = false
                        }


                    }


                }, {
                    // Only RetrofitException failures are reported, so other errors are not sent
                    // on for a retry by name.
                    if (it is RetrofitException) {
                        reportRetrofitError(it, null, "API_USER_DETAILS")
                    }
                    userUpdateLiveData.value =
                        Resource.exception(Exception("Error Occurred"))
                })
        )
    }

    /**
     * Saves freshly received user data and emits it. If the last logged-in id is valid and differs
     * from the stored user id, cached data and user data are cleared first, base gets a
     * Session.Reset action, and the last logged-in id is set to -1. Example: stored id 12, last
     * logged-in id 34 → reset, then the new data is saved. The reset must come before the saves
     * below, or clearUserData would wipe the data just written.
     */
    fun handleUserData(data: AllUserData?) {
        val prevUserId = dataManager.getUserId()
        val newUserId = dataManager.getLastLoggedInUserId()
        if (ViewUtils.isValid(newUserId)) {
            if (newUserId != prevUserId) {
                dataManager.setCachedData(HashMap())
                dataManager.clearUserData()
                base.sendAction(BaseViewModelDelegate.Action.Session.Reset())
                dataManager.setLastLoggedInUserId(-1)
            }
        }
        onUserDataReceived(data)
        // The common fields are always saved. The role-specific save runs only for the four listed
        // user types, so a null data, a null user or an unknown type saves the common part only.
        when (data?.user?.type) {
            AppConstants.UserType2.TUTOR.value -> {
                onTutorDataReceived(data)
            }
            AppConstants.UserType2.STUDENT.value -> {
                onStudentDataReceived(data)
            }
            AppConstants.UserType2.PARENT.value -> {
                onParentDataReceived(data)
            }
            AppConstants.UserType2.GUEST.value -> {
                onGuestDataReceived(data)
            }
        }
        // For a logged-in student, every received user payload moves the offline deletion start
        // time to now.
        if (isLoggedIn() && isStudent()) {
            dataManager.setOfflineDeletionStartTime(System.currentTimeMillis())
            println("offlineDeletionStartTime: ${dataManager.getOfflineDeletionStartTime()}")
        }

        userDataLiveData.value = Event(true, data)
    }


    fun setPermissionsChecked(isChecked: Boolean) {
        permissionsChecked = isChecked
    }

    fun isPermissionsChecked(): Boolean {
        return permissionsChecked
    }

    /**
     * Stored through dataManager, so the index outlives this view model, unlike
     * permissionsChecked.
     */
    fun setTabIndex(index: Int) {
        dataManager.setTabIndex(index)
    }

    fun getTabIndex(): Int {
        return dataManager.getTabIndex()
    }

    fun setHomeVisited(visited: Boolean) {
        dataManager.setHomeVisited(visited)
    }

    /**
     * Emits loading, builds the checkout body with buildCheckoutPayload and sends it along with
     * cartId, which is passed to the request separately from the body. Success carries the
     * response's data field and failure a wrapped RetrofitException. The last four arguments are
     * named because they come after installmentNumbers in buildCheckoutPayload, not in this
     * method's own order.
     */
    fun fetchCart(
        cartId: String?,
        gatewayCode: String?,
        courseIds: ArrayList<Int>?,
        redemptionId: String?,
        currentAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        returnUrl: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        paymentMethod: String?,
        color: String?
    ) {
        cartLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchCart(
                dataManager.getAccessToken(),
                cartId,
                buildCheckoutPayload(
                    courseIds,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers,
                    gatewayCode = gatewayCode,
                    returnUrl = returnUrl,
                    paymentMethod = paymentMethod,
                    color = color
                )
            ).subscribeOn(
                schedulerProvider.io()
            ).observeOn(
                schedulerProvider.ui()
            ).subscribe({
                cartLiveData.value = Resource.success(it.data)
            }, {
                cartLiveData.value = Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
            })
        )
    }

    /**
     * Builds the checkout body. courseList, redemptionId, currentAmount, couponCode,
     * isCouponApplied, checkoutPayload, returnUrl, color and isInternationalPayment are always
     * added, even when their values are null. gatewayCode and paymentMethod are added only when
     * ViewUtils.isNotEmpty accepts them. deliveryAddressId and installmentId are added only when
     * ViewUtils.isValid accepts them.
     */
    fun buildCheckoutPayload(
        courseIds: ArrayList<Int>?,
        redemptionId: String?,
        currentAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        returnUrl: String?,
        paymentMethod: String?,
        color: String?
    ): JsonObject {
        val jsonObj = JsonObject()
        // A null courseIds list still produces an empty courseList array, so the key is always
        // present.
        jsonObj.add("courseList", buildCourseIdArray(courseIds))
        jsonObj.addProperty("redemptionId", redemptionId)
        jsonObj.addProperty("currentAmount", currentAmount)
        jsonObj.addProperty("couponCode", couponCode)
        jsonObj.addProperty("isCouponApplied", isCouponApplied)
        if (ViewUtils.isNotEmpty(gatewayCode)) {
            jsonObj.addProperty("gatewayCode", gatewayCode)
        }
        if (ViewUtils.isNotEmpty(paymentMethod)) {
            jsonObj.addProperty("paymentMethod", paymentMethod)
        }

        if (ViewUtils.isValid(deliveryAddressId)) {
            jsonObj.addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (ViewUtils.isValid(installmentId)) {
            jsonObj.addProperty("installmentId", installmentId)
        }

        // Only a null list omits installmentNumbers; an empty list sends an empty array, keeping
        // the list's order.
        installmentNumbers?.let {
            val installmentArray = JsonArray()
            for (installmentNumber in it) {
                installmentArray.add(installmentNumber)
            }
            jsonObj.add("installmentNumbers", installmentArray)
        }

        // The constant 1 is sent with every checkout body built here.
        jsonObj.addProperty("checkoutPayload", 1)
        jsonObj.addProperty("returnUrl",returnUrl)
        jsonObj.addProperty("color",color)
        // When organization details or isInternational is null, toString() on the null gives the
        // four-letter string "null" rather than a JSON null or a boolean.
        jsonObj.addProperty("isInternationalPayment", getOrganizationDetails()?.isInternational.toString())
        return jsonObj
    }

    /**
     * Course ids are sent as strings, in list order. A null list becomes an empty array, and
     * couponCode is added even when null.
     */
    fun buildCouponPayload(courseList: ArrayList<String>?, couponCode: String?): JsonObject {
        val jsonObj = JsonObject()
        val courses = JsonArray()
        courseList?.forEach {
            courses.add(it)
        }
        jsonObj.add("courseList", courses)
        jsonObj.addProperty("couponCode", couponCode)
        return jsonObj
    }

    /**
     * Converts the id list to a JsonArray in the same order; a null list gives an empty array,
     * never null.
     */
    fun buildCourseIdArray(courseIds: ArrayList<Int>?): JsonArray {
        val jsonArray = JsonArray()
        courseIds?.let {
            it.forEach { jsonArray.add(it) }
        }
        return jsonArray
    }

    /**
     * The try covers only building and subscribing to the chain. A failed request arrives in the
     * error callback as an error resource, not in the catch, which only logs exceptions thrown
     * while setting up the call.
     */
    fun fetchActiveSurveys() {
        surveyLiveData.value = Resource.loading()
        try {
            compositeDisposable.add(dataManager.getActiveSurveys(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    surveyLiveData.value = Resource.success(it.data)
                }, {
                    surveyLiveData.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException))
                })
            )
        } catch (e: Exception) {
            AppUtils.logException(e)
        }

    }

    /**
     * The payload is built on the calling thread before the coroutine starts, so the stored values
     * and the datetime are taken at call time. The request runs on Dispatchers.IO inside
     * viewModelScope, which is cancelled when this view model is cleared. A successful response
     * stores the token and sets the global fetched flag. A non-successful response or a thrown
     * exception changes nothing.
     */
    fun fetchSessionToken() {
        val payload = buildTrackingParams()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getSessionToken(dataManager.getAccessToken(), payload)
                if (response.isSuccessful) {
                    val sessionData = response.body()
                    dataManager.setSessionToken(sessionData?.data?.token)
                    ValmeraApplication.isSessionTokenFetched = true
                    // UTM is marked as sent only when this payload actually carried it, which
                    // stops buildTrackingParams from adding the UTM fields again.
                    if (payload.has("utm_source")) {
                        dataManager.setUtmSent(true)
                    }
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * Builds the tracking body from stored user and org values plus the current time in
     * milliseconds. user_type, premium_status and source_user_id are added only when
     * ViewUtils.isValid accepts them, and source_user_id is sent as a string.
     */
    fun buildTrackingParams(): JsonObject {
        val obj = JsonObject().apply {
            addProperty("token", dataManager.getDeviceToken())
            addProperty("name", dataManager.getUserName())
            addProperty("org_code", OrgConfig.getOrgCode())
            addProperty("org_id", OrgConfig.getOrgId().toInt())
            addProperty("phone", dataManager.getUserMobile())
            addProperty("email", dataManager.getUserEmail())
            addProperty("org_created_date", dataManager.getOrgCreatedDate())
            addProperty("datetime", System.currentTimeMillis())
            addProperty("is_renewed", ViewUtils.isTrue(dataManager.getIsRenewed()))
            addProperty("is_store", dataManager.getIsStore())
            addProperty("premium_expiry", dataManager.getPremiumExpiry())
        }
        if (ViewUtils.isValid(dataManager.getUserType())) obj.addProperty("user_type", dataManager.getUserType())
        if (ViewUtils.isValid(dataManager.getPremiumStatus())) obj.addProperty("premium_status", dataManager.getPremiumStatus())
        if (ViewUtils.isValid(dataManager.getUserId())) obj.addProperty("source_user_id", dataManager.getUserId().toString())

        // The UTM triple is added only after saveUtm has stored a model and set the saved flag,
        // and only until fetchSessionToken marks it sent; a missing model skips it even when the
        // flags allow it.
        if (dataManager.getUtmModel() != null && dataManager.isUtmSaved() && !dataManager.isUtmSent()) {
            obj.addProperty("utm_source", dataManager.getUtmModel()?.utm_source)
            obj.addProperty("utm_medium", dataManager.getUtmModel()?.utm_medium)
            obj.addProperty("utm_campaign", dataManager.getUtmModel()?.utm_campaign)
        }
        return obj
    }

    /**
     * Logged in only when the stored mode equals MODE_LOGGED_IN; every other mode counts as not
     * logged in.
     */
    override fun isLoggedIn(): Boolean {
        return dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    /**
     * On success, the reviewer flag from the response is stored, falling back to -1 when data or
     * the field is missing. The whole response is emitted and the retry counter reset. On failure,
     * the error is reported under "FETCH_BOTTOM_TABS" even when the throwable is not a
     * RetrofitException, in which case a null error is passed.
     */
    fun fetchBottomTabs() {
        bottomTabsLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getBottomTabs(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                val isReviewer = it.data?.isReviewer ?: -1
                dataManager.setIsReviewer(isReviewer)
                bottomTabsLiveData.value = Resource.success(it)
                if (ValmeraApplication.apiRetryCount > 0) {
                    ValmeraApplication.apiRetryCount = 0
                }
            }, {
                val error = it as? RetrofitException
                bottomTabsLiveData.value = Resource.error(NetworkErrorWrapper(error))
                reportRetrofitError(error, null, "FETCH_BOTTOM_TABS")
            })
        )
    }

    /**
     * No loading state is emitted before this request, unlike most fetches here; observers see
     * only the final success or error, and success carries the whole response.
     */
    fun applyCoupon(couponCode: String?, courseIds: ArrayList<String>?) {
        compositeDisposable.add(dataManager.applyCoupon(dataManager.getAccessToken(), buildCouponPayload(courseIds, couponCode)).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
            couponLiveData.value = Resource.success(it)
        }, {
            couponLiveData.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException))
        })
        )
    }

    /**
     * A response counts as success only when its customerFeedbackModel has non-null options. A
     * missing model or null options gives an error with no wrapper, while a request failure gives
     * an error wrapping the RetrofitException.
     */
    fun fetchCustomerFeedback(gcmId: String = "") {
        feedbackLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getCustomerFeedback(dataManager.getAccessToken(), gcmId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                when (it.customerFeedbackModel?.options) {
                    null -> {
                        feedbackLiveData.value = Resource.error(null)
                    }
                    else -> {
                        feedbackLiveData.value = Resource.success(it)
                    }
                }
            }, {
                feedbackLiveData.value =
                    Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
            })
        )
    }

    /**
     * The gateway request uses paramOne of the deeplink model, which is null when the model itself
     * is null.
     */
    fun fetchGateways(deeplinkModel: DeeplinkModel?) {
        gatewaysLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getPaymentGateways(
            dataManager.getAccessToken(),
            deeplinkModel?.paramOne
        ).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({
            gatewaysLiveData.value = Resource.success(it.data)
        }, {
            gatewaysLiveData.value =
                Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
        })
        )
    }

    fun getUserImageUrl(): String? {
        return dataManager.getUserImageUrl()
    }

    /**
     * Does nothing when sessionId is null. Otherwise it posts loading and requests the trial class
     * deeplink for that session. On success it copies the courseId from the input onto the
     * response data before posting it. On failure it posts an exception and passes the error to
     * handleError. Inside the success lambda, it is the response, not the session id.
     */
    fun fetchTrialClass(trialLiveClassData: TrialLiveClassData) {
        trialLiveClassData.sessionId?.let {
            trialClassLiveData.postValue(Resource.loading())
            compositeDisposable.add(
                dataManager.getTrialClassDeeplink(
                    dataManager.getAccessToken(),
                    it.toInt()
                ).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    it.data.courseId = trialLiveClassData.courseId
                    trialClassLiveData.postValue(Resource.success(it.data))
                }, { e ->
                    trialClassLiveData.postValue(Resource.exception(e as? RetrofitException))
                    handleError(e as? RetrofitException)
                })
            )
        }
    }

    /**
     * Three cases. If the subscriber data is marked cleared, the stored data is reset and no
     * request is made. If it is marked stale, the stale flag is cleared first, then the data is
     * reset, again with no request. Otherwise the stored JSON is parsed into SubscriberData and
     * sent, and the stored data is reset only after the server accepts it.
     */
    fun syncSubscriberData() {
        try {
            if (dataManager.isSubscriberDataCleared()) {
                dataManager.saveSubscriberData("", true)
            } else if (dataManager.isSubscriberDataStale()) {
                dataManager.setSubscriberDataStale(false)
                dataManager.saveSubscriberData("", true)
            } else {
                // Any exception thrown while reading, parsing or building the payload is caught by
                // the surrounding try and ignored. A failed request is ignored by its empty error
                // callback, so the stored data stays as it was for a later attempt.
                val subscriberData = Gson().fromJson(dataManager.getSubscriberData(), SubscriberData::class.java)
                compositeDisposable.add(dataManager.updateSubscriber(dataManager.getAccessToken(), buildSubscriberPayload(subscriberData))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        dataManager.saveSubscriberData("", true)
                    }, {
                    })
                )
            }
        } catch (e: Exception) {}
    }

    /**
     * Read from dataManager, while teacher, student, parent and guest checks below are answered by
     * base.
     */
    override fun isPremium(): Boolean {
        return dataManager.isPremium()
    }

    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }

    /**
     * The stored international flag is turned into a boolean by ViewUtils.asBoolean.
     */
    fun isOrgInternational(): Boolean {
        return ViewUtils.asBoolean(dataManager.getOrgIsInternational())
    }

    fun isTutorialShown(): Boolean {
        return dataManager.isTutorialShown()
    }

    fun getRemainingTrialDays(): Int {
        return dataManager.getRemainingTrialDays()
    }

    fun getSelectedOrgId(): Int {
        return dataManager.getSelectedOrgId()
    }

    fun getOrgName(): String? {
        return dataManager.getOrgName()
    }

    fun resetCounter() {
        dataManager.setCounter(0)
    }

    /**
     * Rebuilds a StudentLoginDetails from values stored in dataManager. The parents list is parsed
     * from stored JSON through a TypeToken, so Gson keeps the generic ArrayList<UserBaseModel>
     * element type and builds UserBaseModel objects rather than generic maps.
     */
    fun buildStudentLoginDetails(): StudentLoginDetails {
        val studentLoginDetails = StudentLoginDetails()
        studentLoginDetails.user = buildUserBaseModel()
        studentLoginDetails.studentId = dataManager.getStudentId()
        val gson = Gson()
        val token = object : TypeToken<ArrayList<UserBaseModel>>() {}.type
        studentLoginDetails.parents = gson.fromJson(dataManager.getParentsJson(), token)
        return studentLoginDetails
    }

    /**
     * The guest id goes into the constructor, and the shared user fields are filled from stored
     * values.
     */
    fun buildGuestLoginDetails(): GuestLoginDetails {
        val guestLoginDetails = GuestLoginDetails(dataManager.getGuestId())
        guestLoginDetails.user = buildUserBaseModel()
        return guestLoginDetails
    }

    /**
     * Same pattern as the student builder: the children list is parsed from stored JSON with a
     * TypeToken for ArrayList<StudentBaseModel>.
     */
    fun buildParentLoginDetails(): ParentLoginDetails {
        val parentLoginDetails = ParentLoginDetails()
        parentLoginDetails.user = buildUserBaseModel()
        parentLoginDetails.parentId = dataManager.getParentId()
        val gson = Gson()
        val token = object : TypeToken<ArrayList<StudentBaseModel>>() {}.type
        parentLoginDetails.children = gson.fromJson(dataManager.getChildrenJson(), token)
        return parentLoginDetails
    }

    /**
     * Copies the stored tutor id and premium type, expiry and status next to the shared user
     * fields.
     */
    fun buildTutorLoginDetails(): TutorLoginDetails {
        val tutorLoginDetails = TutorLoginDetails()
        tutorLoginDetails.user = buildUserBaseModel()
        tutorLoginDetails.tutorId = dataManager.getTutorId()
        tutorLoginDetails.premiumType = dataManager.getPremiumType()
        tutorLoginDetails.premiumExpiry = dataManager.getPremiumExpiry()
        tutorLoginDetails.premiumStatus = dataManager.getPremiumStatus()
        return tutorLoginDetails
    }

    /**
     * A fresh snapshot of the stored user fields, built on each call and shared by all four
     * login-details builders, so a change to stored values shows up in the next build.
     */
    fun buildUserBaseModel(): UserBaseModel {
        val userBaseModel = UserBaseModel()
        userBaseModel.bio = dataManager.getUserBio()
        userBaseModel.dob =  dataManager.getUserDob()
        userBaseModel.email = dataManager.getUserEmail()
        userBaseModel.id = dataManager.getUserId()
        userBaseModel.imageUrl = dataManager.getUserImageUrl()
        userBaseModel.mobile = dataManager.getUserMobile()
        userBaseModel.name = dataManager.getUserName()
        userBaseModel.type = dataManager.getUserType()
        userBaseModel.isSubAdmin = dataManager.getIsSubAdmin()
        return userBaseModel
    }

    override fun isLocked(): Boolean {
        return base.isLocked()
    }

    override fun setTitle(title: String?) {
        base.setTitle(title)
    }

    override fun getUser(): UserBaseModel {
        return base.getUser()
    }

    /**
     * Forwards to base.showToast.
     */
    fun showMessage(msg: String?) {
        base.showToast(msg)
    }

    fun onRefresh() {
        base.refresh()
    }

    override fun setOrgId(orgId: Int?) {
        base.setOrgId(orgId)
    }

    override fun isFreeTrial(): Boolean {
        return base.isFreeTrial()
    }

    fun isParent(): Boolean {
        return base.isParent()
    }

    fun isGuest(): Boolean {
        return base.isGuest()
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    fun setRefreshing(refreshing: Boolean) {
        base.setRefreshing(refreshing)
    }

    override fun isOnline(): Boolean {
        return base.isOnline()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    fun getSavedOrganizationDetails(): OrganizationDetails? {
        return base.getSavedOrganizationDetails()
    }

    /**
     * Forwards the error, optional bundle and API name to base.
     */
    override fun handleError(error: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.handleError(error,bundle,apiName)
    }

    fun logEvent(type: Int?, name: String?, source: String?, screen: String?, extra: String?) {
        base.logEvent(type, name, source, screen, extra)
    }

    fun refreshUi() {
        base.refreshUi()
    }

    /**
     * These five save methods are what handleUserData calls, in this order: common data first,
     * then at most one role-specific save.
     */
    fun onUserDataReceived(data: AllUserData?) {
        base.saveUserData(data)
    }

    fun onTutorDataReceived(data: AllUserData?) {
        base.saveTutorData(data)
    }

    fun onStudentDataReceived(data: AllUserData?) {
        base.saveStudentData(data)
    }

    fun onParentDataReceived(data: AllUserData?) {
        base.saveParentData(data)
    }

    fun onGuestDataReceived(data: AllUserData?) {
        base.saveGuestData(data)
    }

    /**
     * Forwards to base.handleApiError. checkForceUpdate uses this path, with a bundle that carries
     * its parameters.
     */
    fun logRetrofitError(error: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.handleApiError(error, bundle, apiName)
    }

    /**
     * Forwards to base.reportApiError. The org details, user details and bottom tabs fetches use
     * this path, each under the name that onAuthRefreshed maps back to it.
     */
    fun reportRetrofitError(error: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.reportApiError(error, bundle, apiName)
    }

    /**
     * Re-runs the fetch whose name matches apiName; unknown names and null are ignored. For
     * "API_FORCE_UPDATE", the org code and version name are read back from the bundle under the
     * keys checkForceUpdate writes, and a null bundle skips the retry.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiName: String?) {
        when (apiName) {
            "API_ORG_DETAILS" -> {
                fetchOrgDetails()
            }
            "API_USER_DETAILS" -> {
                fetchUserDetails()
            }

            "FETCH_BOTTOM_TABS" ->{
                fetchBottomTabs()
            }
            "API_FORCE_UPDATE" ->{
                if (bundle != null) {
                    checkForceUpdate(
                        bundle.getString("PARAM_ORG_CODE"),
                        bundle.getString("PARAM_VERSION_NAME")
                    )
                }
            }
        }
    }

    /**
     * Matches apiName the same way as onAuthRefreshed, but has no force-update case and adds
     * "FETCH_ROADBLOCKS", which re-runs fetchRoadblocks.
     */
    override fun navigateToHome(bundle: Bundle?, apiName: String?) {
        when (apiName) {
            "API_ORG_DETAILS" -> {
                fetchOrgDetails()
            }
            "API_USER_DETAILS" -> {
                fetchUserDetails()
            }

            "FETCH_BOTTOM_TABS" ->{
                fetchBottomTabs()
            }
            "FETCH_ROADBLOCKS" ->{
                fetchRoadblocks()
            }
        }
    }

    /**
     * A null orgCode is sent as an empty string, while versionName is passed as is. Success emits
     * Event(true, forceUpdate) inside a try whose exceptions are only printed. Failure emits
     * Event(false, null) and logs the error with a bundle holding both parameters, so
     * onAuthRefreshed can repeat the check.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(dataManager.getForceUpdate(orgCode ?: "", versionName)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                try {
                    forceUpdateLiveData.value = Event(true, it.forceUpdate)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {
                val bundle = Bundle()
                // These key names must match the ones onAuthRefreshed reads for
                // "API_FORCE_UPDATE".
                bundle.putString("PARAM_ORG_CODE", orgCode)
                bundle.putString("PARAM_VERSION_NAME", versionName)
                val error = it as? RetrofitException
                forceUpdateLiveData.value = Event(false, null)
                logRetrofitError(error, bundle, "API_FORCE_UPDATE")
            })
        )
    }

    fun clearSession() {
        // Clearing is handed to SessionUtils.
        SessionUtils.clear(dataManager)
    }

    /**
     * Hands out the writable loading LiveData, which this class itself never sets.
     */
    fun getMutableLoadingData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getBaseViewModel(): BaseViewModelDelegate {
        return base
    }

    /**
     * Forwards the permission names to base and returns its result unchanged.
     */
    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        return base.checkPermissions(*permissions)
    }

    fun getMissingPermissions(vararg permissions: String): List<PermissionEnum> {
        return base.getMissingPermissions(*permissions)
    }

    /**
     * Emits the given user data to both user LiveData fields without saving it through dataManager
     * and without the user-switch check that handleUserData performs.
     */
    fun updateUserData(it: AllUserData) {

        userDataLiveData.value = Event(true, it)
        userUpdateLiveData.value = Resource.success(it)
    }

    /**
     * Sends the stored user id, the configured org id as an Int, the type of the user from base as
     * a string, and the international flag from stored org settings converted by
     * ViewUtils.asBoolean. Loading is emitted first, then success with the whole response or a
     * wrapped error.
     */
    fun fetchRoadblocks() {
        roadblockLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getInAppRoadblocks(
            dataManager.getAccessToken(),
            dataManager.getUserId(),
            OrgConfig.getOrgId().toInt(),
            getUser().type.toString(),
            ViewUtils.asBoolean(dataManager.getOrgSettings()?.data?.isInternational)
        ).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({

                roadblockLiveData.value = Resource.success(it)

        },{
            roadblockLiveData.value = Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
        })
        )
    }


    /**
     * paramOne chooses the request kind and paramTwo is its target. Loading is turned on first,
     * and every branch turns it off again on success and on failure; an unknown or null paramOne
     * turns it off at once. The GET, POST, PUT and DELETE branches toast the server's message. The
     * GRAPH branch sends a query and navigates to a returned deeplink.
     */
    fun handleDeeplink(deeplinkModel: DeeplinkModel?, context: Context) {
        base.setLoading(true)
        when (deeplinkModel?.paramOne) {
            "GET" -> {
                // toString() on a null paramTwo produces the string "null", which is what gets
                // sent then.
                compositeDisposable.add(dataManager.sendGetRequest(deeplinkModel?.paramTwo.toString()).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    base.setLoading(false)
                    base.showToast(it.message)
                },{
                    base.setLoading(false)
                })
                )
            }


            "POST" -> {
                compositeDisposable.add(dataManager.sendPostRequest(deeplinkModel?.paramTwo.toString()).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    base.setLoading(false)
                    base.showToast(it.message)
                },{
                    base.setLoading(false)
                })
                )
            }
            "PUT" -> {
                compositeDisposable.add(dataManager.sendPutRequest(deeplinkModel?.paramTwo.toString()).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    base.setLoading(false)
                    base.showToast(it.message)
                },{
                    base.setLoading(false)
                })
                )
            }
            "DELETE" -> {
                compositeDisposable.add(dataManager.sendDeleteRequest(deeplinkModel?.paramTwo.toString()).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    base.setLoading(false)
                    base.showToast(it.message)
                },{
                    base.setLoading(false)
                })
                )
            }
            "GRAPH" -> {
                // The graph body has the form {"query": paramTwo, "variables": {..., "token":
                // accessToken}}.
                val jsonObj = JsonObject()
                jsonObj.addProperty("query", deeplinkModel?.paramTwo)
                // When the model already has variables, the token is added to that same object, so
                // the model keeps the token after this call. The run block is used only when
                // variables is null, because apply returns its non-null receiver.
                deeplinkModel?.variables?.apply {
                    addProperty("token", dataManager.getAccessToken())
                    jsonObj.add("variables", this)
                }?: run {
                    jsonObj.add(
                        "variables",
                        JsonObject().apply { addProperty("token", dataManager.getAccessToken()) })
                }

                compositeDisposable.add(dataManager.sendGraphQuery(jsonObj).subscribeOn(
                    schedulerProvider.io()
                ).observeOn(
                    schedulerProvider.ui()
                ).subscribe({
                    // Navigates only when the response contains a deeplink; loading is turned off
                    // afterwards in either case.
                    it.data?.deeplink?.let { it1 ->
                        DeeplinkNavigator.navigate(context, it1)
                    }

                    base.setLoading(false)
                }, {
                    base.setLoading(false)
                })
                )
            }
            else -> {
                base.setLoading(false)
            }
        }
    }

    /**
     * Sends the stored invite id and invite code together with the given student name. Success
     * emits the response code as a string, and failure a wrapped RetrofitException.
     */
    fun fetchBatchCode(studentName: String?) {
        batchCodeLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getBatchDetails(dataManager.getAccessToken(), dataManager.getInviteId(), dataManager.getInviteCode(), studentName)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                batchCodeLiveData.value = Resource.success(model.code.toString())
            }, { error ->
                batchCodeLiveData.value = Resource.error(NetworkErrorWrapper((error as? RetrofitException)))
            })
        )
    }

    /**
     * A stored selected org id of -1 is sent as null. Example: a selected org id of 7 sends 7,
     * while -1 sends no org id. On failure, the attempted batchCode is passed along with the error
     * so observers get it back.
     */
    fun updateBatchCode(batchCode: String?) {
        batchCodeUpdateLiveData.value = Resource.loading()
        val orgId = if (dataManager.getSelectedOrgId() != -1) dataManager.getSelectedOrgId() else null
        compositeDisposable.add(dataManager.updateBatchCode(dataManager.getAccessToken(), batchCode, orgId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                batchCodeUpdateLiveData.value = Resource.success(model.code.toString())
            }, { error ->
                batchCodeUpdateLiveData.value = Resource.error(NetworkErrorWrapper((error as? RetrofitException)), batchCode)
            })
        )
    }

    /**
     * Success needs both data and conversationId to be present. If either is missing, the result
     * is an error with no wrapper. A request failure is emitted as a wrapped error and also passed
     * to handleError.
     */
    fun fetchConversationId() {
        conversationLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getConversation(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ conversationResponse ->
                conversationResponse.data?.conversationId?.let {
                    // Posted rather than set, so this value reaches observers on a later
                    // main-thread pass, while the error values in the other branches are set at
                    // once.
                    conversationLiveData.postValue(Resource.success(it))
                } ?: run {
                    conversationLiveData.value = Resource.error(null)
                }
            }, { error ->
                conversationLiveData.value = Resource.error(NetworkErrorWrapper((error as? RetrofitException)))
                handleError(error as? RetrofitException)
            })
        )
    }

    /**
     * The response body is not used. When the status request succeeds, the model passed in is
     * emitted as the success value, so the call only decides whether that model reaches observers.
     */
    fun fetchDeeplinkData(deeplinkModel: DeeplinkModel?) {
        deeplinkLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getDeeplinkStatus(dataManager.getAccessToken(), dataManager.getInviteId(), dataManager.getInviteCode())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ deeplinkLiveData.value = Resource.success(deeplinkModel) }, {
                deeplinkLiveData.value = Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
            })
        )
    }

    /**
     * Sets the saved flag and stores the model; together with the sent flag, these decide whether
     * buildTrackingParams adds the UTM fields.
     */
    fun saveUtm(utmModel: UtmModel?, gcmId: String?) {
        dataManager.setUtmSaved(true)
        dataManager.setUtmModel(utmModel, gcmId)
    }

    // cards
    /** The home's sticky card (its graph query), into getDynamicCardLiveData. */
    fun fetchWelleNia() {
        dynamicCardLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getWelleNia(dataManager.getAccessToken()).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({
            dynamicCardLiveData.value = Resource.success(it)
        }, {
            dynamicCardLiveData.value = Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
        })
        )
    }

    // video: the contents kept offline, brought in line with what the server still allows
    fun syncOfflineData(downloadTracker: co.valmera.app.ui.common.offline.manager.DownloadTracker) {
        // The chain both subscribes and observes on the io scheduler, so OfflineSyncHelper.sync
        // runs off the main thread. Errors are dropped by the empty error callback, and nothing is
        // published to LiveData.
        compositeDisposable.add(dataManager.getOfflineSyncData()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .subscribe({
                if (it != null) {
                    println("Response Offline Sync")
                    helpers.OfflineSyncHelper.sync(dataManager, downloadTracker, it, false, null)
                }
            }, {
            })
        )
    }
}
