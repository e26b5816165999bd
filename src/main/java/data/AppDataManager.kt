package data

import app.prefs.PreferenceStore
import app.prefs.SessionStore
import app.ui.view.AppUtils
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.reviewer.ReviewerResponseModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import mq.i_2
import network.api.ApiService
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * DataManager on the server's endpoints (every ApiService call is handed on to [api]) and the
 * values kept on the device ([prefs]). The preference members' names do not always say what
 * they keep: each value goes through the member that writes and reads its key
 * (e.g. the token expiry time through setLoggedUserName, key PREF_KEY_TOKEN_EXPIRY_TIME).
 */
@Singleton
class AppDataManager @Inject constructor(
    private val api: ApiService,
    private val prefs: PreferenceStore
) : DataManager, ApiService by api {

    override fun getAccessToken(): String? = prefs.getAccessToken()

    override fun setAccessToken(token: String?) = prefs.setAccessToken(token)

    override fun getAuthToken(): String? = prefs.getAccessToken()

    override fun setAuthToken(token: String?) = prefs.setAccessToken(token)

    override fun getRefreshToken(): String? = prefs.getRefreshToken()

    override fun setRefreshToken(token: String?) = prefs.setRefreshToken(token)

    override fun getTokenExpiryTime(): String? = prefs.getLoggedUserName()

    override fun setTokenExpiryTime(tokenExpiryTime: String?) = prefs.setLoggedUserName(tokenExpiryTime)

    override fun refreshAuthToken(request: JsonObject): Observable<AuthTokenModel> = api.refreshAccessToken(i_2(request))

    override fun refreshToken(request: JsonObject): Call<AuthTokenModel> = api.refreshAccessTokenCall(i_2(request))

    override fun getLoggedInMode(): Int = prefs.getLoggedInMode()

    // Key PREF_KEY_USER_LOGGED_IN_MODE.
    override fun isLoggedIn(): Boolean = getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    // Key PREF_KEY_CURRENT_USER_TYPE.
    override fun getUserType(): Int = prefs.getSessionCount()

    // Key PREF_KEY_CURRENT_USER_ID (written by setReminderHour).
    override fun getUserId(): Int = prefs.getCurrentUserId()

    // Key PREF_KEY_CURRENT_USER_NAME.
    override fun getUserName(): String? = prefs.getSupportEmail()

    /**
     * No user JSON is stored, so the model is built from the stored fields: keys
     * PREF_KEY_CURRENT_USER_ID, _NAME, _TYPE, _EMAIL, _MOBILE, _IMG_URL (getOtpToken),
     * _BIO (getStoreTitle) and _DOB (getHelpVideoTitle).
     */
    override fun getUser(): UserBaseModel = UserBaseModel().apply {
        id = getUserId()
        name = getUserName()
        type = getUserType()
        email = prefs.getUserEmail()
        mobile = prefs.getUserMobile()
        imageUrl = prefs.getOtpToken()
        bio = prefs.getStoreTitle()
        dob = prefs.getHelpVideoTitle()
    }

    override fun isStudent(): Boolean = getUserType() == AppConstants.UserType.STUDENT.value

    override fun isTeacher(): Boolean = getUserType() == AppConstants.UserType.TUTOR.value

    override fun isParent(): Boolean = getUserType() == AppConstants.UserType.PARENT.value

    override fun isGuest(): Boolean = getUserType() == AppConstants.UserType.GUEST.value

    // Key PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS (getPollIndex).
    override fun isPremium(): Boolean = prefs.getPollIndex() == AppConstants.ApiValue.YES.value

    // Key PREF_KEY_IS_VERIFIED.
    override fun isVerified(): Boolean = prefs.isVerified()

    // Key PREF_KEY_IS_FREE_TRIAL.
    override fun isFreeTrial(): Boolean = prefs.isFreeTrial()

    // Key PREF_KEY_IS_LOCKED.
    override fun isLocked(): Boolean = prefs.isLocked()

    // Key PREF_KEY_IS_ACTIVE_SUBSCRIBER (written by setActiveSubscriber).
    override fun isSubscribed(): Boolean = prefs.getActiveSubscriber() == AppConstants.ApiValue.YES.value

    // Key PREF_KEY_IS_FIRST_LAUNCH (isFirstLaunch of the store reads PREF_KEY_HAND_RAISE).
    override fun isFirstLaunch(): Boolean = prefs.isFirstAppLaunch()

    // Key PREF_KEY_BALANCE.
    override fun getBalance(): Float = prefs.getBalance()

    // Key PREF_KEY_HELP_VIDEOS.
    override fun getHelpVideos(): ArrayList<HelpVideoData>? = prefs.getHelpVideos()

    // Key PREF_KEY_NEW_NOTI_COUNT (getCourseCount; getNotificationCount reads PREF_KEY_IS_APP_REVIEWER).
    override fun getNotificationCount(): Int = prefs.getCourseCount()

    // Key PREF_KEY_PAGE_COUNT.
    override fun getPageCount(): Int = prefs.getPageCount()

    // Key PREF_KEY_CART_COUNT (getCartCount of the store keeps PREF_KEY_PURCHASE_CANCELED_COURSE_ID).
    override fun getCartCount(): Int = prefs.getCartItemCount()

    override fun setCartCount(count: Int) = prefs.setCartItemCount(count)

    /** PATCH profiles with the fields given, keyed by their names. */
    override fun updateUserProfile(
        organizationId: Int?, finish: Int?, resultWrapper: Int?, userType: Int?,
        sessionHandler: Int?, dataManager: Int?, organizationHelper: String?, userId: String?
    ) {
        val body = i_2()
        listOf(
            "organizationId" to organizationId, "finish" to finish, "resultWrapper" to resultWrapper,
            "userType" to userType, "sessionHandler" to sessionHandler, "dataManager" to dataManager,
            "organizationHelper" to organizationHelper
        ).forEach { (key, value) -> if (value != null) body.q(key, value) }
        val id = userId?.toIntOrNull() ?: getUserId()
        api.updateUserProfile(getAccessToken() ?: "", body, id)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { AppUtils.logException(it) })
    }

    // Key PREF_KEY_ORG_ID (setOrgId of the store writes PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED).
    override fun getOrgId(): Int = prefs.getOrganizationId()

    override fun setOrgId(orgId: Int) = prefs.setOrganizationId(orgId)

    // Key PREF_KEY_ORG_CODE.
    override fun getOrgCode(): String = prefs.getOrgCode() ?: ""

    /** The flag changes nothing here: no caller or comment in the tree says what it selects. */
    override fun getOrgDetails(flag: Boolean) {
        api.getOrgDetails(getAccessToken() ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe({ SessionStore.setOrgDetails(it) }, { AppUtils.logException(it) })
    }

    override fun getOrganizationDetails(): OrganizationDetails? =
        SessionStore.orgDetailsState.value?.orgDetailsData?.organizationDetails

    override fun getSelectedOrganization(): OrganizationDetails? = getOrganizationDetails()

    override fun setOrgSettings(settings: OrgSettingsResponse?) = prefs.setOrgSettings(settings)

    override fun setDateTimeStamp(dateTimeStamp: String?) = prefs.setAppDateFormat(dateTimeStamp)

    override fun setTimeFormat(timeFormat: String?) = prefs.setOrgName(timeFormat)

    override fun setCountryCode(countryCode: String?) {
        prefs.countryCode = countryCode
    }

    override fun setDefaultLanguage(language: String?) = prefs.setGuestId(language)

    override fun setCreditsTitle(title: String?) = prefs.setCreditsTitle(title)

    override fun setCreditsMessage(message: String?) = prefs.setCreditsMessage(message)

    override fun getLatestVersion(): String? = prefs.getCountryName()

    override fun setLatestVersion(version: String?) = prefs.setCountryName(version)

    override fun setIsReviewer(isReviewer: Int) = prefs.setNotificationCount(isReviewer)

    override fun getBottomTabs(accessToken: String?): Observable<BottomTabsResponse> = api.getHomeTabs(accessToken ?: "")

    override fun getReviewerStatus(appId: String): Response<ReviewerResponseModel> =
        runBlocking { api.getOrgDetailsByCode(appId) }

    override fun saveUtmData(utmModel: UtmModel?, branchCode: String?) = prefs.saveUtmSource(utmModel, branchCode)

    override fun setUtmDataSaved(saved: Boolean) = prefs.setOnboardingDone(saved)

    override fun getPermissionMap(): Map<String, Boolean>? = prefs.getFeatureFlags()

    override fun setPermissionMap(permissionMap: Map<String, Boolean>?) = prefs.setFeatureFlags(permissionMap)

    // signup
    override fun signUp(request: JsonObject): Observable<JsonObject> = api.registerUser(i_2(request)).map { it.json }

    override fun checkUser(request: JsonObject): Observable<JsonObject> = api.verifyUser(i_2(request)).map { it.json }

    // No key of its own: a guest's session token is the stored access token.
    override fun getGuestToken(): String? = if (isGuest()) getAccessToken() else null

    // Key PREF_KEY_NEW_NOTI_COUNT (written by setTabIndex).
    override fun setNotificationCount(count: Int) = prefs.setTabIndex(count)

    // Keys PREF_KEY_USER_LOGGED_IN_MODE, _CURRENT_USER_TYPE (setSessionCount), _ID (setReminderHour),
    // _NAME (setSupportEmail), _EMAIL, _MOBILE.
    override fun saveSignedInUser(accessToken: String?, user: UserBaseModel) {
        setAccessToken(accessToken)
        prefs.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        prefs.setSessionCount(user.type)
        prefs.setReminderHour(user.id)
        prefs.setSupportEmail(user.name)
        prefs.setUserEmail(user.email)
        prefs.setUserMobile(user.mobile)
    }
}
