/*
 * Serves as the app's single DataManager. Every ApiService method is delegated to the injected
 * api. The DataManager members either wrap one api call or read and write the PreferenceStore; api
 * wrappers usually turn a null token into an empty string and a null body into an empty
 * JsonObject. A few values live only in fields of this singleton and are lost when the process
 * ends. An offline course store is opened lazily on first use. The Zoom values, the store's chosen
 * state and currency, and the chat intro flag share the store's live-value slot under the string
 * keys defined here. Several members block their thread through runBlocking, blockingFirst or
 * execute.
 */
package data

import api.ApiResult
import app.prefs.PreferenceStore
import app.prefs.SessionStore
import app.ui.view.AppUtils
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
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

    /**
     * The stored token that most calls here send. Callers fall back to an empty string when it is
     * null, so a signed-out request still goes out with an empty token argument instead of failing
     * before the call.
     */
    override fun getAccessToken(): String? = prefs.getAccessToken()

    override fun setAccessToken(token: String?) = prefs.setAccessToken(token)

    /**
     * getAuthToken and getAccessToken read the same stored value, and both setters write it, so
     * writing through either pair changes what both pairs return.
     */
    override fun getAuthToken(): String? = prefs.getAccessToken()

    override fun setAuthToken(token: String?) = prefs.setAccessToken(token)

    /**
     * The refresh token kept beside the access token. refreshAuthToken and refreshToken below send
     * a request body the caller builds and do not read this value themselves.
     */
    override fun getRefreshToken(): String? = prefs.getRefreshToken()

    override fun setRefreshToken(token: String?) = prefs.setRefreshToken(token)

    /**
     * Stored and returned as a string, so any parsing or comparison of the expiry time is left to
     * the caller.
     */
    override fun getTokenExpiryTime(): String? = prefs.getLoggedUserName()

    override fun setTokenExpiryTime(tokenExpiryTime: String?) = prefs.setLoggedUserName(tokenExpiryTime)

    /**
     * There are two forms of the same refresh. This one is an Observable for Rx chains.
     * refreshToken below returns a Retrofit Call, which the caller runs itself with execute or
     * enqueue.
     */
    override fun refreshAuthToken(request: JsonObject): Observable<AuthTokenModel> = api.refreshAccessToken(request)

    override fun refreshToken(request: JsonObject): Call<AuthTokenModel> = api.refreshAccessTokenCall(request)

    /**
     * The raw mode number. isLoggedIn compares it with MODE_LOGGED_IN's type, so any other stored
     * number counts as not signed in.
     */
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
        // The id, name and type are read through this class's own getters, so they read the same
        // store members as the rest of the class. The other five fields read the store directly.
        id = getUserId()
        name = getUserName()
        type = getUserType()
        email = prefs.getUserEmail()
        mobile = prefs.getUserMobile()
        imageUrl = prefs.getOtpToken()
        bio = prefs.getStoreTitle()
        dob = prefs.getHelpVideoTitle()
    }

    /**
     * Each of the four role checks compares the one stored user type with a different UserType
     * value. A type matching none of them makes all four false, and isPremium follows isParent.
     */
    override fun isStudent(): Boolean = getUserType() == AppConstants.UserType.STUDENT.value

    override fun isTeacher(): Boolean = getUserType() == AppConstants.UserType.TUTOR.value

    override fun isParent(): Boolean = getUserType() == AppConstants.UserType.PARENT.value

    override fun isGuest(): Boolean = getUserType() == AppConstants.UserType.GUEST.value

    // CommonView's isPremium is read as "a parent is signed in": it picks the parent home after
    // sign-in, and the screens that use it speak of the user's ward. The tutor's premium status is
    // getPremiumStatus.
    override fun isPremium(): Boolean = isParent()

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

    /**
     * Pairs with getCartCount above: both go through the store's cart item count member, so a
     * value written here is what getCartCount returns.
     */
    override fun setCartCount(count: Int) = prefs.setCartItemCount(count)

    /** PATCH profiles with the fields given, keyed by their names. */
    override fun updateUserProfile(
        organizationId: Int?, finish: Int?, resultWrapper: Int?, userType: Int?,
        sessionHandler: Int?, dataManager: Int?, organizationHelper: String?, userId: String?
    ) {
        // Only non-null arguments become fields. A Number keeps its JSON number type, and any
        // other value is sent as its string. Example: organizationId = 3, finish = null and
        // organizationHelper = "x" give {"organizationId":3,"organizationHelper":"x"}. A null
        // argument therefore leaves that field out of the PATCH rather than sending a JSON null.
        val body = JsonObject()
        listOf(
            "organizationId" to organizationId, "finish" to finish, "resultWrapper" to resultWrapper,
            "userType" to userType, "sessionHandler" to sessionHandler, "dataManager" to dataManager,
            "organizationHelper" to organizationHelper
        ).forEach { (key, value) -> if (value != null) when (value) { is Number -> body.addProperty(key, value); else -> body.addProperty(key, value.toString()) } }
        // A userId that is null or not a whole number falls back to the signed-in user's id. So
        // "12" patches user 12, and "abc" or null patches the current user.
        val id = userId?.toIntOrNull() ?: getUserId()
        // The request runs on the io scheduler with no value returned to the caller. A success
        // answer is dropped, an error is only logged through AppUtils, and the subscription is not
        // kept in any disposable.
        api.updateUserProfile(getAccessToken() ?: "", body, id)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { AppUtils.logException(it) })
    }

    // Key PREF_KEY_ORG_ID (setOrgId of the store writes PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED).
    override fun getOrgId(): Int = prefs.getOrganizationId()

    /**
     * Writes the organisation id read back by getOrgId, by getOrganizationId, and by the calls
     * that pass getOrgId() to the server: the payment gateways, getGatewaysPayload and the
     * overview extension at the end of the file.
     */
    override fun setOrgId(orgId: Int) = prefs.setOrganizationId(orgId)

    // Key PREF_KEY_ORG_CODE.
    override fun getOrgCode(): String = prefs.getOrgCode() ?: ""

    /** The flag changes nothing here: no caller or comment in the tree says what it selects. */
    override fun getOrgDetails(flag: Boolean) {
        // Fetches the organisation on the io scheduler and stores the answer in SessionStore,
        // where getOrganizationDetails reads it. An error is only logged, so details stored
        // earlier stay as they were.
        api.getOrgDetails(getAccessToken() ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe({ SessionStore.setOrgDetails(it) }, { AppUtils.logException(it) })
    }

    /**
     * Null until getOrgDetails has stored an answer, and null whenever any step of the chain is
     * null. getLiveClassTypeId then gives -1, and getFolderId gives null.
     */
    override fun getOrganizationDetails(): OrganizationDetails? =
        SessionStore.orgDetailsState.value?.orgDetailsData?.organizationDetails

    /**
     * The same organisation getOrganizationDetails returns. No separate selection is kept in this
     * class.
     */
    override fun getSelectedOrganization(): OrganizationDetails? = getOrganizationDetails()

    /**
     * Writes the one stored settings object that getOrgSettings, getOrgSettingsResponse and
     * getCachedOrgSettings all read back.
     */
    override fun setOrgSettings(settings: OrgSettingsResponse?) = prefs.setOrgSettings(settings)

    /**
     * The date format goes to the store's app date format member, and the time format below goes
     * through the store's setOrgName. This class reads neither back.
     */
    override fun setDateTimeStamp(dateTimeStamp: String?) = prefs.setAppDateFormat(dateTimeStamp)

    override fun setTimeFormat(timeFormat: String?) = prefs.setOrgName(timeFormat)

    /**
     * Assigns the store's countryCode property directly, where the neighbouring setters call store
     * methods.
     */
    override fun setCountryCode(countryCode: String?) {
        prefs.countryCode = countryCode
    }

    /**
     * The default language is kept through the store's setGuestId. getDefaultLanguage near the end
     * of the class reads it back through getGuestId.
     */
    override fun setDefaultLanguage(language: String?) = prefs.setGuestId(language)

    /**
     * The credits title and message are only written here. This class has no getter for either.
     */
    override fun setCreditsTitle(title: String?) = prefs.setCreditsTitle(title)

    override fun setCreditsMessage(message: String?) = prefs.setCreditsMessage(message)

    /**
     * getLatestVersion shares the store's country name member with getCountry further down. So
     * setLatestVersion also changes what getCountry returns, and the reverse also holds.
     */
    override fun getLatestVersion(): String? = prefs.getCountryName()

    override fun setLatestVersion(version: String?) = prefs.setCountryName(version)

    /**
     * The reviewer flag is written through the store's setNotificationCount. Nothing in this class
     * reads that member back.
     */
    override fun setIsReviewer(isReviewer: Int) = prefs.setNotificationCount(isReviewer)

    /**
     * Takes the token from the caller instead of reading the stored one, and sends a null token as
     * an empty string.
     */
    override fun getBottomTabs(accessToken: String?): Observable<BottomTabsResponse> = api.getHomeTabs(accessToken ?: "")

    /**
     * Blocks the calling thread in runBlocking until the suspending lookup by app id returns, so
     * call it off the main thread. The raw Response comes back unchanged. The caller checks
     * isSuccessful and the body itself, because an error status does not throw here.
     */
    override fun getReviewerStatus(appId: String): Response<ReviewerResponseModel> =
        runBlocking { api.getOrgDetailsByCode(appId) }

    /**
     * saveUtmData and setUtmModel write the same store entry through saveUtmSource. The branch
     * code here fills the slot that setUtmModel fills with its gcmId, and getUtmModel reads what
     * either stored.
     */
    override fun saveUtmData(utmModel: UtmModel?, branchCode: String?) = prefs.saveUtmSource(utmModel, branchCode)

    /**
     * setUtmDataSaved and setUtmSaved make the same write, so either one marks the UTM data as
     * saved for isUtmSaved.
     */
    override fun setUtmDataSaved(saved: Boolean) = prefs.setOnboardingDone(saved)

    /**
     * Feature flags by name. Each getter below that checks one entry turns it into 1 or 0. A
     * missing map, a missing name or a false value all give 0.
     */
    override fun getPermissionMap(): Map<String, Boolean>? = prefs.getFeatureFlags()

    override fun setPermissionMap(permissionMap: Map<String, Boolean>?) = prefs.setFeatureFlags(permissionMap)

    // signup
    override fun signUp(request: JsonObject): Observable<JsonObject> = api.registerUser(request)

    /**
     * Sends the caller's JSON unchanged and returns raw JSON. Like signUp, it takes no token
     * argument.
     */
    override fun checkUser(request: JsonObject): Observable<JsonObject> = api.verifyUser(request)

    // No key of its own: a guest's session token is the stored access token.
    override fun getGuestToken(): String? = if (isGuest()) getAccessToken() else null

    // Key PREF_KEY_NEW_NOTI_COUNT (written by setTabIndex).
    override fun setNotificationCount(count: Int) = prefs.setTabIndex(count)

    // Key PREF_KEY_USER_LOGGED_IN_MODE, the user's keys through setUser, and PREF_KEY_FCM_DEVICE_ID
    // (setWatchHistoryKey): the device id the sign-in sent as its fingerprintId.
    override fun saveSignedInUser(accessToken: String?, user: UserBaseModel) {
        // Stores the token, marks the mode as logged in, writes the user's fields through setUser,
        // and then records the application's fingerprint id, which getDeviceId reads back. The
        // token is stored before the mode, so once isLoggedIn reads true the token is already in
        // place.
        setAccessToken(accessToken)
        prefs.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        setUser(user)
        prefs.setWatchHistoryKey(co.valmera.app.ValmeraApplication.getFingerprintId())
    }

    // Keys PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS (setPollIndex),
    // PREF_KEY_IS_FREE_TRIAL and PREF_KEY_IS_ACTIVE_SUBSCRIBER.
    override fun saveTutorPlan(details: co.valmera.app.data.model.login_signup_otp.TutorLoginDetails) {
        // A missing premium status is stored as -1. The free-trial flag is true only when the
        // plan's value equals YES. A missing active-subscriber value is stored as NO, which
        // isSubscribed compares against YES.
        prefs.setTutorPremiumType(details.premiumType)
        prefs.setPollIndex(details.premiumStatus ?: -1)
        prefs.setFreeTrial(details.isFreeTrial == AppConstants.ApiValue.YES.value)
        prefs.setActiveSubscriber(details.isActiveSubscriber ?: AppConstants.ApiValue.NO.value)
    }

    // batchdetail
    override fun getLiveClassTypeId(): Int = getOrganizationDetails()?.liveClassType ?: -1

    // Key PREF_KEY_ORG_ID.
    override fun getOrganizationId(): Int = getOrgId()

    // No key keeps a picked academic session on this device: none is picked.
    override fun getActiveSessionId(): Int = -1

    // Key PREF_KEY_LAST_TAB_ID.
    override fun getSelectedTabId(): Int = prefs.getLastTabId()
    // home
    // Values the preference store keeps no key for live here for the process (the home screen's
    // state, the invite a deeplink brought, the last signed-in user id, the shown sharing cards).
    private var lastLoggedInUserId = -1
    /**
     * Process-only home tab index, 0 after each launch. setNotificationCount writes the store's
     * setTabIndex, which is a different member from this field.
     */
    private var tabIndex = 0
    /**
     * Read back by isTutorialShown, so the tutorial counts as shown once setHomeVisited(true) has
     * run in this process. It is false again after every restart.
     */
    private var homeVisited = false
    private var counter = 0
    /**
     * Null until setShownAppSharingIds is called. The set is held by reference, so changes the
     * caller makes to it afterwards show through getShownAppSharingIds.
     */
    private var shownAppSharingIds: MutableSet<String>? = null
    private var cachedData: Map<String, Any> = HashMap()
    private var voiceNotesEnabled = false
    private var notificationEnabled = false
    /**
     * A process-only flag that starts false on each launch, while the subscriber data it refers to
     * is kept in the store.
     */
    private var subscriberDataStale = false
    /**
     * Process-only, so isUtmSent is false after every restart while isUtmSaved keeps its stored
     * value.
     */
    private var utmSent = false
    /**
     * The two parts of the invite start null and are replaced together by setInvite.
     */
    private var invitedId: Int? = null
    private var invitedCode: String? = null

    /**
     * Maps a raw mode number back to its LoggedInMode. first throws NoSuchElementException when no
     * mode has that type, so an unknown number throws instead of being stored.
     */
    override fun setLoggedInMode(mode: Int) =
        prefs.setLoggedInMode(AppConstants.LoggedInMode.values().first { it.type == mode })

    /** Keys PREF_KEY_CURRENT_USER_ID/_NAME/_TYPE/_EMAIL/_MOBILE/_IMG_URL/_BIO/_DOB, PREF_KEY_IS_SUB_ADMIN. */
    override fun setUser(user: UserBaseModel) {
        // A null id or type leaves the stored value as it was. Every other field, null included,
        // overwrites its entry, so a user without an email clears the stored email.
        user.id?.let { prefs.setReminderHour(it) }
        prefs.setSupportEmail(user.name)
        user.type?.let { prefs.setSessionCount(it) }
        prefs.setUserEmail(user.email)
        prefs.setUserMobile(user.mobile)
        prefs.setOtpToken(user.imageUrl)
        prefs.setStoreTitle(user.bio)
        prefs.setHelpVideoTitle(user.dob)
        // Only an explicit true stores YES. Null or false store NO, which getIsSubAdmin then reads
        // as false.
        prefs.setVideoPosition(if (user.isSubAdmin == true) AppConstants.ApiValue.YES.value else AppConstants.ApiValue.NO.value)
    }

    /**
     * Resets the id to -1 and nulls the name, email, mobile, image, bio and date of birth. The
     * user type, the sub-admin flag, the token and the logged-in mode stay as stored, so
     * isLoggedIn and the role checks are unchanged by this call.
     */
    override fun clearUserData() {
        prefs.setReminderHour(-1)
        prefs.setSupportEmail(null)
        prefs.setUserEmail(null)
        prefs.setUserMobile(null)
        prefs.setOtpToken(null)
        prefs.setStoreTitle(null)
        prefs.setHelpVideoTitle(null)
    }

    /**
     * -1 until setLastLoggedInUserId runs. It lives in a field, so it is lost when the process
     * ends.
     */
    override fun getLastLoggedInUserId(): Int = lastLoggedInUserId

    override fun setLastLoggedInUserId(userId: Int) {
        lastLoggedInUserId = userId
    }

    /**
     * A null map is stored as an empty HashMap, so the field never holds null.
     */
    override fun setCachedData(cachedData: Map<String, Any>?) {
        this.cachedData = cachedData ?: HashMap()
    }

    /**
     * Reads the same email and mobile entries that setUser writes and clearUserData nulls.
     */
    override fun getUserEmail(): String? = prefs.getUserEmail()

    override fun getUserMobile(): String? = prefs.getUserMobile()

    // Key PREF_KEY_CURRENT_USER_IMG_URL.
    override fun getUserImageUrl(): String? = prefs.getOtpToken()

    // Key PREF_KEY_CURRENT_USER_BIO.
    override fun getUserBio(): String? = prefs.getStoreTitle()

    // Key PREF_KEY_CURRENT_USER_DOB.
    override fun getUserDob(): String? = prefs.getHelpVideoTitle()

    // Key PREF_KEY_IS_SUB_ADMIN (getUserId of the store).
    override fun getIsSubAdmin(): Boolean = prefs.getUserId() == AppConstants.ApiValue.YES.value

    // Key PREF_KEY_CURRENT_TUTOR_ID (selectedCourse).
    override fun getTutorId(): Int? = prefs.selectedCourse.takeIf { it != -1 }

    // Key PREF_KEY_CURRENT_STUDENT_ID.
    override fun getStudentId(): Int? = prefs.getCurrentStudentId()

    // Key PREF_KEY_CURRENT_PARENT_ID.
    override fun getParentId(): Int? = prefs.parentId

    // Key PREF_KEY_GUEST_ID (feedPosition).
    override fun getGuestId(): String? = prefs.feedPosition.toString()

    // Key PREF_KEY_CURRENT_STUDENT_PARENTS (parentName).
    override fun getParentsJson(): String? = prefs.parentName

    // Key PREF_KEY_CURRENT_PARENT_CHILDREN (getLocale).
    override fun getChildrenJson(): String? = prefs.getLocale()

    // Key PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE.
    override fun getPremiumType(): String? = prefs.getTutorPremiumType()

    // Key PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY (getLastCheckedTime).
    override fun getPremiumExpiry(): String? = prefs.getLastCheckedTime()?.takeIf { it > 0 }?.toString()

    // Key PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS (getPollIndex).
    override fun getPremiumStatus(): Int? = prefs.getPollIndex()

    // Key PREF_KEY_CURRENT_USER_RENEWAL_STATUS (getLoginStep).
    override fun getIsRenewed(): Int? = prefs.getLoginStep()

    // Key PREF_KEY_IS_STORE_ENABLED (getAppVersionCode).
    override fun getIsStore(): Int? = prefs.getAppVersionCode()

    override fun getRemainingTrialDays(): Int = 0

    override fun isTutorialShown(): Boolean = homeVisited

    // Key PREF_KEY_DEVICE_TOKEN: the store writes it but reads it nowhere.
    override fun getDeviceToken(): String? = null

    // Key PREF_KEY_SESSION_TOKEN.
    override fun setSessionToken(token: String?) = prefs.setSessionToken(token)

    /**
     * The stored settings object. getOrgIsInternational and getFeatureFlag read fields of it and
     * give null when the settings or their data are missing.
     */
    override fun getOrgSettings(): OrgSettingsResponse? = prefs.getOrgSettings()

    override fun getOrgIsInternational(): Int? = getOrgSettings()?.data?.isInternational

    // Key PREF_KEY_ORG_NAME (getLanguageCode).
    override fun getOrgName(): String? = prefs.getLanguageCode()

    // Key PREF_KEY_USER_CREATED_DATE (getTimeZone).
    override fun getOrgCreatedDate(): String? = prefs.getTimeZone()

    override fun getSelectedOrgId(): Int = -1

    override fun setVoiceNotesEnabled(enabled: Boolean) {
        voiceNotesEnabled = enabled
    }

    override fun setNotificationEnabled(enabled: Boolean) {
        notificationEnabled = enabled
    }

    /**
     * Reads the process-only field, 0 after each launch, which setTabIndex below replaces.
     */
    override fun getTabIndex(): Int = tabIndex

    override fun setTabIndex(index: Int) {
        tabIndex = index
    }

    override fun setHomeVisited(visited: Boolean) {
        homeVisited = visited
    }

    override fun setCounter(counter: Int) {
        this.counter = counter
    }

    // Key PREF_KEY_DAILY_REMINDER_TIME is not kept: never reminded.
    override fun getLastReminderTime(): Long = 0L

    /**
     * Returns the same set object that was stored, not a copy.
     */
    override fun getShownAppSharingIds(): MutableSet<String>? = shownAppSharingIds

    override fun setShownAppSharingIds(ids: MutableSet<String>?) {
        shownAppSharingIds = ids
    }

    // Key PREF_KEY_OFFLINE_DELETION_START_TIME (getLastSeenMillis).
    override fun getOfflineDeletionStartTime(): Long = prefs.getLastSeenMillis()

    override fun setOfflineDeletionStartTime(time: Long) = prefs.setLastSeenMillis(time)

    override fun getInviteId(): Int? = invitedId

    override fun getInviteCode(): String? = invitedCode

    /**
     * Both values are replaced together, so passing two nulls clears both. getBatchDetails and
     * getDeeplinkStatus take an invite id and code as arguments and do not read these fields.
     */
    override fun setInvite(inviteId: Int?, inviteCode: String?) {
        invitedId = inviteId
        invitedCode = inviteCode
    }

    /**
     * Reads what saveUtmData or setUtmModel last stored, since both write the same entry.
     */
    override fun getUtmModel(): UtmModel? = prefs.getUtmModel()

    // Keys PREF_KEY_UTM_DATA, PREF_KEY_UTM_STR.
    override fun setUtmModel(utmModel: UtmModel?, gcmId: String?) = prefs.saveUtmSource(utmModel, gcmId)

    // Key PREF_KEY_UTM_DATA_SYNC (isSignedIn / setOnboardingDone).
    override fun isUtmSaved(): Boolean = prefs.isSignedIn()

    override fun setUtmSaved(saved: Boolean) = prefs.setOnboardingDone(saved)

    override fun isUtmSent(): Boolean = utmSent

    override fun setUtmSent(sent: Boolean) {
        utmSent = sent
    }

    // Key PREF_KEY_SUBSCRIBER_DATA (getOverviewSubtitle).
    override fun getSubscriberData(): String = prefs.getOverviewSubtitle()

    // Keys PREF_KEY_SUBSCRIBER_DATA, PREF_KEY_IS_SUBSCRIBER_DATA (setChannelEnabled).
    override fun saveSubscriberData(data: String?, cleared: Boolean) = prefs.setChannelEnabled(data ?: "", cleared)

    /**
     * Decided by the stored data being empty, not by the cleared flag that saveSubscriberData
     * stores beside it. Saving null stores an empty string, which also counts as cleared here.
     */
    override fun isSubscriberDataCleared(): Boolean = getSubscriberData().isEmpty()

    override fun isSubscriberDataStale(): Boolean = subscriberDataStale

    override fun setSubscriberDataStale(stale: Boolean) {
        subscriberDataStale = stale
    }

    /**
     * Posts the activity payload with a null token sent as an empty string, and returns the
     * server's answer for the caller to subscribe to.
     */
    override fun updateSubscriber(accessToken: String?, payload: JsonObject): Observable<co.valmera.app.data.model.jwplayer.QuariVikResponse> =
        api.updateSubscriberActivity(accessToken ?: "", payload)

    /**
     * Blocks in runBlocking like getReviewerStatus, so call it off the main thread. The raw
     * Response is returned, and an error status does not throw, so the caller checks isSuccessful
     * and the body.
     */
    override fun getSessionToken(accessToken: String?, payload: JsonObject): Response<co.valmera.app.data.model.base.SessionResponseModel> =
        runBlocking { api.getAnalyticsSessionToken(accessToken ?: "", payload) }

    /**
     * The organisation comes from the stored org id, not from the caller. updateOrderNote further
     * down reaches the same endpoint with an org id the caller passes.
     */
    override fun getPaymentGateways(accessToken: String?, source: String?): Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> =
        api.getPaymentGateways(accessToken ?: "", getOrgId(), source)

    /**
     * The cart id may be null and is passed on unchanged, and the payload is sent as given.
     */
    override fun fetchCart(accessToken: String?, cartId: String?, payload: JsonObject): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.fetchCart(accessToken ?: "", cartId, payload)

    /**
     * Applies the coupon through the drop-card endpoint. mutateGraph further down applies course
     * coupons through a different api call.
     */
    override fun applyCoupon(accessToken: String?, payload: JsonObject): Observable<co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel> =
        api.applyDropCardCoupon(accessToken ?: "", payload)

    /**
     * Goes to the api's createStudentChat with only the token. The call has no other arguments.
     */
    override fun getConversation(accessToken: String?): Observable<co.valmera.app.data.model.chatV2.ConversationResponse> =
        api.createStudentChat(accessToken ?: "")

    override fun getTrialClassDeeplink(accessToken: String?, sessionId: Int): Observable<co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel> =
        api.getStudentExistingLiveSession(accessToken ?: "", sessionId)

    /**
     * The invite id, code and student name are passed to the invite-batch endpoint as given.
     * setInvite's stored values are not read here.
     */
    override fun getBatchDetails(accessToken: String?, inviteId: Int?, inviteCode: String?, studentName: String?): Observable<tutor.home.BatchCodeResponse> =
        api.getInviteBatch(accessToken ?: "", inviteId, inviteCode, studentName)

    /**
     * Joins by batch code for the organisation id the caller passes, which may be null.
     */
    override fun updateBatchCode(accessToken: String?, batchCode: String?, orgId: Int?): Observable<tutor.home.BatchCodeResponse> =
        api.joinBatchByCode(accessToken ?: "", batchCode, orgId)

    override fun getDeeplinkStatus(accessToken: String?, inviteId: Int?, inviteCode: String?): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.getInviteStatus(accessToken ?: "", inviteId, inviteCode)

    /**
     * Four calls on a full URL the caller supplies, one per member, with no token argument. The
     * URL is not resolved or checked here.
     */
    override fun sendGetRequest(url: String) = api.getByUrl(url)

    override fun sendPostRequest(url: String) = api.postByUrl(url)

    override fun sendPutRequest(url: String) = api.updateByUrl(url)

    override fun sendDeleteRequest(url: String) = api.deleteByUrl(url)

    /** The graph query of a deeplink, answered with where to go next. */
    override fun sendGraphQuery(query: JsonObject): Observable<tutor.home.GraphDeeplinkResponse> =
        api.postDeeplinkGraphQuery(query)
    // batchlist
    override fun getBatches(
        accessToken: String?, limit: Int, offset: Int, search: String?, sortBy: String?, studentId: Int?, isArchive: Int?
    ): Observable<BatchesListingModel> = api.fetchBatchList(accessToken ?: "", limit, offset, search, sortBy, studentId, isArchive)

    // The same endpoint: the filter goes as its sort key; the organisation is the token's, so orgId
    // is not sent (the endpoint's studentId names a student).
    override fun getBatchListing(
        accessToken: String?, limit: Int, offset: Int, search: String?, filter: String?, orgId: Int?, isArchive: Int?
    ): Observable<BatchesListingModel> = api.fetchBatchList(accessToken ?: "", limit, offset, search, filter, null, isArchive)

    // The caller hands its organisation id here; the endpoint's studentId names a student, so it is
    // not sent and the request is the signed-in user's.
    override fun getBatchRequest(accessToken: String?, batchCode: String?, orgId: Int?): Observable<BaseResponseModel> =
        api.sendBatchJoinRequest(accessToken ?: "", batchCode ?: "", null)

    /**
     * A null query is posted as an empty JsonObject. getFolders further down posts to the same
     * endpoint but requires a body.
     */
    override fun getMultilevelFolders(accessToken: String?, folderId: Int, query: JsonObject?): Observable<MultilevelFolderResponse> =
        api.postFolderContent(accessToken ?: "", folderId, query ?: JsonObject())

    /**
     * Null when no organisation details have been stored in SessionStore yet, or when they carry
     * no folder id.
     */
    override fun getFolderId(): String? = getOrganizationDetails()?.folderId
    // login
    // Key PREF_KEY_USER_LOGGED_IN_MODE.
    override fun setLoggedInMode(mode: AppConstants.LoggedInMode) = prefs.setLoggedInMode(mode)

    // Key PREF_KEY_CURRENT_USER_NAME (setSupportEmail).
    override fun setUserName(name: String?) = prefs.setSupportEmail(name)

    /**
     * getOrgSettingsResponse, getCachedOrgSettings and getOrgSettings return the same stored
     * object. None of them fetches from the network; fetchOrgSettings below does that.
     */
    override fun getOrgSettingsResponse(): OrgSettingsResponse? = prefs.getOrgSettings()

    override fun setOrgSettingsResponse(settings: OrgSettingsResponse?) = prefs.setOrgSettings(settings)

    override fun getCachedOrgSettings(): OrgSettingsResponse? = prefs.getOrgSettings()

    /**
     * Takes only the body, with no token, so it can be used before sign-in leaves a token stored.
     */
    override fun resendOtp(body: JsonObject): Observable<co.valmera.app.data.model.login_signup_otp.GenerateOtp> = api.retryOtp(body)

    /**
     * Reads the stored token itself, and sends an empty string when none is stored.
     */
    override fun getOrgUserDetails(body: JsonObject): Observable<JsonObject> = api.getOrgUserDetails(getAccessToken() ?: "", body)

    /** The org settings as one LiveData answer (posted from the io thread). */
    override fun fetchOrgSettings(countryCode: String?, timeZone: String?, orgId: Int, orgCode: String?): androidx.lifecycle.LiveData<ApiResult<OrgSettingsResponse>> {
        // A new LiveData for each call, so each caller observes only the result of its own
        // request.
        val result = androidx.lifecycle.MutableLiveData<ApiResult<OrgSettingsResponse>>()
        // postValue is used because the answer arrives on the io thread. A Throwable that is not
        // an Exception is wrapped in a RuntimeException, so an error ApiResult always carries an
        // Exception.
        api.getOrgSettings(countryCode, timeZone, orgId, orgCode)
            .subscribeOn(Schedulers.io())
            .subscribe({ result.postValue(ApiResult(it)) }, { result.postValue(ApiResult(null, it as? Exception ?: RuntimeException(it))) })
        // Returned before the request finishes. Observers see no value until the answer or the
        // error is posted, and the subscription is tied to no lifecycle.
        return result
    }

    // attendance
    override fun getClassEvents(
        accessToken: String?, batchId: Int, date: String?, myClasses: String?, limit: Int, offset: Int, search: String?
    ): Observable<co.valmera.app.data.model.batch.batchtiming.BatchTimingModel> =
        api.getAttendanceTab(accessToken ?: "", batchId, date, myClasses, limit, offset, search)

    // The callers compare a batch's owner id with it: the current user id (PREF_KEY_CURRENT_USER_ID).
    override fun getCurrentBatchId(): Int = prefs.getCurrentUserId()

    /**
     * Takes the same arguments as getStudentAttendanceForMonth below but goes to the
     * attendance-tab endpoint instead of the student attendance one.
     */
    override fun getTeacherAttendanceForMonth(
        accessToken: String?, batchId: Int, studentId: Int, month: Int?, year: Int?, limit: Int, offset: Int
    ): Observable<co.valmera.app.data.model.attendance.StudentAttendanceModel> =
        api.getStudentAttendanceTab(accessToken ?: "", batchId, studentId, month, year, limit, offset)

    override fun getStudentAttendanceForMonth(
        accessToken: String?, batchId: Int, studentId: Int, month: Int?, year: Int?, limit: Int, offset: Int
    ): Observable<co.valmera.app.data.model.attendance.StudentAttendanceModel> =
        api.getStudentAttendance(accessToken ?: "", batchId, studentId, month, year, limit, offset)

    /**
     * Null params are sent as an empty JSON object.
     */
    override fun submitStudentFeedback(accessToken: String?, params: com.google.gson.JsonObject?): Observable<BaseResponseModel> =
        api.postAttendanceFeedback(accessToken ?: "", params ?: com.google.gson.JsonObject())

    // The signed-in user's id (PREF_KEY_CURRENT_USER_ID); a student's is their student id.
    override fun getLoggedInStudentId(): Int = prefs.getCurrentUserId()

    /**
     * The date, class id and one-time flag are passed through as given, nulls included.
     */
    override fun getClassAttendance(
        accessToken: String?, batchId: Int, attDate: String?, classId: Int?, isOneTimeClass: Int?
    ): Observable<co.valmera.app.data.model.attendance.GetAttendanceModel> =
        api.getAttendanceHistory(accessToken ?: "", batchId, attDate, classId, isOneTimeClass)

    /**
     * markAttendance and updateAttendance differ only in the endpoint they reach. Each sends a
     * null body as an empty JSON object.
     */
    override fun markAttendance(accessToken: String?, batchId: Int, body: com.google.gson.JsonObject?): Observable<BaseResponseModel> =
        api.markAttendance(accessToken ?: "", batchId, body ?: com.google.gson.JsonObject())

    override fun updateAttendance(accessToken: String?, batchId: Int, body: com.google.gson.JsonObject?): Observable<BaseResponseModel> =
        api.updateAttendance(accessToken ?: "", batchId, body ?: com.google.gson.JsonObject())


    // appwide
    // Key PREF_KEY_ROADBLOCK_DATA_MAP.
    override fun getRoadblockCategoryMap(): java.util.HashMap<Long, String> = java.util.HashMap(prefs.getRoadblockDataMap())

    /**
     * getRoadblockCategoryMap above returns a new HashMap copied from the stored map. Changes to
     * that copy are not saved until the map is passed back here.
     */
    override fun setRoadblockCategoryMap(map: Map<Long, String>) = prefs.setRoadblockDataMap(map)

    /**
     * The same number getUserType reads from the store.
     */
    override fun currentUserType(): Int = getUserType()

    /**
     * Never null: an empty string stands for no stored token.
     */
    override fun accessToken(): String = getAccessToken() ?: ""

    /**
     * Unlike most calls here, the token is a non-null String, so the caller supplies the fallback.
     */
    override fun trackEvent(accessToken: String, event: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.trackAppEvent(accessToken, event)

    // Key PREF_KEY_SEND_SMS_ENABLED_STATUS (getStoreSizeLimit).
    override fun isSmsEnabled(): Boolean = prefs.getStoreSizeLimit() == AppConstants.ApiValue.YES.value

    /**
     * Stores YES or NO, the values isSmsEnabled compares with, so true survives the round trip.
     * Any other stored number reads as false.
     */
    override fun setSmsEnabled(enabled: Boolean) =
        prefs.setStoreSizeLimit(if (enabled) AppConstants.ApiValue.YES.value else AppConstants.ApiValue.NO.value)

    // Key PREF_KEY_IS_GROUP_STUDY_ENABLED (getPollTotal / setPollTotal), for the switch and the setting.
    override fun isGroupStudyEnabled(): Boolean = prefs.getPollTotal() == AppConstants.ApiValue.YES.value

    /**
     * setGroupStudySetting below writes any raw number into the same member. isGroupStudyEnabled
     * is true only when that number equals YES.
     */
    override fun setGroupStudyEnabled(enabled: Boolean) =
        prefs.setPollTotal(if (enabled) AppConstants.ApiValue.YES.value else AppConstants.ApiValue.NO.value)

    override fun setGroupStudySetting(value: Int) = prefs.setPollTotal(value)

    // Key PREF_KEY_USER_SETTINGS_NOTIFICATIONS (getCourseSortKey).
    override fun getSettingsFlag(): Int = prefs.getCourseSortKey()

    // Key PREF_KEY_USER_SETTINGS_EMAIL (getStoreRank / setStoreRank), for the switch and the setting.
    override fun getEmailSetting(): Int = prefs.getStoreRank()

    /**
     * setEmailSetting stores the raw number, and setEmailEnabled stores YES or NO in the same
     * member, so getEmailSetting and getCanEmail return whichever was written last.
     */
    override fun setEmailSetting(value: Int) = prefs.setStoreRank(value)

    override fun setEmailEnabled(enabled: Boolean) =
        prefs.setStoreRank(if (enabled) AppConstants.ApiValue.YES.value else AppConstants.ApiValue.NO.value)

    // Key PREF_KEY_USER_SETTINGS_SMS (getOtpLength / setOtpLength).
    override fun getSmsSetting(): Int = prefs.getOtpLength()

    /**
     * Writes the member that getSmsSetting and getAllowSms both read.
     */
    override fun setSmsSetting(value: Int) = prefs.setOtpLength(value)

    // Key PREF_KEY_FCM_DEVICE_ID (getWatchHistoryKey).
    override fun getDeviceId(): String = prefs.getWatchHistoryKey() ?: ""

    /**
     * The token goes to the api unchanged, null included, where most calls here send an empty
     * string instead.
     */
    override fun updateSettings(accessToken: String?, params: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateUserSettings(accessToken, params)

    /**
     * The params name the devices to delete, and the body is sent as given.
     */
    override fun deleteDevice(accessToken: String?, params: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteUserDevices(accessToken ?: "", params)

    // signup2
    // Key PREF_KEY_GUEST_TOTAL_ORG_STUDENTS (getStoreDescriptionKey / setStoreTitleKey).
    override fun getTrustedByCount(): String? = prefs.getStoreDescriptionKey()
    // students
    override fun getAuthHeader(): String = getAccessToken() ?: ""

    // recharge
    override fun getRechargeHeaderData(orgId: Int): Observable<co.valmera.app.data.model.credit.RechargeHeaderData> =
        api.getRechargeHeaderData(getAccessToken() ?: "", orgId)

    /**
     * Only the stored token is sent; the request carries no organisation id. The email and
     * live-hours details below are requested the same way.
     */
    override fun getSmsDetails(orgId: Int): Observable<co.valmera.app.data.model.sms.SmsDetailsModel> =
        api.getSmsRechargeDetails(getAccessToken() ?: "")

    override fun getEmailDetails(orgId: Int): Observable<co.valmera.app.data.model.sms.SmsDetailsModel> =
        api.getEmailRechargeDetails(getAccessToken() ?: "")

    override fun getLiveStreamData(orgId: Int): Observable<co.valmera.app.data.model.liveClasses.LiveStreamResponseModel> =
        api.getLiveRechargeDetails(getAccessToken() ?: "")

    /**
     * The three recharge posts send the caller's body with the stored token. The organisation id
     * is not part of these requests.
     */
    override fun rechargeSms(orgId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.postSmsRechargeDetails(getAccessToken() ?: "", body)

    override fun rechargeEmail(orgId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.postEmailRechargeCoins(getAccessToken() ?: "", body)

    override fun rechargeLiveHours(orgId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.rechargeLiveVideo(getAccessToken() ?: "", body)

    // Key PREF_KEY_USER_SETTINGS_SMS, as getSmsSetting.
    override fun getAllowSms(): Int = getSmsSetting()

    // Key PREF_KEY_USER_SETTINGS_EMAIL, as getEmailSetting.
    override fun getCanEmail(): Int = getEmailSetting()

    // coupons
    override fun getCouponList(body: JsonObject): Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel> =
        api.getCouponListing(body)

    /**
     * updateCoupon, deleteCouponRequest, updateTotalLimit, updateUserLimit, updateActive,
     * updateMinCartValue and deleteCoupon all post their body to one api call. The body alone says
     * which change is made, and no token argument is passed.
     */
    override fun updateCoupon(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun deleteCouponRequest(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    /**
     * Posts the body for a coupon's detail, again with no token argument.
     */
    override fun couponDetail(body: JsonObject): Observable<md.CouponDetailResponse> = api.fetchCouponDetail(body)

    override fun updateTotalLimit(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun updateUserLimit(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun updateActive(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun updateMinCartValue(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun deleteCoupon(body: JsonObject): Observable<md.ApiResponse> = api.fetchApiResponse(body)

    override fun getAllCouponUsers(body: JsonObject): Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel> =
        api.getCouponStudents(body)

    // tests: free tests, results, grades, batch tests, leaderboard
    override fun fetchGrades(userId: Int): Observable<co.valmera.app.data.model.gradingSetting.GradeResponse> =
        api.getGradeStats(getAccessToken() ?: "")

    /**
     * Only the stored token and the body are sent; the userId argument is not part of the request.
     */
    override fun updateGradeSettings(userId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateGradeStats(getAccessToken() ?: "", body)

    // Key PREF_KEY_CURRENT_TUTOR_ID (selectedCourse), -1 when none.
    override fun getSelectedCourseId(): Int = prefs.selectedCourse

    /**
     * The student id comes from the store and may be null. The courseId argument is not sent.
     */
    override fun getDashboard(accessToken: String?, courseId: Int?): Observable<co.valmera.app.data.model.student.dashboard.StudentDashboardModel> =
        api.getStudentDashboard(accessToken ?: "", getStudentId())

    /**
     * Like getDashboard, this uses the stored student id rather than a caller's id. The batch code
     * is passed on as given.
     */
    override fun getBatchTests(accessToken: String?, batchCode: String?, courseId: Int?): Observable<co.valmera.app.data.model.student.dashboard.StudentBatchTestModel> =
        api.getStudentDashboardBatch(accessToken ?: "", batchCode, getStudentId())

    // profiles
    override fun updateProfileImage(accessToken: String?, body: JsonObject, userId: Int): Observable<BaseResponseModel> =
        api.updateUserProfile(accessToken ?: "", body, userId)

    /**
     * Fetches the profile tabs for the given user id with the caller's token.
     */
    override fun fetchTabs(accessToken: String?, userId: Int): Observable<co.valmera.app.data.model.studentprofile.TabsResponseModel> =
        api.getProfileTabs(accessToken ?: "", userId)

    /**
     * The active value is passed through as given, for the student id named.
     */
    override fun toggleActiveStatus(accessToken: String?, studentId: Int, isActive: Int): Observable<BaseResponseModel> =
        api.makeStudentInactive(accessToken ?: "", studentId, isActive)

    /**
     * The user ids are passed as one string, null included.
     */
    override fun deleteStudent(accessToken: String?, userIds: String?): Observable<BaseResponseModel> =
        api.deleteUsers(accessToken ?: "", userIds)

    // Key PREF_KEY_CURRENT_USER_IMG_URL, as setUser.
    override fun updateUserProfileImage(imageUrl: String?) = prefs.setOtpToken(imageUrl)

    // getProfileInfo: ApiService's own (delegated to api), the same signature.

    override fun deleteParent(accessToken: String?, studentId: Int, parentId: Int): Observable<BaseResponseModel> =
        api.removeParent(accessToken ?: "", studentId, parentId)

    // Key PREF_KEY_CURRENT_USER_BIO (the store's setStoreTitle writes it).
    override fun setUserBio(bio: String?) = prefs.setStoreTitle(bio)

    // Key PREF_KEY_EDIT_ALLOWED.
    override fun setProfileEditable(editable: Boolean) = prefs.setEditAllowed(editable)

    /**
     * Reads the flag that setProfileEditable writes.
     */
    override fun isProfileEditable(): Boolean = prefs.isEditAllowed()

    // Key PREF_KEY_TO_SHOW_INFO_HINT (read by isTutorialShown, written by setStoreOpen).
    override fun isV2PopupEnabled(): Boolean = prefs.isTutorialShown()

    override fun setV2PopupEnabled(enabled: Boolean) = prefs.setStoreOpen(enabled)

    /**
     * The api takes the body before the student id, so the argument order changes between this
     * member and the call.
     */
    override fun addStudentParent(accessToken: String?, studentId: Int, body: JsonObject): Observable<BaseResponseModel> =
        api.addStudentParent(accessToken ?: "", body, studentId)

    /**
     * Takes only the body, with no token.
     */
    override fun generateIdentificationOtp(body: JsonObject): Observable<co.valmera.app.data.model.login_signup_otp.GenerateOtp> =
        api.generateIdentificationOtp(body)

    override fun verifyIdentity(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.verifyIdentity(accessToken ?: "", body)

    override fun updateVerifyEmail(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel> =
        api.updateVerifyEmail(accessToken ?: "", body)

    /**
     * updateProfileImage, updateProfileSection and updateUserProfile all reach the same profile
     * endpoint. These two return the Observable for the caller to subscribe to, while
     * updateUserProfile subscribes itself and returns nothing.
     */
    override fun updateProfileSection(accessToken: String?, userId: Int, body: JsonObject): Observable<BaseResponseModel> =
        api.updateUserProfile(accessToken ?: "", body, userId)

    // notices
    override fun getNoticeHistory(token: String?, entityId: Int?, limit: Int, offset: Int, search: String?, type: Int): Observable<co.valmera.app.data.model.notices.history.NoticeHistoryModel> =
        api.getAnnouncements(token ?: "", entityId, limit, offset, search, type)

    /**
     * These three announcement members return Retrofit Calls, not Observables, so the caller runs
     * them with execute or enqueue. acceptRejectAnnouncement and updateAnnouncement reach the same
     * update call.
     */
    override fun acceptRejectAnnouncement(token: String?, body: JsonObject): Call<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateAnnouncementCall(token ?: "", body)

    override fun sendAnnouncement(token: String?, body: JsonObject): Call<co.valmera.app.data.model.base.BaseResponseModel> =
        api.addAnnouncementCall(token ?: "", body)

    override fun updateAnnouncement(token: String?, body: JsonObject): Call<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateAnnouncementCall(token ?: "", body)

    // survey
    override fun getSurvey(accessToken: String?, surveyId: String?): Observable<co.valmera.app.data.model.kycSurvey.SurveyResponseModel> =
        api.startSurvey(accessToken, surveyId.orEmpty())

    /**
     * Null ids are sent as empty strings, and the token goes through unchanged, null included.
     */
    override fun getSurveyOptions(accessToken: String?, surveyId: String?, questionId: String?, optionId: String?): Observable<co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel> =
        api.getMultiDropdownOptions(accessToken, surveyId.orEmpty(), questionId.orEmpty(), optionId.orEmpty())

    /**
     * Same handling as getSurvey: a null survey id is sent as an empty string, and the token is
     * passed unchanged.
     */
    override fun submitSurvey(accessToken: String?, surveyId: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.submitSurvey(accessToken, surveyId.orEmpty(), body)

    // chat
    override fun getChatContacts(accessToken: String): Observable<co.valmera.app.data.model.chat.ChatContactApiModel> =
        api.getConversationContacts(accessToken)

    /**
     * Both the token and the body are non-null here, so the caller supplies them.
     */
    override fun submitCustomerFeedback(accessToken: String, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.submitCustomerFeedbackAnswer(accessToken, body)

    // fees
    override fun getProfilePayments(userId: Int, tabCategory: Int): Observable<co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel> =
        api.getProfilePayments(getAccessToken() ?: "", userId, tabCategory)

    /**
     * A null body is sent as an empty JSON object, and a null student id is passed on unchanged.
     */
    override fun registerFeePayment(accessToken: String?, studentId: Int?, body: JsonObject?): Observable<BaseResponseModel> =
        api.payStudentFees(accessToken ?: "", studentId, body ?: JsonObject())

    // study: folders, free study material, resources, YouTube links, the folder picker
    override fun fetchTags(accessToken: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?): Observable<co.valmera.app.data.model.freeresources.TagsListModel> =
        api.getTags(accessToken ?: "", isDefault, batchCode, batchFreeResource)

    /**
     * Sends the same request as fetchTags above.
     */
    override fun getResourceTags(accessToken: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?): Observable<co.valmera.app.data.model.freeresources.TagsListModel> =
        api.getTags(accessToken ?: "", isDefault, batchCode, batchFreeResource)

    /**
     * The folder edits below reach four different endpoints. Only editBatchVideosFolder also
     * carries a batch code, sent as an empty string when null.
     */
    override fun editFolder(accessToken: String?, folderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateFolder(accessToken ?: "", folderId, body)

    /**
     * No folder id is passed, so the body alone names the folder.
     */
    override fun editFreeTestFolder(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateDiyFolder(accessToken ?: "", body)

    override fun editBatchVideosFolder(accessToken: String?, batchCode: String?, folderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateResourceFolder(accessToken ?: "", batchCode ?: "", folderId, body)

    override fun editFreeVideosFolder(accessToken: String?, folderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateVideoFolder(accessToken ?: "", folderId, body)

    /**
     * A null batch id is sent as an empty string.
     */
    override fun addFreeStudyFolder(accessToken: String?, batchId: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createFolder(accessToken ?: "", batchId ?: "", body)

    override fun addBatchVideosFolder(accessToken: String?, batchCode: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createResource(accessToken ?: "", batchCode ?: "", body)

    override fun addFreeVideosFolder(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createVideoFolder(accessToken ?: "", body)

    /**
     * deleteFolder and deleteFolders reach the same endpoint; only deleteFolders accepts a null
     * body.
     */
    override fun deleteFolder(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteFolders(accessToken ?: "", body)

    override fun deleteFolders(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteFolders(accessToken ?: "", body ?: JsonObject())

    override fun deleteVideoFolders(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteVideoFolders(accessToken ?: "", body ?: JsonObject())

    override fun postStudyMaterial(accessToken: String?, batchCode: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.postStudyMaterial(accessToken ?: "", batchCode ?: "", body)

    /**
     * Goes to the api's addFolderFile with the attachment id and the caller's body.
     */
    override fun renameAttachment(accessToken: String?, attachmentId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.addFolderFile(accessToken ?: "", attachmentId, body)

    /**
     * Same endpoint as getMultilevelFolders, but a body is required here.
     */
    override fun getFolders(accessToken: String?, folderId: Int, body: JsonObject): Observable<MultilevelFolderResponse> =
        api.postFolderContent(accessToken ?: "", folderId, body)

    override fun fetchFolderDetail(accessToken: String?, folderId: Int): Observable<co.valmera.app.data.model.freeresources.FolderDetailModel> =
        api.getAttachmentFolder(accessToken ?: "", folderId)

    override fun addDocuments(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createDocument(accessToken ?: "", body)

    /**
     * addAttachments and addAttachment send the same request to the same api call.
     */
    override fun addAttachments(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createAttachmentsList(accessToken ?: "", body)

    override fun addAttachment(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.createAttachmentsList(accessToken ?: "", body)

    override fun deleteDocuments(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteDocuments(accessToken ?: "", body)

    /**
     * deleteAttachments and deleteAttachment reach the same api call with the same arguments.
     */
    override fun deleteAttachments(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteAttachments(accessToken ?: "", body)

    override fun deleteAttachment(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteAttachments(accessToken ?: "", body)

    /**
     * Free resources take only a parent folder id. The batch and student versions below also send
     * the batch code, with a null code sent as an empty string.
     */
    override fun getFreeResources(accessToken: String?, parentFolderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> =
        api.postVideoFolderResource(accessToken ?: "", parentFolderId, body)

    override fun getBatchResources(accessToken: String?, batchCode: String?, parentFolderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> =
        api.postResourcesV2(accessToken ?: "", batchCode ?: "", parentFolderId, body)

    override fun getStudentBatchResources(accessToken: String?, batchCode: String?, parentFolderId: Int, body: JsonObject): Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> =
        api.postStudentResources(accessToken ?: "", batchCode ?: "", parentFolderId, body)

    override fun deleteFreeResources(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteVideos(accessToken ?: "", body)

    /**
     * Goes to the api's postResource with the video id and the body.
     */
    override fun renameBatchResource(accessToken: String?, videoId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.postResource(accessToken ?: "", videoId, body)

    // The video's PATCH answers with the video's organisation details; the rename only needs it to succeed.
    override fun renameFreeResource(accessToken: String?, videoId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateVideo(accessToken ?: "", videoId, body).map { co.valmera.app.data.model.base.BaseResponseModel() }

    /**
     * Passes the batch code, the video id and the body to the batch resource update.
     */
    override fun updateResourceVisibility(accessToken: String?, batchCode: String?, videoId: Int, body: JsonObject): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.updateBatchResource(accessToken ?: "", batchCode ?: "", videoId, body)

    override fun deleteBatchResourceFolders(accessToken: String?, batchCode: String?, body: JsonObject?): Observable<co.valmera.app.data.model.base.BaseResponseModel> =
        api.deleteResources(accessToken ?: "", batchCode ?: "", body ?: JsonObject())

    /**
     * Example: {"createPermission": true} gives 1, while {"createPermission": false} or a map
     * without the name gives 0.
     */
    override fun getCreatePermission(): Int = if (getPermissionMap()?.get("createPermission") == true) 1 else 0

    override fun getEditPermission(): Int = if (getPermissionMap()?.get("editPermission") == true) 1 else 0

    /**
     * The names cross over: addBatchVideo calls the api's createVideo, while addResource below
     * calls the api's addBatchVideo with the batch code.
     */
    override fun addBatchVideo(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> =
        api.createVideo(accessToken ?: "", body ?: JsonObject())

    override fun addResource(accessToken: String?, batchCode: String?, body: JsonObject?): Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> =
        api.addBatchVideo(accessToken ?: "", batchCode ?: "", body ?: JsonObject())

    override fun getYoutubeDetails(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.resources.YoutubeItemModel> =
        api.checkYoutube(accessToken ?: "", body ?: JsonObject())

    /**
     * The course ids go as one string, and the parent folder id and search may be null.
     */
    override fun getFolderList(accessToken: String?, courseIds: String?, parentFolderId: Int?, search: String?, limit: Int, offset: Int): Observable<co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel> =
        api.getGlobalFolderList(accessToken ?: "", courseIds, parentFolderId, search, limit, offset)

    // notices: SMS notifications, SMS credits for coins, wallet
    override fun createNotification(accessToken: String?, data: JsonObject): Observable<BaseResponseModel> =
        api.createNotification(accessToken ?: "", data)

    /**
     * A null notification id is sent as an empty string.
     */
    override fun editNotification(accessToken: String?, id: String?, data: JsonObject): Observable<BaseResponseModel> =
        api.updateNotification(accessToken ?: "", id ?: "", data)

    override fun getSmsCount(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.sms.SmsCountModel> =
        api.getSmsCount(accessToken ?: "", body)

    /**
     * Goes to the wallet recharge order endpoint, not to the course cart and order calls further
     * down.
     */
    override fun getCart(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.createWalletRechargeOrder(accessToken ?: "", body)

    override fun getWalletBalance(accessToken: String?): Observable<co.valmera.app.data.model.wallet.WalletBalanceResponseModel> =
        api.getWalletCredits(accessToken ?: "")

    /**
     * Blocks in runBlocking until the order status returns, so call it off the main thread. The
     * raw Response is handed back for the caller to check.
     */
    override fun getOrderStatus(accessToken: String?, orderId: String?): Response<co.valmera.app.data.model.wallet.WalletOrderStatusModel> =
        runBlocking { api.getWalletOrderStatus(accessToken ?: "", orderId) }

    /**
     * Goes to the api's createMessageRechargeOrder with the caller's body.
     */
    override fun createWalletPayment(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.createMessageRechargeOrder(accessToken ?: "", body)

    // freetests
    override fun getTutorFreeTests(accessToken: String?, folderId: String?, limit: Int, offset: Int, search: String?, sortBy: String?): Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> =
        api.getSharedTestList(accessToken ?: "", folderId ?: "", limit, offset, search, sortBy)

    /**
     * Like getTutorFreeTests, but with a student id passed through to the folder endpoint.
     */
    override fun getStudentFreeTests(accessToken: String?, folderId: String?, studentId: Int?, limit: Int, offset: Int, search: String?, sortBy: String?): Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> =
        api.getSharedTestsWithFolder(accessToken ?: "", folderId ?: "", studentId, limit, offset, search, sortBy)

    /**
     * updateFreeTest and editFreeTest reach two different endpoints for the same test id. Only
     * updateFreeTest accepts a null body.
     */
    override fun updateFreeTest(accessToken: String?, testId: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateDiySharedTest(accessToken ?: "", testId ?: "", body ?: JsonObject())

    override fun editFreeTest(accessToken: String?, testId: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.patchDiySharedTest(accessToken ?: "", testId ?: "", body)

    override fun saveFreeTest(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.saveSharedTest(accessToken ?: "", body)

    override fun deleteFreeTestFolders(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.deleteDiyFolder(accessToken ?: "", body ?: JsonObject())

    /**
     * A null shared test id is sent as an empty string, and the student id is passed through as
     * given.
     */
    override fun getFreeTestAttemptLink(accessToken: String?, sharedTestId: String?, studentId: Int?): Observable<co.valmera.app.data.model.student.TestLinkModel> =
        api.getSharedTestAppear(accessToken ?: "", sharedTestId ?: "", studentId)

    override fun getImportTestList(accessToken: String?, folderId: String?, limit: Int, offset: Int, search: String?): Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> =
        api.getShareableTests(accessToken ?: "", folderId ?: "", limit, offset, search)

    /**
     * The DIY flag and batch id are passed through as given, nulls included.
     */
    override fun getDiyBatchTestList(accessToken: String?, folderId: String?, limit: Int, offset: Int, search: String?, isDiyBatch: Int?, batchId: Int?): Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> =
        api.getBatchTestMapping(accessToken ?: "", folderId ?: "", limit, offset, search, isDiyBatch, batchId)

    /**
     * Same 1-or-0 reading of a feature flag as getCreatePermission, here for the freeTests entry.
     */
    override fun getFreeTestsEnabled(): Int = if (getPermissionMap()?.get("freeTests") == true) 1 else 0

    override fun getStudentTestsEnabled(): Int = if (getPermissionMap()?.get("studentTests") == true) 1 else 0

    override fun getViewPermission(): Int = if (getPermissionMap()?.get("viewPermission") == true) 1 else 0

    // store
    override fun fetchTabs(accessToken: String?): Observable<co.valmera.app.data.model.videostore.storetabs.TabsListModel> =
        api.getCoursesTabList(accessToken ?: "")

    /**
     * The api takes type before search, so the argument order changes between this member and the
     * call.
     */
    override fun fetchMelriNor(accessToken: String?, search: String?, type: String?, id: Int?, filterIds: String?, categoryIds: String?, limit: Int, offset: Int): Observable<co.valmera.app.data.model.videostore.course.CourseListModel> =
        api.getCourses(accessToken ?: "", type, search, id, filterIds, categoryIds, limit, offset)

    /**
     * purchaseCourse, subscribeCart and purchaseCourseOrder all post to the cart subscribe
     * endpoint. purchaseCourseOrder reads the token from the store rather than taking it.
     */
    override fun purchaseCourse(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> =
        api.subscribeCart(accessToken ?: "", body ?: JsonObject())

    /**
     * Reads the same store member as getNotificationCount, so both return the same number.
     */
    override fun getCourseCount(): Int = prefs.getCourseCount()

    /**
     * Posts the body to the api's fetchCoupon, with no token argument.
     */
    override fun executeGraphQuery(body: JsonObject?): Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel> =
        api.fetchCoupon(body ?: JsonObject())

    // chat groups and messages
    override fun updateConversation(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?): Observable<BaseResponseModel> =
        api.updateConversation(accessToken, body, tutorId, userId)

    override fun switchReplyStatus(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?): Observable<BaseResponseModel> =
        api.updateChatPermissions(accessToken, body, tutorId, userId)

    /**
     * removeParticipant and addChatParticipants send to the same participants endpoint, so the
     * body decides which change is made.
     */
    override fun removeParticipant(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?): Observable<BaseResponseModel> =
        api.updateParticipants(accessToken, body, tutorId, userId)

    override fun createGroup(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?): Observable<co.valmera.app.data.model.chat.CreateConversationResponse> =
        api.addConversation(accessToken, body, tutorId, userId)

    /**
     * Always asks for the first 50 conversations (offset 0), with the three trailing filters left
     * null.
     */
    override fun getConversations(accessToken: String?): Observable<co.valmera.app.data.model.chatV2.ConversationModelV2> =
        api.getConversationList(accessToken, 50, 0, null, null, null)

    override fun getActingUserId(): Int = getUserId()

    /**
     * The request source is the stored organisation id.
     */
    override fun getRequestSource(): Int? = getOrgId()

    override fun addChatParticipants(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?): Observable<BaseResponseModel> =
        api.updateParticipants(accessToken, body, tutorId, userId)

    // homework
    override fun getSubmittedStudents(accessToken: String?, homeworkId: Int, limit: Int, offset: Int, search: String?, status: String?): Observable<co.valmera.app.data.model.homework.AssignmentStudentModel> =
        api.getHomeworkStudents(accessToken ?: "", homeworkId, limit, offset, search, status)

    override fun bulkApproveSubmissions(accessToken: String?, homeworkId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.bulkApproveHomework(accessToken ?: "", homeworkId, body ?: JsonObject())

    /**
     * A fixed cap of 5 attachments, not read from settings or the server.
     */
    override fun getMaxAttachmentCount(): Int = 5

    override fun getAssignmentDetail(accessToken: String?, homeworkId: Int, studentId: Int?): Observable<co.valmera.app.data.model.homework.AssignmentStudentDetailModel> =
        api.getStudentHomework(accessToken ?: "", homeworkId, studentId)

    override fun uploadAttachments(accessToken: String?, assignmentId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.addHomeworkAttachment(accessToken ?: "", assignmentId, body ?: JsonObject())

    /**
     * Goes to the api's resubmitHomework with the body, an empty JSON object when null.
     */
    override fun removeAttachments(accessToken: String?, assignmentId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.resubmitHomework(accessToken ?: "", assignmentId, body ?: JsonObject())

    override fun getTeacherHomeworks(accessToken: String?, batchId: Int, limit: Int, offset: Int, search: String?, sortBy: String?): Observable<co.valmera.app.data.model.homework.HomeworkListModel> =
        api.getBatchHomeworks(accessToken ?: "", batchId, limit, offset, search, sortBy)

    override fun getStudentBatchType(): Int? = null

    override fun getNonStudentBatchType(): Int? = getStudentId()

    // live
    override fun getIxbeVexList(accessToken: String?, selectedCourses: String?, sortOrder: Int, limit: Int, offset: Int, search: String?): Observable<co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel> =
        api.getCourseList(accessToken ?: "", selectedCourses, sortOrder, limit, offset, search)

    /**
     * Goes to the api's updateZoomProfile with the params, an empty JSON object when null.
     */
    override fun getZoomDetails(accessToken: String?, params: JsonObject?): Observable<BaseResponseModel> =
        api.updateZoomProfile(accessToken ?: "", params ?: JsonObject())

    override fun joinHms(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel> =
        api.joinHmsSession(accessToken ?: "", body ?: JsonObject())

    /**
     * Takes a typed JoinRequest rather than a JsonObject and passes it to the api's joinMmSession.
     */
    override fun joinHmsV3(accessToken: String?, body: hmsrequest.JoinRequest): Observable<co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3> =
        api.joinMmSession(accessToken ?: "", body)

    /**
     * The Zoom values share the store's live-value slot, each under its own LiveKeys key.
     * getOnlineBatchOverview and getOverview send the two tokens, using an empty string when one
     * is not set.
     */
    override fun getZoomAccessToken(): String? = prefs.getLiveValue(LIVE_ZOOM_ACCESS)

    override fun setZoomAccessToken(token: String?) = prefs.setLiveValue(LIVE_ZOOM_ACCESS, token)

    override fun getZoomRefreshToken(): String? = prefs.getLiveValue(LIVE_ZOOM_REFRESH)

    override fun setZoomRefreshToken(token: String?) = prefs.setLiveValue(LIVE_ZOOM_REFRESH, token)

    /**
     * A missing or non-numeric stored value gives -1. setZoomSessionId stores the number as its
     * decimal string, so 42 is stored as "42" and read back as 42.
     */
    override fun getZoomSessionId(): Int = prefs.getLiveValue(LIVE_ZOOM_SESSION)?.toIntOrNull() ?: -1

    override fun setZoomSessionId(sessionId: Int) = prefs.setLiveValue(LIVE_ZOOM_SESSION, sessionId.toString())

    /**
     * Keys in the live-value slot, which the file-level store keys and the chat intro key also
     * use. Every key must stay distinct, or two values would overwrite each other.
     */
    private companion object LiveKeys {
        const val LIVE_ZOOM_ACCESS = "live_zoom_access_token"
        const val LIVE_ZOOM_REFRESH = "live_zoom_refresh_token"
        const val LIVE_ZOOM_SESSION = "live_zoom_session_id"
    }

    // enquiries: adding one, assigning some to tutors (the list and the tutors are ApiService's)
    override fun addEnquiry(accessToken: String?, body: JsonObject, tutorId: Int?): Observable<BaseResponseModel> =
        api.createEnquiry(accessToken ?: "", body, tutorId)

    /**
     * Posts the assignment body for several enquiries in one request.
     */
    override fun assignEnquiries(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.addEnquiryCaretakersMultiple(accessToken ?: "", body)

    // practice test paper
    override fun createPracticeTest(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse> =
        api.createPracticeTest(accessToken ?: "", body ?: JsonObject())

    override fun updatePracticeTest(accessToken: String?, batchTestId: Int, body: JsonObject?): Observable<co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse> =
        api.updatePracticeTest(accessToken ?: "", batchTestId, body ?: JsonObject())

    // managing a course
    override fun getOnlineBatchOverview(accessToken: String?, orgId: Int, userType: Int, courseId: Int, storeEvent: Boolean): Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel> =
        api.getOnlineBatchOverview(accessToken ?: "", getZoomAccessToken() ?: "", getZoomRefreshToken() ?: "", courseId, storeEvent)

    /**
     * Goes to the api's getCourseConfig with the token.
     */
    override fun getTaxGstOptions(accessToken: String?): Observable<co.valmera.app.data.model.base.TaxGstResponseModel> =
        api.getCourseConfig(accessToken ?: "")

    override fun getCategories(accessToken: String?, level: Int, categoryId: String?): Observable<co.valmera.app.data.model.videostore.categories.GetCategoriesModel> =
        api.getCategoryList(accessToken ?: "", level, categoryId)

    override fun updateCourse(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.editCourse(accessToken ?: "", body ?: JsonObject())

    override fun setActiveInstallment(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.setActiveInstallment(accessToken ?: "", body ?: JsonObject())

    /**
     * Sends the same request as setActiveInstallment.
     */
    override fun updateOrderStatusRequest(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> = setActiveInstallment(accessToken, body)

    /**
     * The tab order is looked up by batch code here and by course id in getBatchTabs.
     */
    override fun getBatchTabOrder(accessToken: String?, batchCode: String?): Observable<co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings> =
        api.getBatchTabsOrder(accessToken ?: "", batchCode ?: "")

    override fun getBatchTabs(accessToken: String?, courseId: Int): Observable<co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings> =
        api.getCourseTabsOrder(accessToken ?: "", courseId)

    /**
     * Same endpoint as getPaymentGateways, but with the org id the caller passes instead of the
     * stored one.
     */
    override fun updateOrderNote(accessToken: String?, orgId: Int?, source: String?): Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> =
        api.getPaymentGateways(accessToken ?: "", orgId, source)

    /**
     * addOrderRequestV2 and createCheckoutCart reach the cart item endpoint. addOrderRequest,
     * createPaymentOrder and buyBundle reach the course order endpoint. createOrder and
     * getSignedPayload reach the signed payload endpoint.
     */
    override fun addOrderRequestV2(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.addCartItem(accessToken ?: "", body ?: JsonObject())

    override fun addOrderRequest(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.createCourseOrder(accessToken ?: "", body ?: JsonObject())

    override fun createOrder(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse> =
        api.postCartSignedPayload(accessToken ?: "", body ?: JsonObject())

    override fun subscribeCart(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> =
        api.subscribeCart(accessToken ?: "", body ?: JsonObject())

    /**
     * Same write as saveSelectedState.
     */
    override fun setDefaultState(key: String?, name: String?) = saveSelectedState(key, name)

    override fun markFeaturedRequest(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateCourseFeatureStatus(accessToken ?: "", body ?: JsonObject())

    override fun updateCourseStatus(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel> =
        api.updateCourseStatus(accessToken ?: "", body ?: JsonObject())

    /**
     * The course id and the caller's body go to the shared course permissions endpoint.
     */
    override fun updateResellPermissions(accessToken: String?, courseId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateSharedCoursePermissions(accessToken ?: "", courseId, body ?: JsonObject())
    // marketing: posters and marketing videos
    override fun submitPosterAction(accessToken: String?, params: JsonObject?): Observable<BaseResponseModel> =
        api.postPosterAction(accessToken ?: "", params ?: JsonObject())

    override fun deleteVideoTemplate(accessToken: String?, videoId: String?): Observable<BaseResponseModel> =
        api.deleteMarketingVideo(accessToken ?: "", videoId ?: "")

    /**
     * getEditTemplateForm and getTemplateForm send the same request. A null template id is sent as
     * an empty string.
     */
    override fun getEditTemplateForm(accessToken: String?, templateId: String?, courseId: String?, batchId: String?): Observable<co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel> =
        api.getVideoTemplateForm(accessToken ?: "", templateId ?: "", courseId, batchId)

    override fun getTemplateForm(accessToken: String?, templateId: String?, courseId: String?, batchId: String?): Observable<co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel> =
        api.getVideoTemplateForm(accessToken ?: "", templateId ?: "", courseId, batchId)

    override fun getRecipients(accessToken: String?, type: String?): Observable<co.valmera.app.data.model.notifications.NotificationRecipientsModel> =
        api.getNotificationRecipients(accessToken ?: "", type)

    /**
     * Per-video count kept in the store, with a null video id passed on as an empty string.
     */
    override fun getVideoViewCount(videoId: String?): Int = prefs.getVideoViewCount(videoId ?: "")

    override fun setVideoViewCount(videoId: String?, count: Int) = prefs.setVideoViewCount(videoId ?: "", count)
    // store2: recommending a course, paged filter options
    override fun zalnoRia(accessToken: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.notifyRecommendedCourse(accessToken ?: "", body ?: JsonObject())

    /**
     * The api takes offset before limit, in the same order as this member's arguments.
     */
    override fun getGenericFilters(accessToken: String?, typeId: Int?, search: String?, offset: Int, limit: Int, screenName: String?, tabCategoryId: Int?): Observable<fa.CourseFilterResponse> =
        api.getCourseFilters(accessToken ?: "", typeId, search, offset, limit, screenName, tabCategoryId)

    // store2: interest categories
    override fun getCategories(accessToken: String?, parentIds: String?): Observable<co.valmera.app.data.model.chatV2.CategoryResponseModel> =
        api.getOrgCategories(accessToken ?: "", parentIds)

    override fun submitCategories(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.chatV2.CategoryPostResponseModel> =
        api.mapOrgCategories(accessToken ?: "", body ?: JsonObject())
    // course overview and checkout
    override fun getOverview(token: String?, instituteId: Int, userId: Int, courseId: Int, storeEvent: Boolean, bundlingId: Int?): Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel> =
        api.getOnlineBatchOverview(token ?: "", getZoomAccessToken() ?: "", getZoomRefreshToken() ?: "", courseId, storeEvent)

    /**
     * Null when no state key is stored. Otherwise it is the stored key with its stored name, and
     * that name may be null.
     */
    override fun getStates(): co.valmera.app.data.model.videostore.overview.GetOverviewModel.States? =
        prefs.getLiveValue(STORE_STATE_KEY)?.let { co.valmera.app.data.model.videostore.overview.GetOverviewModel.States(it, prefs.getLiveValue(STORE_STATE_NAME)) }

    /**
     * The key and name are written together. getStates returns a state only when a key is present.
     */
    override fun saveSelectedState(key: String?, name: String?) {
        prefs.setLiveValue(STORE_STATE_KEY, key)
        prefs.setLiveValue(STORE_STATE_NAME, name)
    }

    /**
     * Falls back to "INR" when no currency code is stored. Nothing in this class writes
     * STORE_CURRENCY.
     */
    override fun getCurrencyCode(): String = prefs.getLiveValue(STORE_CURRENCY) ?: "INR"

    override fun getCountry(): String? = prefs.getCountryName()

    override fun graphQuery(body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel> =
        api.getCourseCoupons(body ?: JsonObject())

    /**
     * Same request as graphQuery.
     */
    override fun getCourseCoupons(body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel> = graphQuery(body)

    override fun mutateGraph(body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel> =
        api.applyCourseCoupon(body ?: JsonObject())

    override fun getMaxDiscount(body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel> =
        api.getCourseMaxDiscountCoupon(body ?: JsonObject())

    /**
     * The course id is read from the body's courseId field. A missing field sends null, and a
     * field that is present but not a number makes asInt throw before any request is made.
     */
    override fun logEvent(token: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.createCourseEvent(token ?: "", body?.get("courseId")?.asInt, body ?: JsonObject())

    override fun startLiveClass(token: String?, courseId: Int, params: JsonObject?): Observable<BaseResponseModel> =
        api.startCourseLiveClass(token ?: "", courseId, params ?: JsonObject())

    override fun startAgoraLiveClass(token: String?, courseId: Int): Observable<BaseResponseModel> =
        api.startAgoraCourseLiveClass(token ?: "", courseId)

    override fun addCourseToLibrary(token: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.addCourseToLibrary(token ?: "", body ?: JsonObject())

    override fun getUpcomingLives(token: String?, courseId: Int, isLive: Int, limit: Int, offset: Int): Observable<co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel> =
        api.getUpcomingLiveClasses(token ?: "", courseId, isLive, limit, offset)

    override fun postLike(token: String?, body: JsonObject?): Observable<co.valmera.app.data.model.videostore.overview.LikeResponseModel> =
        api.updateSharedUserLike(token ?: "", body ?: JsonObject())

    /** The overview's downloads go to the offline store; a saved one's local id is its place there (1, 2, ...). */
    override fun saveDownload(download: offline.course.OfflineDownload) = insertOfflineDownload(download)

    /**
     * A null id is ignored, and an id the offline store does not know is ignored inside
     * removeContent.
     */
    override fun removeDownload(id: String?) {
        id?.let { removeContent(it) }
    }

    /**
     * Blocks for the first list the offline store emits and returns the 1-based position of the
     * download with this id, or -1 when none matches. Example: ids [a, b, c] and id b give index
     * 1, which is returned as 2. The number moves when an earlier download is removed.
     */
    override fun getLocalId(id: String?): Int = offlineDb.loadDownloads().blockingFirst().indexOfFirst { it.id == id }.let { if (it < 0) -1 else it + 1 }

    override fun createPaymentOrder(token: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.createCourseOrder(token ?: "", body ?: JsonObject())

    override fun getSignedPayload(token: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse> =
        api.postCartSignedPayload(token ?: "", body ?: JsonObject())

    override fun createCheckoutCart(token: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.addCartItem(token ?: "", body ?: JsonObject())

    /**
     * The org id comes from the store, and the note goes as the gateways' source. The installment
     * id is not part of the request.
     */
    override fun getGatewaysPayload(token: String?, installmentId: Int?, note: String?): Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> =
        api.getPaymentGateways(token ?: "", getOrgId(), note)

    // cards: the home cards of a query, each card's data by its query and cache key (graph endpoint), the sub-categories a card submits
    override fun fetchHomeCards(body: JsonObject?): Observable<co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel> = api.fetchCards(body ?: JsonObject())

    /**
     * Posts the body, an empty JSON object when null, to the schedule card items endpoint.
     */
    override fun getItemYourScheduleCard(body: JsonObject?): Observable<co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel> = api.getYourScheduleCardItems(body ?: JsonObject())

    /**
     * Sends the body to the URL the caller passes, with the token. A null URL, token or body is
     * sent as an empty value.
     */
    override fun submitSubCategories(accessToken: String?, url: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateByUrlWithBody(accessToken ?: "", url ?: "", body ?: JsonObject())

    /**
     * Counts the cards in the withAuth section of the stored response. Gives 0 when any part of
     * that chain is missing.
     */
    override fun getCardCount(): Int = prefs.getWelleNia()?.data?.withAuth?.cards?.size ?: 0

    /**
     * Blocks for the first list of offline items and counts those whose courseItemCount is above
     * zero.
     */
    override fun getDownloadCount(): Int = offlineDb.loadAllItems().blockingFirst().count { it.courseItemCount > 0 }

    override fun getWelleNia(accessToken: String?): Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel> = api.getBuyNowStickyGraph(accessToken ?: "")

    /**
     * Each card member posts its query body, an empty JSON object when null, with the cache key as
     * given. The members differ only in endpoint and response model.
     */
    override fun getCarouselEventsCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> = api.getCarouselEventsCard(body ?: JsonObject(), cacheKey)

    override fun getOnboardingProgressCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel> = api.getOnboardingCard(body ?: JsonObject(), cacheKey)

    /**
     * Reaches the share card data endpoint. getShareAppNewCard and getShareCard return the same
     * model through two other api calls.
     */
    override fun getSimpleCtaHeadingCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> = api.getShareCardData(body ?: JsonObject(), cacheKey)

    override fun getInlineVideoCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> = api.getInlineVideoCard(body ?: JsonObject(), cacheKey)

    override fun getFeedbackStarCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> = api.getFeedbackCard(body ?: JsonObject(), cacheKey)

    override fun getCourseListingCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> = api.getCourseListingCard(body ?: JsonObject(), cacheKey)

    override fun getTextListCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel> = api.getTextListCard(body ?: JsonObject(), cacheKey)

    override fun getFixedCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel> = api.getFixedCard(body ?: JsonObject(), cacheKey)

    /**
     * Reaches the api's getKycVideoCard.
     */
    override fun getListingVideosCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> = api.getKycVideoCard(body ?: JsonObject(), cacheKey)

    override fun getDynamicCardCommon(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel> = api.getDynamicCardCommon(body ?: JsonObject(), cacheKey)

    override fun getSafetyNetCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> = api.getSafetyNetCard(body ?: JsonObject(), cacheKey)

    override fun getShareAppNewCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> = api.fetchShareCard(body ?: JsonObject(), cacheKey)

    override fun getCourseImageCarouselNewCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> = api.getCarouselCardNew(body ?: JsonObject(), cacheKey)

    override fun getFocusContentCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> = api.getFocusContentCard(body ?: JsonObject(), cacheKey)

    override fun getScheduleCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel> = api.getDynamicScheduleCard(body ?: JsonObject(), cacheKey)

    override fun getListingWithoutFilterCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> = api.getListingWithoutFilterCard(body ?: JsonObject(), cacheKey)

    override fun getWebViewCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel> = api.getWebViewCard(body ?: JsonObject(), cacheKey)

    override fun getCarouselFeaturedCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> = api.getCarouselFeaturedCard(body ?: JsonObject(), cacheKey)

    override fun getPurchaseCourseCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> = api.getPurchaseCourseCard(body ?: JsonObject(), cacheKey)

    override fun getStatsCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> = api.getStatsCard(body ?: JsonObject(), cacheKey)

    /**
     * Reaches the api's getEzCredCard.
     */
    override fun getZenteLixCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel> = api.getEzCredCard(body ?: JsonObject(), cacheKey)

    override fun getCourseFeedbackCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> = api.getCourseFeedbackCard(body ?: JsonObject(), cacheKey)

    override fun getLiveClassesCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> = api.getLiveClassesMainCard(body ?: JsonObject(), cacheKey)

    override fun getPaymentCarouselCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> = api.getPaymentCarouselCard(body ?: JsonObject(), cacheKey)

    override fun getShareCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> = api.getShareCard(body ?: JsonObject(), cacheKey)

    override fun getInfoCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel> = api.getInfoCard(body ?: JsonObject(), cacheKey)

    override fun getActionCarouselCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> = api.getActionCarouselCard(body ?: JsonObject(), cacheKey)

    override fun getEmptyResourceCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> = api.getEmptyResourceCard(body ?: JsonObject(), cacheKey)

    override fun getStaggeredTextCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> = api.getStaggeredTextCard(body ?: JsonObject(), cacheKey)

    override fun getCarouselCardsWithTextCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> = api.getCarouselCardsWithTextCard(body ?: JsonObject(), cacheKey)

    override fun getLiveClassesNewCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> = api.getLiveClassesNewCard(body ?: JsonObject(), cacheKey)

    override fun getContinueCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel> = api.getContinueCard(body ?: JsonObject(), cacheKey)

    override fun getGamesListingCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel> = api.getGamesCard(body ?: JsonObject(), cacheKey)

    /**
     * Reaches the api's content carousel card endpoint.
     */
    override fun getBannerCarouselCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> = api.getContentCarouselCard(body ?: JsonObject(), cacheKey)

    override fun getStatsTilesCard(body: JsonObject?, cacheKey: String?): Observable<co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> = api.getStatsTilesCard(body ?: JsonObject(), cacheKey)
    // video
    override fun getSignedUrl(userId: Int, creatorId: String?, vid: String?, offlineDownload: Boolean): Observable<co.valmera.app.data.model.jwplayer.JWSignatureData> =
        api.getJwSignedUrl(getAccessToken() ?: "", vid, creatorId, offlineDownload)

    /** The address service is the setting `viewer_ip_url`, resolved against the server's base URL. */
    private val ipApi: ApiService by lazy {
        // Built once, on first use, from the application context rather than from api.
        val context = co.valmera.app.ValmeraApplication.getAppContext()
        // The base URL is resolved against the viewer_ip_url string by java.net.URI rules. A base
        // path /api/ with a relative ip gives /api/ip, while a base path /api without the slash
        // gives /ip. An absolute value replaces the whole base.
        network.api.AppApiHelper.create(java.net.URI(network.api.AppApiHelper.baseUrl(context)).resolve(context.getString(co.valmera.app.R.string.viewer_ip_url)).toString())
    }

    /**
     * Uses the separate ipApi built above, not the injected api.
     */
    override fun getIpAddress(format: String?): Observable<JsonObject> = ipApi.getFormattedJson(format)

    /**
     * Null when no settings are stored or they carry no data.
     */
    override fun getFeatureFlag(): Int? = getOrgSettings()?.data?.featureFlag


    override fun postYoutubeAnalytics(accessToken: String?, body: org.json.JSONObject): BaseResponseModel {
        // Converts the org.json body to a Gson JsonObject through its string form, then runs the
        // call synchronously with execute. It blocks, so keep it off the main thread.
        val response = api.postYoutubeAnalytics(accessToken ?: "", com.google.gson.JsonParser.parseString(body.toString()).asJsonObject).execute()
        // Retrofit gives no body for a non-2xx status, so that case becomes an IOException with
        // the code and message. An IOException from execute itself, such as a network failure,
        // also reaches the caller.
        return response.body() ?: throw java.io.IOException("${response.code()} ${response.message()}")
    }

    private val offlineDb: offline.course.OfflineCourseStore by lazy {
        // Opened through OfflineDatabase with the application context on first access to
        // offlineDb.
        val helper = app.db.OfflineDatabase.open(co.valmera.app.ValmeraApplication.getAppContext())
        // The DAO receives a lambda that returns helper.writableDatabase, so the database is
        // obtained through that function rather than passed in as one object.
        offline.course.OfflineCourseContentHelper(offline.course.OfflineCourseDaoImpl { helper.writableDatabase })
    }

    override fun getOfflineStore(): offline.course.OfflineCourseStore = offlineDb

    override fun insertOfflineDownload(download: offline.course.OfflineDownload) {
        // The course id is turned into a string, the form the offline store's course methods take.
        val courseId = download.courseId.toString()
        offlineDb.saveDownload(download)
        // After saving, the course's count is recounted from the downloads stored in the
        // FILE_ALREADY_DOWNLOADED state rather than incremented. The name falls back to an empty
        // string, and the current time is stored as the course's stamp.
        offlineDb.updateCourse(courseId, offlineDb.countDownloads(courseId, AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()), download.courseName ?: "", System.currentTimeMillis())
    }

    override fun removeContent(id: String) {
        // An unknown id returns quietly: findDownload's NoSuchElementException ends the method
        // before any write.
        val download = try { offlineDb.findDownload(id) } catch (e: NoSuchElementException) { return }
        val courseId = download.courseId.toString()
        // The item stays in the store with its status set to "0" and an empty second value. The
        // course count is then recounted as in insertOfflineDownload.
        offlineDb.updateItemStatus(courseId, id, "0", "")
        offlineDb.updateCourse(courseId, offlineDb.countDownloads(courseId, AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()),
            download.courseName ?: "", System.currentTimeMillis())
    }

    override fun getCourseContents(courseId: String, downloadStatus: Int): io.reactivex.Flowable<List<offline.course.OfflineDownload>> =
        offlineDb.loadDownloadsByCourse(courseId, downloadStatus)

    /**
     * An id not in the store gives 0 instead of throwing.
     */
    override fun getContentState(id: String): Int = try { offlineDb.findDownload(id).downloadStatus } catch (e: NoSuchElementException) { 0 }

    override fun updateDownloadState(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.postContentDeviceOffline(accessToken ?: "", body)

    /**
     * Reads the stored token itself, sent as an empty string when absent.
     */
    override fun getOfflineSyncData(): Observable<co.valmera.app.data.model.offline.OfflineSyncResponse> = api.getOfflineSyncData(getAccessToken() ?: "")

    // store2: a course's updates feed
    override fun getCourseUpdates(accessToken: String?, courseId: Int, limit: Int, offset: Int): Observable<co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel> =
        api.getCourseContentUpdates(accessToken ?: "", courseId, limit, offset)

    /**
     * Goes to the api's acceptCourseContentUpdates for the course.
     */
    override fun getStatus(accessToken: String?, courseId: Int): Observable<BaseResponseModel> =
        api.acceptCourseContentUpdates(accessToken ?: "", courseId)

    // Misc: the app language. Key PREF_KEY_DEFAULT_lANGUAGE (getGuestId), as setDefaultLanguage writes it.
    override fun getDefaultLanguage(): String? = prefs.getGuestId()
    // store3: a course's content list
    override fun getContentBatch(userId: Int, folderId: Int?, limit: Int, offset: Int, search: String?, courseId: Int?, isFreeContent: Int?): Observable<co.valmera.app.data.model.videostore.content.GetBatchContentModel> =
        api.getCourseContent(getAccessToken() ?: "", courseId, folderId, limit, offset, search, isFreeContent)

    /**
     * Reads the token from the store. The userId argument is not part of the request.
     */
    override fun purchaseCourseOrder(userId: Int, body: JsonObject): Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> =
        api.subscribeCart(getAccessToken() ?: "", body)

    /**
     * Like logEvent, it takes the course id from the body's courseId field, but the body here must
     * not be null.
     */
    override fun postCourseEvent(userId: Int, body: JsonObject): Observable<BaseResponseModel> =
        api.createCourseEvent(getAccessToken() ?: "", body.get("courseId")?.asInt, body)

    /**
     * The course id comes from the argument here, not from the body.
     */
    override fun postFolderEvent(userId: Int, courseId: Int, body: JsonObject): Observable<BaseResponseModel> =
        api.createCourseEvent(getAccessToken() ?: "", courseId, body)

    // marketing: a video made from a template
    override fun createMarketingVideo(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel> =
        api.createMarketingVideo(accessToken ?: "", body ?: JsonObject())
    // bundles and course / store categories
    override fun getBundleCourse(accessToken: String?, courseId: String?): Observable<co.valmera.app.data.model.bundlerecommendation.BaseBundleModel> =
        api.getRecommendedCourses(accessToken ?: "", courseId)

    override fun buyBundle(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> =
        api.createCourseOrder(accessToken ?: "", body ?: JsonObject())

    override fun createSubCategory(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.base.NameIdModel> =
        api.createCourseSubcategory(accessToken ?: "", body ?: JsonObject())

    /**
     * Only the stored token and tab category id are sent; the userId argument is not.
     */
    override fun getCategory(userId: Int, tabCategoryId: Int): Observable<co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel> =
        api.getCourseCategoriesDeeplink(getAccessToken() ?: "", tabCategoryId)

    /**
     * Goes to the api's addTag with the body, an empty JSON object when null.
     */
    override fun addCategory(accessToken: String?, body: JsonObject?): Observable<co.valmera.app.data.model.freeresources.NewAddedTagModel> =
        api.addTag(accessToken ?: "", body ?: JsonObject())
    // profile tabs: payments, a student's batches, EMI schemes
    override fun createZenteLixLead(accessToken: String?, body: JsonObject): Observable<co.valmera.app.data.model.payments.zentelix.CreateLeadResponse> =
        api.createZenteLixLead(accessToken ?: "", body)

    /**
     * Same join endpoint as getBatchRequest, but with the student id where getBatchRequest sends
     * null.
     */
    override fun moveStudentToBatch(accessToken: String?, batchCode: String, studentId: Int): Observable<BaseResponseModel> =
        api.sendBatchJoinRequest(accessToken ?: "", batchCode, studentId)

    /**
     * The permission string and batch type are passed through as given.
     */
    override fun getBatchList(accessToken: String?, permission: String?, batchType: Int): Observable<co.valmera.app.data.model.batch.list.BatchBaseListModel> =
        api.getTutorBatches(accessToken ?: "", permission, batchType)

    override fun getBatchProgress(accessToken: String?, userId: Int, tabCategory: Int): Observable<co.valmera.app.data.model.studentprofile.TabListResponseDataModel<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>> =
        api.getProfileBatchProgress(accessToken ?: "", userId, tabCategory)

    override fun updateStudentStatus(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.changeStudentBatchStatus(accessToken ?: "", body)

    override fun addStudentToBatch(accessToken: String?, body: JsonObject): Observable<BaseResponseModel> =
        api.addStudentsToMultipleBatches(accessToken ?: "", body)
    // results: a batch test's marks
    override fun getTutorBatchTests(batchCode: String): Observable<co.valmera.app.data.model.tests.BatchTestModel> =
        api.getBatchTests(getAccessToken() ?: "", batchCode, null, null, null, null)

    /**
     * The stored token is passed as it is, null included, and the last filter is always null.
     */
    override fun getBatchStats(batchTestId: Int, limit: Int, offset: Int, sortByName: String?): Observable<co.valmera.app.data.model.tests.stats.BatchStatsModel> =
        api.getBatchStats(getAccessToken(), batchTestId, limit, offset, sortByName, null)

    override fun updateBatchTestStats(body: JsonObject): Observable<BaseResponseModel> =
        api.updateBatchTestStats(getAccessToken(), body)
    // live room
    override fun getLiveRoomEvents(accessToken: String?, sessionId: Int, after: Int): Observable<JsonObject> =
        api.liveRoomEvents(accessToken ?: "", sessionId, after)

    /**
     * The live-room members pass the session id and the caller's body, and return raw JSON.
     */
    override fun postLiveRoomMessage(accessToken: String?, sessionId: Int, body: JsonObject): Observable<JsonObject> =
        api.sendLiveRoomMessage(accessToken ?: "", sessionId, body)

    override fun updateLiveRoomMeta(accessToken: String?, sessionId: Int, body: JsonObject): Observable<JsonObject> =
        api.putLiveRoomMeta(accessToken ?: "", sessionId, body)

    override fun createLivePoll(accessToken: String?, sessionId: Int, body: JsonObject): Observable<JsonObject> =
        api.startLivePoll(accessToken ?: "", sessionId, body)

    override fun answerLivePoll(accessToken: String?, sessionId: Int, pollId: Int, body: JsonObject): Observable<JsonObject> =
        api.sendLivePollAnswer(accessToken ?: "", sessionId, pollId, body)

    /**
     * Sends a null third argument and an empty JSON body with the session id.
     */
    override fun endLiveSession(accessToken: String?, sessionId: Int): Observable<co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel> =
        api.endLiveSession(accessToken ?: "", sessionId, null, JsonObject())

    /**
     * Stored as "1" or "0" under its own live-value key. Anything other than "1", including no
     * stored value, reads as not shown.
     */
    override fun isChatIntroShown(): Boolean = prefs.getLiveValue("live_chat_intro_shown") == "1"

    override fun setChatIntroShown(shown: Boolean) = prefs.setLiveValue("live_chat_intro_shown", if (shown) "1" else "0")
    // appwide: the timetable by weekday

    override fun getBatchTimings(userId: Int, batchId: Int, day: Int): Observable<co.valmera.app.data.model.batch.batchtiming.BatchTimingModel> =
        api.getWeekdayTimings(getAccessToken(), batchId, day)

    /**
     * Only the stored token and class id are sent; the userId argument is not.
     */
    override fun deleteClass(userId: Int, classId: Int): Observable<BaseResponseModel> = api.deleteClass(getAccessToken(), classId)
    // live room remainders: stats, trial course, call back

    override fun isSessionActive(): Boolean = prefs.isSessionActive()
}


/**
 * File-level keys in the store's live-value slot, used by getStates, saveSelectedState and
 * getCurrencyCode. Being private and top-level, they are visible only in this file.
 */
private const val STORE_STATE_KEY = "store_state_key"
private const val STORE_STATE_NAME = "store_state_name"
private const val STORE_CURRENCY = "store_currency_code"

/** The course overview as the checkout presenter asks for it (by name): the course, and isPhysical as its store event. */
fun DataManager.getOnlineBatchOverview(token: String?, currencyCode: String?, country: String?, courseId: Int, isPhysical: Boolean): Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel> =
    getOverview(token, getOrgId(), getUserId(), courseId, isPhysical, null)
