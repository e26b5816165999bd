/*
 * Persists user and app settings in two Android SharedPreferences files behind the PreferenceStore
 * interface: userPrefs for per-user values and appPrefs for values that outlive clearing. Each
 * accessor maps one value to one fixed key string from the companion object and to one of the two
 * files. Several accessors share a key, so a write through one is read back by the others, and the
 * key a method uses, not its name, decides what it returns. Objects, lists and maps are stored as
 * Gson JSON text and parsed on read. Writes use apply(), so memory changes at once and the disk
 * write follows in the background.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.ui.view.AppUtils
import app.utils.ViewUtils
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedPreferenceStore @Inject constructor(
    context: Context,
    userPrefsName: String?,
    appPrefsName: String?,
) : PreferenceStore {

    /**
     * Created on first use and then reused by every JSON read and write here except
     * getDynamicStoreTabs, which builds its own. Kotlin's default lazy is synchronized, so
     * concurrent first calls still get a single instance.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Holds the per-user values. clearGuestCache empties this whole file, so a value that has to
     * survive that call must be kept in appPrefs instead.
     */
    private val userPrefs: SharedPreferences =
        context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE)
    /**
     * Holds the values clearGuestCache leaves alone, such as those written by setFcmToken,
     * setGuestAccessToken, setRefreshToken, setAppDateFormat and setFirstAppLaunch. A key string
     * may exist in both files as two unrelated entries.
     */
    private val appPrefs: SharedPreferences =
        context.getSharedPreferences(appPrefsName, Context.MODE_PRIVATE)

    /**
     * The string values are the keys on disk, not the constant names: renaming a constant is
     * harmless, but changing its string makes existing installs read the default for that value. A
     * key's meaning comes from the accessors that use it, and many are used by accessors whose
     * names describe something else. SharedPreferences getters throw ClassCastException when the
     * stored type differs from the one asked for, so every accessor of a key must agree on Int,
     * Long, Float, Boolean or String.
     */
    companion object {
        const val IS_DIY_SUB_ADMIN = "PREF_KEY_IS_DIY_SUB_ADMIN"
        const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        const val PREF_CACHED_HOME_CARDS = "PREF_CACHED_HOME_CARDS"
        const val PREF_CACHED_STORE_CARDS = "PREF_CACHED_STORE_CARDS"
        const val PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION = "PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION"
        const val PREF_KEY_WEB_STORE_URL = "PREF_KEY_WEB_STORE_URL"
        const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        const val PREF_KEY_IS_SUB_ADMIN = "PREF_KEY_IS_SUB_ADMIN"
        const val PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED = "PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED"
        const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE = "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        const val PREF_KEY_VIEW_USER_ID = "PREF_KEY_VIEW_USER_ID"
        const val PREF_KEY_IS_POSTFIX = "PREF_KEY_IS_POSTFIX"
        const val PREF_KEY_DEFAULT_lANGUAGE = "PREF_KEY_DEFAULT_lANGUAGE"
        const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        const val PREF_KEY_IS_BATCH_FULL_PERMISSION = "PREF_KEY_IS_BATCH_FULL_PERMISSION"
        const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        const val PREF_KEY_IS_DIY = "PREF_KEY_IS_DIY"
        const val PREF_KEY_IS_APP_REVIEWER = "PREF_KEY_IS_APP_REVIEWER"
        const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        const val PREF_KEY_LATEST_APK_VERSION = "PREF_KEY_LATEST_APK_VERSION"
        const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        const val PREF_LAST_SELECTED_QUALITY = "PREF_LAST_SELECTED_QUALITY"
        const val PREF_KEY_LAST_USED_EMAIL_ADDRESS = "PREF_KEY_LAST_USED_EMAIL_ADDRESS"
        const val PREF_KEY_CURRENT_LAST_ID = "PREF_KEY_CURRENT_LAST_ID"
        const val PREF_KEY_ZOOM_REF_ACCESS = "PREF_KEY_ZOOM_REF_ACCESS"
        const val PREF_KEY_ZOOM_ACCESS = "PREF_KEY_ZOOM_ACCESS"
        const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        const val PREF_KEY_ORG_CREATED_DATE_V2 = "PREF_KEY_ORG_CREATED_DATE_V2"
        const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        const val PREF_KEY_OFFLINE_DELETION_START_TIME = "PREF_KEY_OFFLINE_DELETION_START_TIME"
        const val CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        const val PREF_KEY_APK_INSTALLED_APP_VERSION = "PREF_KEY_APK_INSTALLED_APP_VERSION"
        const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        const val PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED = "PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED"
        const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL"
        const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        const val PREF_KEY_IS_BATCHES_ENABLED = "PREF_KEY_IS_BATCHES_ENABLED"
        const val PREF_KEY_CONTACT_US_DEEPLINK = "PREF_KEY_CONTACT_US_DEEPLINK"
        const val PREF_KEY_IS_COURSE_FULL_PERMISSION = "PREF_KEY_IS_COURSE_FULL_PERMISSION"
        const val PREF_KEY_ROADBLOCK_DATA_MAP = "PREF_KEY_ROADBLOCK_DATA_MAP"
        const val PREF_KEY_NEW_LIVE_SERVICE_ENABLED = "PREF_KEY_NEW_LIVE_SERVICE_ENABLED"
        const val PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME = "PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME"
        const val PREF_KEY_IS_ACTIVE_SUBSCRIBER = "PREF_KEY_IS_ACTIVE_SUBSCRIBER"
        const val PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS = "PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS"
        const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        const val PREF_KEY_APP_DATE_FORMAT = "PREF_KEY_APP_DATE_FORMAT"
        const val PREF_KEY_APP_TIME_FORMAT = "PREF_KEY_APP_TIME_FORMAT"
        const val PREF_KEY_DEFAULT_SELECTED_STATE = "PREF_KEY_DEFAULT_SELECTED_STATE"
        const val PREF_KEY_COUNTRY_CODE = "PREF_KEY_COUNTRY_CODE"
        const val PREF_KEY_CREDITS_TITLE = "PREF_KEY_CREDITS_TITLE"
        const val PREF_KEY_CREDITS_MESSAGE = "PREF_KEY_CREDITS_MESSAGE"
        const val PREF_KEY_CURRENCY_SYMBOL = "PREF_KEY_CURRENCY_SYMBOL"
        const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
        const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        const val PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID = "PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID"
        const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        const val PREF_KEY_HAND_RAISE = "PREF_KEY_HAND_RAISE"
        const val PREF_KEY_HAND_RAISE_NOTIFICATION = "PREF_KEY_HAND_RAISE_NOTIFICATION"
        const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        const val PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO = "PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO"
        const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        const val PREF_KEY_PURCHASE_CANCELED_COURSE_ID = "PREF_KEY_PURCHASE_CANCELED_COURSE_ID"
        const val PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING = "PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING"
        const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        const val PREF_KEY_IS_WEB_STORE_ENABLED = "PREF_KEY_IS_WEB_STORE_ENABLED"
        const val PREF_VISITED_LIVE_CLASS_CHATS = "PREF_VISITED_LIVE_CLASS_CHATS"
        const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        const val PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP = "PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP"
        const val PREF_KEY_IS_NEW_STORE_UI = "PREF_KEY_IS_NEW_STORE_UI"
        const val PREF_KEY_VIEW_TUTOR_ID = "PREF_KEY_VIEW_TUTOR_ID"
        const val PREF_KEY_VIEW_TUTOR_NAME = "PREF_KEY_VIEW_TUTOR_NAME"
        const val PREF_KEY_VIEW_IMAGE_URL = "PREF_KEY_VIEW_IMAGE_URL"
        const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        const val PREF_KEY_IS_USER_SIGNUP = "PREF_KEY_IS_USER_SIGNUP"
        const val PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP = "PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP"
        const val PREF_KEY_ORG_COLOR = "PREF_KEY_ORG_COLOR"
        const val PREF_KEY_ORG_NAME = "PREF_KEY_ORG_NAME"
        const val PREF_KEY_IS_CARETAKER = "PREF_KEY_IS_CARETAKER"
        const val PREF_KEY_CARETAKER_CHAT_PERMISSION = "PREF_KEY_CARETAKER_CHAT_PERMISSION"
        const val PREF_KEY_INTERNATIONAL_FORMAT = "PREF_KEY_INTERNATIONAL_FORMAT"
        const val PREF_KEY_RESTRICT_SCREEN_CAST = "PREF_KEY_RESTRICT_SCREEN_CAST"
        const val PREF_KEY_IS_DIY_ORG = "PREF_KEY_IS_DIY_ORG"
        const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID = "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        const val PREF_KEY_ORG_DRAWER_DATA_V2 = "PREF_KEY_ORG_DRAWER_DATA_V2"
        const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        const val PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED = "PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED"
        const val PREF_KEY_IS_GENERIC_SHARE = "PREF_KEY_IS_GENERIC_SHARE"
        const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        const val PREF_KEY_ZOOM_SESSION_ID = "PREF_KEY_ZOOM_SESSION_ID"
        const val PREF_KEY_ZOOM_SDK_SIGNATURE = "PREF_KEY_ZOOM_SDK_SIGNATURE"
        const val PREF_KEY_APK_URL = "PREF_KEY_APK_URL"
        const val PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED = "PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED"
        const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        const val PREF_KEY_OFFLINE_DELETION_ON_LOGOUT = "PREF_KEY_OFFLINE_DELETION_ON_LOGOUT"
        const val PREF_KEY_OFFLINE_DELETION_DAYS = "PREF_KEY_OFFLINE_DELETION_DAYS"
        const val PREF_KEY_SESSION_TOKEN = "PREF_KEY_SESSION_TOKEN"
        const val PREF_KEY_COURSE_MAX_COUPON = "PREF_KEY_COURSE_MAX_COUPON"
        const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        const val PREF_KEY_IS_ENQUIRY_ENABLED = "PREF_KEY_IS_ENQUIRY_ENABLED"
        const val PREF_KEY_CAN_ASSIGN_LIVE_CLASS = "PREF_KEY_CAN_ASSIGN_LIVE_CLASS"
        const val ATTESTATION_DATA = "ATTESTATION_DATA"
        const val PREF_KEY_ORG_ID = "PREF_KEY_ORG_ID"
        const val PREF_KEY_ORG_CODE = "PREF_KEY_ORG_CODE"
        const val PREF_KEY_BALANCE = "PREF_KEY_BALANCE"
        const val PREF_KEY_IS_VERIFIED = "PREF_KEY_IS_VERIFIED"
        const val PREF_KEY_IS_FREE_TRIAL = "PREF_KEY_IS_FREE_TRIAL"
        const val PREF_KEY_IS_LOCKED = "PREF_KEY_IS_LOCKED"
        const val PREF_KEY_IS_FIRST_LAUNCH = "PREF_KEY_IS_FIRST_LAUNCH"
        const val PREF_KEY_PAGE_COUNT = "PREF_KEY_PAGE_COUNT"
        const val PREF_KEY_CART_COUNT = "PREF_KEY_CART_COUNT"
        const val PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED = "PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED"
        const val PREF_KEY_CURRENT_USER_RENEWAL_STATUS = "PREF_KEY_CURRENT_USER_RENEWAL_STATUS"
        const val PREF_KEY_APP_ICON = "PREF_KEY_APP_ICON"
        const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        const val PREF_KEY_PIP = "PREF_KEY_PIP"
        const val PREF_KEY_IS_NEW_LOADER = "PREF_KEY_IS_NEW_LOADER"
        const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        const val PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN = "PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN"
        const val PREF_KEY_STUDENT_POLL_RESULTS = "PREF_KEY_STUDENT_POLL_RESULTS"
        const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        const val PREF_KEY_SCREEN_DENSITY = "PREF_KEY_SCREEN_DENSITY"
        const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        const val PREF_KEY_IMG_MARKETING = "PREF_KEY_IMG_MARKETING"
        const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        const val PREF_KEY_SEND_SMS_ENABLED_STATUS = "PREF_KEY_SEND_SMS_ENABLED_STATUS"
        const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        const val PREF_KEY_ANALYTICS_ENABLED = "PREF_KEY_ANALYTICS_ENABLED"
        const val PREF_KEY_ANSWER_KEY = "PREF_KEY_ANSWER_KEY"
        const val PREF_KEY_ANSWER_OPTION = "PREF_KEY_ANSWER_OPTION"
        const val PREF_KEY_ANSWER_VALUE = "PREF_KEY_ANSWER_VALUE"
        const val PREF_KEY_BANNER_INDEX = "PREF_KEY_BANNER_INDEX"
        const val PREF_KEY_BATCH_COUNT = "PREF_KEY_BATCH_COUNT"
        const val PREF_KEY_BATCH_ID_PREF = "PREF_KEY_BATCH_ID_PREF"
        const val PREF_KEY_BATCH_TIME = "PREF_KEY_BATCH_TIME"
        const val PREF_KEY_CHAT_ID = "PREF_KEY_CHAT_ID"
        const val PREF_KEY_CHAT_TITLE = "PREF_KEY_CHAT_TITLE"
        const val PREF_KEY_CHAT_UNREAD_COUNT = "PREF_KEY_CHAT_UNREAD_COUNT"
        const val PREF_KEY_COURSE_ID = "PREF_KEY_COURSE_ID"
        const val PREF_KEY_COURSE_KEY = "PREF_KEY_COURSE_KEY"
        const val PREF_KEY_CRASH_REPORTING_ENABLED = "PREF_KEY_CRASH_REPORTING_ENABLED"
        const val PREF_KEY_CURRENCY_CODE = "PREF_KEY_CURRENCY_CODE"
        const val PREF_KEY_DEVICE_TOKEN = "PREF_KEY_DEVICE_TOKEN"
        const val PREF_KEY_DISPLAY_NAME = "PREF_KEY_DISPLAY_NAME"
        const val PREF_KEY_DOWNLOAD_LIMIT = "PREF_KEY_DOWNLOAD_LIMIT"
        const val PREF_KEY_EDIT_ALLOWED = "PREF_KEY_EDIT_ALLOWED"
        const val PREF_KEY_EMBED_CODE = "PREF_KEY_EMBED_CODE"
        const val PREF_KEY_END_TIME = "PREF_KEY_END_TIME"
        const val PREF_KEY_EVENT_COUNT = "PREF_KEY_EVENT_COUNT"
        const val PREF_KEY_EVENT_NAME = "PREF_KEY_EVENT_NAME"
        const val PREF_KEY_FCM_BATCH_ID = "PREF_KEY_FCM_BATCH_ID"
        const val PREF_KEY_FCM_ROLE_ID = "PREF_KEY_FCM_ROLE_ID"
        const val PREF_KEY_FCM_USER_ID = "PREF_KEY_FCM_USER_ID"
        const val PREF_KEY_FEED_ACTIVE = "PREF_KEY_FEED_ACTIVE"
        const val PREF_KEY_GRID_COLUMNS = "PREF_KEY_GRID_COLUMNS"
        const val PREF_KEY_GRID_SPAN_COUNT = "PREF_KEY_GRID_SPAN_COUNT"
        const val PREF_KEY_INDEX = "PREF_KEY_INDEX"
        const val PREF_KEY_LABEL = "PREF_KEY_LABEL"
        const val PREF_KEY_LANGUAGE_INDEX = "PREF_KEY_LANGUAGE_INDEX"
        const val PREF_KEY_LAST_ACTIVE_MILLIS = "PREF_KEY_LAST_ACTIVE_MILLIS"
        const val PREF_KEY_LAST_LOGIN_MILLIS = "PREF_KEY_LAST_LOGIN_MILLIS"
        const val PREF_KEY_LAST_TAB_ID = "PREF_KEY_LAST_TAB_ID"
        const val PREF_KEY_LOGIN_TYPE = "PREF_KEY_LOGIN_TYPE"
        const val PREF_KEY_LOGIN_USER_ID = "PREF_KEY_LOGIN_USER_ID"
        const val PREF_KEY_LOGIN_USER_TYPE = "PREF_KEY_LOGIN_USER_TYPE"
        const val PREF_KEY_MAX_VIDEO_SIZE = "PREF_KEY_MAX_VIDEO_SIZE"
        const val PREF_KEY_MIN_APP_VERSION = "PREF_KEY_MIN_APP_VERSION"
        const val PREF_KEY_ONBOARDING_KEY = "PREF_KEY_ONBOARDING_KEY"
        const val PREF_KEY_OPTIONS_LABEL = "PREF_KEY_OPTIONS_LABEL"
        const val PREF_KEY_OPTION_COUNT = "PREF_KEY_OPTION_COUNT"
        const val PREF_KEY_OPTION_INDEX = "PREF_KEY_OPTION_INDEX"
        const val PREF_KEY_OPTION_LABEL = "PREF_KEY_OPTION_LABEL"
        const val PREF_KEY_ORG_VERSION = "PREF_KEY_ORG_VERSION"
        const val PREF_KEY_PDF_ID = "PREF_KEY_PDF_ID"
        const val PREF_KEY_PLAYBACK_SPEED = "PREF_KEY_PLAYBACK_SPEED"
        const val PREF_KEY_POLL = "PREF_KEY_POLL"
        const val PREF_KEY_POLL_ANSWER = "PREF_KEY_POLL_ANSWER"
        const val PREF_KEY_POLL_OPTIONS_LABEL = "PREF_KEY_POLL_OPTIONS_LABEL"
        const val PREF_KEY_POLL_RESULT_KEY = "PREF_KEY_POLL_RESULT_KEY"
        const val PREF_KEY_POLL_STEP = "PREF_KEY_POLL_STEP"
        const val PREF_KEY_POLL_VISIBLE = "PREF_KEY_POLL_VISIBLE"
        const val PREF_KEY_POLL_VOTE_COUNT = "PREF_KEY_POLL_VOTE_COUNT"
        const val PREF_KEY_PROFILE_COMPLETE = "PREF_KEY_PROFILE_COMPLETE"
        const val PREF_KEY_REFERRAL_CODE = "PREF_KEY_REFERRAL_CODE"
        const val PREF_KEY_SCROLL_POSITION = "PREF_KEY_SCROLL_POSITION"
        const val PREF_KEY_SELECTED_BATCH_ID = "PREF_KEY_SELECTED_BATCH_ID"
        const val PREF_KEY_SELECTED_BATCH_NAME = "PREF_KEY_SELECTED_BATCH_NAME"
        const val PREF_KEY_SESSION_ACTIVE = "PREF_KEY_SESSION_ACTIVE"
        const val PREF_KEY_SESSION_NAME = "PREF_KEY_SESSION_NAME"
        const val PREF_KEY_SORT_ORDER = "PREF_KEY_SORT_ORDER"
        const val PREF_KEY_START_TIME = "PREF_KEY_START_TIME"
        const val PREF_KEY_STORE_ID = "PREF_KEY_STORE_ID"
        const val PREF_KEY_STORE_LIMIT = "PREF_KEY_STORE_LIMIT"
        const val PREF_KEY_STORE_UPDATE_MILLIS = "PREF_KEY_STORE_UPDATE_MILLIS"
        const val PREF_KEY_STORE_VERSION = "PREF_KEY_STORE_VERSION"
        const val PREF_KEY_STREAM_ID = "PREF_KEY_STREAM_ID"
        const val PREF_KEY_STUDENT_COUNT = "PREF_KEY_STUDENT_COUNT"
        const val PREF_KEY_STUDENT_LAST_SEEN = "PREF_KEY_STUDENT_LAST_SEEN"
        const val PREF_KEY_STUDIO_NAME = "PREF_KEY_STUDIO_NAME"
        const val PREF_KEY_SUBTITLE = "PREF_KEY_SUBTITLE"
        const val PREF_KEY_SYNC_PROGRESS = "PREF_KEY_SYNC_PROGRESS"
        const val PREF_KEY_TAB_POSITION = "PREF_KEY_TAB_POSITION"
        const val PREF_KEY_URL_KEY = "PREF_KEY_URL_KEY"
        const val PREF_KEY_VIDEO_TITLES = "PREF_KEY_VIDEO_TITLES"
        const val PREF_KEY_VIEW_MODE = "PREF_KEY_VIEW_MODE"
        const val PREF_KEY_VOTED = "PREF_KEY_VOTED"
    }

    /**
     * Stores the enum's type code, not the enum, so getLoggedInMode returns that Int and the
     * caller maps it back. setAppTheme writes the same entry, so the later of the two calls wins.
     */
    override fun setLoggedInMode(mode: AppConstants.LoggedInMode) {
        userPrefs.edit().putInt(
            PREF_KEY_USER_LOGGED_IN_MODE,
            mode.type
        ).apply()
    }

    /**
     * Kept under IS_DIY_SUB_ADMIN in userPrefs. Reads AppConstants.ApiValue.NO.value until
     * something is written, and clearGuestCache brings that default back.
     */
    override var sortType: Int
        get() = userPrefs.getInt(IS_DIY_SUB_ADMIN, AppConstants.ApiValue.NO.value)
        set(mode) = userPrefs.edit().putInt(IS_DIY_SUB_ADMIN, mode).apply()
    /**
     * Stored under PREF_KEY_GUEST_ID; -1 means nothing has been saved since the user file was last
     * cleared.
     */
    override var feedPosition: Int
        get() = userPrefs.getInt(PREF_KEY_GUEST_ID, -1)
        set(mode) = userPrefs.edit().putInt(PREF_KEY_GUEST_ID, mode).apply()

    /**
     * Lives in appPrefs under PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, so unlike most int
     * values here it survives clearGuestCache; -1 when absent.
     */
    override var pollOptionIndex: Int
        get() = appPrefs.getInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, -1)
        set(mode) = appPrefs.edit().putInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, mode)
            .apply()
    /**
     * appPrefs key PREF_KEY_APP_ICON. The getter gives an empty string, not null, when nothing is
     * stored; assigning null removes the entry, so the next read is the empty string again.
     */
    override var batchName: String?
        get() = appPrefs.getString(PREF_KEY_APP_ICON, "")
        set(mode) = appPrefs.edit().putString(PREF_KEY_APP_ICON, mode).apply()

    /**
     * Stored under PREF_KEY_CURRENT_TUTOR_ID in userPrefs; -1 when absent or after
     * clearGuestCache.
     */
    override var selectedCourse: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)
        set(mode) = userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_ID, mode).apply()

    /**
     * Stored under PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION; reads
     * AppConstants.ApiValue.NO.value when absent.
     */
    override var selectedBatch: Int
        get() = userPrefs.getInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, AppConstants.ApiValue.NO.value)
        set(mode) = userPrefs.edit().putInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, mode)
            .apply()

    /**
     * Boolean under PREF_VISITED_LIVE_CLASS_CHATS; false until set to true.
     */
    override var notificationsEnabled: Boolean
        get() = userPrefs.getBoolean(PREF_VISITED_LIVE_CLASS_CHATS, false)
        set(mode) = userPrefs.edit().putBoolean(PREF_VISITED_LIVE_CLASS_CHATS, mode).apply()

    /**
     * Reads true on a fresh or cleared user file; only an explicit false written through the
     * setter turns it off.
     */
    override var isStudentActive: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, true)
        set(mode) = userPrefs.edit().putBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, mode).apply()

    /**
     * Null when nothing is stored. Assigning null removes the entry instead of storing null.
     */
    override var parentName: String?
        get() = userPrefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null)
        set(mode) = userPrefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS, mode).apply()

    /**
     * Stored in appPrefs under PREF_KEY_CONTACT_US_DEEPLINK, so it survives clearGuestCache.
     */
    override var studentName: String?
        get() = appPrefs.getString(PREF_KEY_CONTACT_US_DEEPLINK, null)
        set(mode) {
            // commit() writes to disk synchronously on the calling thread, unlike the apply() used
            // by the other setters; its boolean result is discarded.
            appPrefs.edit().putString(PREF_KEY_CONTACT_US_DEEPLINK, mode).commit()
        }
    /**
     * Stored under PREF_KEY_CURRENT_PARENT_ID; -1 when absent.
     */
    override var parentId: Int
        get() = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)
        set(mode) = userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, mode).apply()

    /**
     * appPrefs entry that falls back to "IN" when nothing is stored. Assigning null removes the
     * entry, so the getter then returns "IN" again rather than null.
     */
    override var countryCode: String?
        get() = appPrefs.getString(PREF_KEY_COUNTRY_CODE, "IN")
        set(mode) = appPrefs.edit().putString(PREF_KEY_COUNTRY_CODE, mode).apply()

    /**
     * Boolean kept under PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING in userPrefs; false when absent.
     */
    override var isBiometricEnabled: Boolean
        get() = userPrefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)
        set(mode) = userPrefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, mode).apply()

    /**
     * Stored under PREF_KEY_NOTIFICATION_FLAG; AppConstants.ApiValue.NO.value when absent.
     */
    override var watchTime: Int
        get() = userPrefs.getInt(PREF_KEY_NOTIFICATION_FLAG, AppConstants.ApiValue.NO.value)
        set(mode) = userPrefs.edit().putInt(PREF_KEY_NOTIFICATION_FLAG, mode).apply()

    /**
     * String kept under ATTESTATION_DATA in userPrefs; null when absent.
     */
    override var courseName: String?
        get() = userPrefs.getString(ATTESTATION_DATA, null)
        set(mode) = userPrefs.edit().putString(ATTESTATION_DATA, mode).apply()

    /**
     * One editor writes both the model's JSON and the raw source string, so the pair is applied
     * together. getUtmModel parses the JSON back; the source text has no reader in this class.
     */
    override fun saveUtmSource(
        model: UtmModel?,
        source: String?
    ) {
        // Gson turns a null model into the text "null", which getUtmModel later parses back to
        // null rather than finding the key missing.
        userPrefs.edit().putString(
            PREF_KEY_UTM_DATA,
            gson.toJson(model)
        ).putString(PREF_KEY_UTM_STR, source).apply()

    }

    /**
     * Written under PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, which getOrgIdValue reads.
     * setOrganizationId uses PREF_KEY_ORG_ID, so the two org ids are stored apart and never see
     * each other's writes.
     */
    override fun setOrgId(orgId: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, orgId).apply()
    }

    /**
     * -1 until setOrgId has run since the user file was last cleared.
     */
    override fun getOrgIdValue(): Int {
        return userPrefs.getInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, -1)
    }
    /**
     * Parses the JSON array setSelectedIds wrote, e.g. ["a","b"] into a HashSet of "a" and "b".
     * With no entry Gson gets empty input and returns null, so callers must handle null; malformed
     * text is not caught here and Gson's exception reaches the caller.
     */
    override fun getSelectedIds(): HashSet<String>? {
        // The anonymous TypeToken subclass keeps the HashSet<String> type at run time, which Gson
        // needs to build a set of strings.
        val typeOutput = object : TypeToken<HashSet<String>>() {}.type
        return gson.fromJson(
            userPrefs.getString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, ""),
            typeOutput
        )
    }

    /**
     * Only non-empty sets are written. Null or an empty set leaves the previous JSON in place, so
     * getSelectedIds keeps returning the last non-empty set until clearGuestCache.
     */
    override fun setSelectedIds(set: HashSet<String>?) {
        set?.let {
            if (set.isNotEmpty()) {
                userPrefs.edit().putString(
                    PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST,
                    gson.toJson(set)
                ).apply()
            }
        }
    }

    /**
     * Parses the appPrefs JSON object written by setFeatureFlags, e.g. {"x":true} into a map of x
     * to true. Nothing stored yields null, and a parse error is not caught here.
     */
    override fun getFeatureFlags(): Map<String, Boolean>? {
        val typeOutput = object :
            com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson(
            appPrefs.getString(
                PREF_KEY_APP_PERMISSIONS_STATUS, ""
            ), typeOutput
        )
    }

    /**
     * Null is skipped and keeps the old flags; an empty map is still written, as {}, so unlike
     * setSelectedIds this can store an empty value.
     */
    override fun setFeatureFlags(value: Map<String, Boolean>?) {
        value?.let {
            appPrefs.edit().putString(
                PREF_KEY_APP_PERMISSIONS_STATUS, gson.toJson(it)
            ).apply()
        }
    }

    /**
     * Parses the list setHelpVideos stored. As with getSelectedIds, nothing stored yields null and
     * bad JSON is not caught.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        val typeOutput = object : TypeToken<ArrayList<HelpVideoData>>() {}.type
        return gson.fromJson(
            userPrefs.getString(PREF_KEY_HELP_VIDEOS, ""),
            typeOutput
        )
    }

    /**
     * Reads PREF_KEY_CURRENT_USER_TYPE, written by setSessionCount; -1 when absent.
     */
    override fun getSessionCount(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)
    }

    override fun setSessionCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_TYPE, value).apply()
    }

    /**
     * Reads PREF_KEY_CURRENT_LAST_ID, the entry saveBackupUserData stores as lastId; -1 until that
     * has run.
     */
    override fun getRoleId(): Int {
        return userPrefs.getInt(
            PREF_KEY_CURRENT_LAST_ID, -1
        )
    }

    /**
     * PREF_KEY_IS_USER_SIGNUP is also written by setPollActive and setWatermarkEnabled, so all
     * three go through one flag; false when absent.
     */
    override fun isPollActive(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_USER_SIGNUP, false)
    }

    /**
     * Stored under PREF_KEY_IS_DIY and read by getPageNumber with -1 as the default.
     */
    override fun setPageNumber(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_DIY, value).apply()
    }

    override fun getPageNumber(): Int {
        return userPrefs.getInt(PREF_KEY_IS_DIY, -1)
    }

    /**
     * Reads the entry setPollIndex writes; -1 when absent.
     */
    override fun getPollIndex(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)
    }

    /**
     * Returns null when nothing usable is stored: text that ViewUtils.isValidString rejects is
     * never parsed, and a parse failure is logged and swallowed. getPollResultsModel delegates
     * here and keeps this null-on-error contract.
     */
    override fun getPollResults(): StudentPollResultsModel? {
        val jsonStr = userPrefs.getString(PREF_KEY_STUDENT_POLL_RESULTS, "")
        try {
            if (ViewUtils.isValidString(jsonStr)) {
                return gson.fromJson(
                    jsonStr,
                    StudentPollResultsModel::class.java
                )
            }
        } catch (e: Exception) {
            // Any exception from Gson, such as malformed JSON or a field of the wrong shape, lands
            // here; the method then falls through to null.
            AppUtils.logException(e)
        }
        return null
    }

    /**
     * A null model is stored as the JSON text "null" rather than removing the key. getPollResults
     * returns null for it on either path: isValidString rejects it, or Gson parses it to null.
     */
    override fun setPollResults(model: StudentPollResultsModel?) {
        userPrefs.edit().putString(
            PREF_KEY_STUDENT_POLL_RESULTS,
            gson.toJson(model)
        ).apply()
    }

    /**
     * Reads the cached home-cards response with the same guarded pattern as getPollResults.
     * setWelleNia and setFetchCardsResponse write it; getFetchCardsResponse delegates here.
     */
    override fun getWelleNia(): FetchCardsResponseModel? {
        val cardStr = userPrefs.getString(PREF_CACHED_HOME_CARDS, "")
        try {
            if (ViewUtils.isValidString(cardStr)) {
                return gson.fromJson(
                    cardStr,
                    FetchCardsResponseModel::class.java
                )
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
        return null
    }

    /**
     * Parses PREF_CACHED_STORE_CARDS into a list of tabs with a fresh Gson rather than the shared
     * field. Parse errors are logged and turned into null like the other cached reads.
     */
    override fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>? {
        val storeCardStr = userPrefs.getString(PREF_CACHED_STORE_CARDS, "")
        try {
            if (ViewUtils.isValidString(storeCardStr)) {
                // The TypeToken keeps the element type, so Gson builds DynamicStoreTabsModel
                // objects instead of generic maps.
                val jsonOutput = object :
                    com.google.gson.reflect.TypeToken<ArrayList<DynamicStoreTabsModel>>() {}.type
                return Gson().fromJson(
                    storeCardStr, jsonOutput
                )
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
        return null
    }

    /**
     * Reads CACHED_ORG_DETAILS, written by setOrgSettings, with the same validity check, logging
     * and null fallback as getPollResults.
     */
    override fun getOrgSettings(): OrgSettingsResponse? {
        val cardStr = userPrefs.getString(CACHED_ORG_DETAILS, "")
        try {
            if (ViewUtils.isValidString(cardStr)) {
                return gson.fromJson(
                    cardStr,
                    OrgSettingsResponse::class.java
                )
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
        return null
    }

    /**
     * Replaces the whole cached object; a null argument is stored as "null" and later read back as
     * null.
     */
    override fun setOrgSettings(orgSettings: OrgSettingsResponse?) {
        userPrefs.edit().putString(
            CACHED_ORG_DETAILS,
            gson.toJson(orgSettings)
        ).apply()
    }

    /**
     * Stores the whole response as one JSON string, replacing any earlier cache;
     * setFetchCardsResponse routes here.
     */
    override fun setWelleNia(response: FetchCardsResponseModel?) {
        userPrefs.edit().putString(
            PREF_CACHED_HOME_CARDS,
            gson.toJson(response)
        )
            .apply()
    }

    /**
     * Writes PREF_KEY_IS_SUB_ADMIN, the entry getUserId reads, so the value stored here is what
     * getUserId returns.
     */
    override fun setVideoPosition(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN, value).apply()
    }

    /**
     * appPrefs entry under PREF_KEY_ORG_NAME, read back by getLanguageCode; survives
     * clearGuestCache.
     */
    override fun setLanguageCode(value: String?) {
        appPrefs.edit().putString(PREF_KEY_ORG_NAME, value).apply()
    }

    /**
     * appPrefs entry under PREF_KEY_APP_TIME_FORMAT, read back by getOrgName.
     */
    override fun setOrgName(value: String?) {
        appPrefs.edit().putString(PREF_KEY_APP_TIME_FORMAT, value).apply()
    }

    /**
     * Reads PREF_KEY_APP_USAGE_START_DATE, written by setOrgDescription; null when absent.
     */
    override fun getOrgDescription(): String? {
        return userPrefs.getString(PREF_KEY_APP_USAGE_START_DATE, null)
    }

    override fun setOrgDescription(value: String?) {
        userPrefs.edit().putString(PREF_KEY_APP_USAGE_START_DATE, value).apply()
    }

    /**
     * Stored under PREF_KEY_CURRENT_FACEBOOK_APP_ID, which getOrgLogoUrl reads.
     */
    override fun setOrgLogoUrl(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, value).apply()
    }

    /**
     * Reads PREF_KEY_ACCESS_TOKEN, the entry setEmailAddress writes; null when absent.
     */
    override fun getEmailAddress(): String? {
        return userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)
    }

    override fun setEmailAddress(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN, value).apply()
    }

    /**
     * appPrefs PREF_KEY_IS_WEB_STORE_ENABLED, also written by setSelectedTab and setUserRoleId, so
     * either call changes what this returns; -1 when absent.
     */
    override fun getSelectedTab(): Int {
        return appPrefs.getInt(PREF_KEY_IS_WEB_STORE_ENABLED, -1)
    }

    /**
     * Stored under PREF_KEY_APK_URL, which getSessionKey reads with a null default and getMediaUrl
     * reads with an empty-string default.
     */
    override fun setSessionKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_APK_URL, value).apply()
    }

    /**
     * Writes PREF_KEY_NEW_NOTI_COUNT, which getCourseCount reads with 0 as its default.
     */
    override fun setTabIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, value).apply()
    }

    /**
     * Stored with putFloat under PREF_KEY_TUTOR_TAX_AMOUNT; getZoomLevel returns -1f when absent.
     * Reading this key with an int or long getter would throw ClassCastException.
     */
    override fun setZoomLevel(value: Float) {
        userPrefs.edit().putFloat(PREF_KEY_TUTOR_TAX_AMOUNT, value).apply()
    }

    override fun getZoomLevel(): Float {
        return userPrefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1f)
    }

    /**
     * Stored under PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE and read back by getTabCount.
     */
    override fun setTabCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value).apply()
    }

    /**
     * appPrefs key PREF_KEY_ZOOM_ACCESS. saveBackupUserData writes the same key name into
     * userPrefs, a separate entry that never changes what getFcmToken returns.
     */
    override fun setFcmToken(token: String?) {
        appPrefs.edit().putString(PREF_KEY_ZOOM_ACCESS, token).apply()
    }

    override fun getFcmToken(): String? {
        return appPrefs.getString(PREF_KEY_ZOOM_ACCESS, null)
    }

    /**
     * Reads PREF_KEY_ZOOM_SDK_SIGNATURE, which setAccessToken writes. It lives in userPrefs, so
     * clearGuestCache removes it and this returns null afterwards.
     */
    override fun getAccessToken(): String? {
        return userPrefs.getString(PREF_KEY_ZOOM_SDK_SIGNATURE, null)
    }

    override fun getSessionKey(): String? {
        return userPrefs.getString(PREF_KEY_APK_URL, null)
    }

    /**
     * Reads PREF_KEY_CURRENT_USER_MOBILE, the entry setPhoneNum, setUserMobile and
     * saveLoginDetails write and getUserMobile also reads.
     */
    override fun getOverviewTitle(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)
    }

    /**
     * Rebuilds a States object from the two strings setPreference saves.
     */
    override fun getOverviewState(): GetOverviewModel.States {
        val states = GetOverviewModel.States()
        val stateKey = userPrefs.getString(
            PREF_KEY_STATE_KEY,
            ""
        )
        // getString returns its non-null default when the key is absent, and setPreference(null,
        // …) removes the key instead of storing null, so the !! here only sees a string; an unset
        // state comes back with both key and name empty.
        states.key = stateKey!!
        val stateName = userPrefs.getString(
            PREF_KEY_STATE_NAME,
            ""
        )
        states.name = stateName!!
        return states
    }

    /**
     * Reads PREF_KEY_TOOLTIP_COUNT with 0 as the default; setCacheSize and setLoggedUserId both
     * write that entry.
     */
    override fun getCacheSize(): Int {
        return userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT, 0)
    }

    /**
     * Stored under PREF_KEY_OFFLINE_DELETION_ON_LOGOUT; -1 when absent.
     */
    override fun getPlayerState(): Int {
        return userPrefs.getInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, -1)
    }

    override fun setPlayerState(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, value).apply()
    }

    /**
     * Reads PREF_KEY_TO_SHOW_INFO_HINT, which setStoreOpen writes; true on a fresh or cleared user
     * file. setTutorialDone writes PREF_KEY_PIP instead, so it does not change this result.
     */
    override fun isTutorialShown(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_TO_SHOW_INFO_HINT, true)
    }

    /**
     * Writes PREF_KEY_PIP, the entry isNotified reads and setNotified also writes.
     */
    override fun setTutorialDone(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_PIP, value).apply()
    }

    /**
     * Same entry getUserEmail reads and saveLoginDetails writes.
     */
    override fun setUserEmail(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()
    }

    /**
     * appPrefs PREF_KEY_ZOOM_REF_ACCESS; getUserName returns an empty string when absent.
     * saveBackupUserData writes that key name into userPrefs, which does not affect this entry.
     */
    override fun setUserName(value: String?) {
        appPrefs.edit().putString(PREF_KEY_ZOOM_REF_ACCESS, value).apply()
    }

    /**
     * Returns the value setVideoPosition stored; -1 when absent.
     */
    override fun getUserId(): Int {
        return userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN, -1)
    }

    override fun getUserName(): String? {
        return appPrefs.getString(PREF_KEY_ZOOM_REF_ACCESS, "")
    }

    /**
     * Reads PREF_KEY_IS_STORE_ENABLED, written by setAppVersionCode;
     * AppConstants.ApiValue.NO.value when absent.
     */
    override fun getAppVersionCode(): Int {
        return userPrefs.getInt(PREF_KEY_IS_STORE_ENABLED, AppConstants.ApiValue.NO.value)
    }

    override fun setAppVersionCode(versionCode: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_STORE_ENABLED, versionCode).apply()
    }

    /**
     * Stored under PREF_KEY_LATEST_APK_VERSION, read by getCountryName with a null default and by
     * getStoreUrl with an empty-string default.
     */
    override fun setCountryName(value: String?) {
        userPrefs.edit().putString(PREF_KEY_LATEST_APK_VERSION, value).apply()
    }

    override fun getCountryName(): String? {
        return userPrefs.getString(PREF_KEY_LATEST_APK_VERSION, null)
    }

    /**
     * setPhoneNumber delegates here; setUserMobile and saveLoginDetails write the same entry.
     */
    override fun setPhoneNum(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, value).apply()
    }

    /**
     * Reads PREF_KEY_CURRENT_USER_IMG_URL, written by setOtpToken; null when absent.
     */
    override fun getOtpToken(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_IMG_URL, null)
    }

    override fun setOtpToken(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()
    }

    /**
     * Stored under PREF_KEY_USER_SETTINGS_SMS; -1 when absent.
     */
    override fun getOtpLength(): Int {
        return userPrefs.getInt(PREF_KEY_USER_SETTINGS_SMS, -1)
    }

    override fun setOtpLength(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, value).apply()
    }

    /**
     * Writes PREF_KEY_VOICE_NOTE_FLAG in userPrefs.
     */
    override fun setPollOptions(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_VOICE_NOTE_FLAG, value).apply()
    }

    /**
     * Writes PREF_KEY_DEFAULT_SELECTED_STATE, which getGroupName reads back with an empty-string
     * default.
     */
    override fun setPollOptionsKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_DEFAULT_SELECTED_STATE, value).apply()
    }

    /**
     * Stored under PREF_KEY_USER_SETTINGS_NOTIFICATIONS; getCourseSortKey returns -1 when absent.
     */
    override fun setCourseSortKey(sortKey: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, sortKey).apply()
    }

    override fun getCourseSortKey(): Int {
        return userPrefs.getInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, -1)
    }

    /**
     * appPrefs PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, read by both getOfflineDownloadPrevUserId
     * and getPollOptionCount; with no entry the first returns -1 and the second 0.
     */
    override fun setPollOptionCount(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, value).apply()
    }

    override fun getOfflineDownloadPrevUserId(): Int {
        return appPrefs.getInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, -1)
    }

    override fun getPollOptionCount(): Int {
        return appPrefs.getInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, 0)
    }

    /**
     * appPrefs entry, so it survives clearGuestCache.
     */
    override fun setInternationalFormat(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_INTERNATIONAL_FORMAT, value).apply()
    }

    /**
     * Stored under PREF_KEY_CURRENT_USER_RENEWAL_STATUS and read back by getLoginStep with -1 as
     * the default.
     */
    override fun setLoginStep(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, value).apply()
    }

    /**
     * appPrefs PREF_KEY_IS_NEW_STORE_UI, the same entry setRequestTimeout writes and
     * getRequestTimeout reads; -1 when absent.
     */
    override fun getLoginCount(): Int {
        return appPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)
    }

    /**
     * Writes PREF_KEY_SIGNED_UP_COUNT in userPrefs.
     */
    override fun setLoginAttempts(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, value).apply()
    }

    /**
     * Reads PREF_KEY_TOOLTIP_DATE, which setAvatarUrl writes; null when absent.
     */
    override fun getParentCurrency(): String? {
        return userPrefs.getString(PREF_KEY_TOOLTIP_DATE, null)
    }

    /**
     * Empty string when absent; setPollQuestion never stores an empty value.
     */
    override fun getPollQuestion(): String? {
        return userPrefs.getString(PREF_KEY_GOOGLE_API, "")
    }

    override fun setPollQuestion(value: String?) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither clears a stored
        // question; the previous value stays until clearGuestCache.
        if (!TextUtils.isEmpty(value)) {
            userPrefs.edit().putString(PREF_KEY_GOOGLE_API, value).apply()
        }
    }

    /**
     * Stored under PREF_KEY_WEB_SOCKET_ENABLE; getPageSize falls back to
     * AppConstants.ApiValue.YES.value.
     */
    override fun setPageSize(pageSize: Int) {
        userPrefs.edit().putInt(PREF_KEY_WEB_SOCKET_ENABLE, pageSize).apply()
    }

    override fun getPageSize(): Int {
        return userPrefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE, AppConstants.ApiValue.YES.value)
    }

    /**
     * Stored under PREF_KEY_IS_CARETAKER; getSyncInterval returns -1 when absent.
     */
    override fun setSyncInterval(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_CARETAKER, value).apply()
    }

    override fun getSyncInterval(): Int {
        return userPrefs.getInt(PREF_KEY_IS_CARETAKER, -1)
    }

    /**
     * Stored under PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED; getRetryCount falls back to
     * AppConstants.ApiValue.NO.value.
     */
    override fun setRetryCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, value).apply()
    }

    override fun getRetryCount(): Int {
        return userPrefs.getInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, AppConstants.ApiValue.NO.value)
    }

    /**
     * Writes appPrefs PREF_KEY_IS_NEW_STORE_UI, so getLoginCount returns this value too.
     */
    override fun setRequestTimeout(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_NEW_STORE_UI, value).apply()
    }

    override fun getRequestTimeout(): Int {
        return appPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)
    }

    /**
     * Stored under PREF_KEY_IS_BATCHES_ENABLED; getMaxRetriesCount falls back to
     * AppConstants.ApiValue.YES.value.
     */
    override fun setMaxRetriesCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_BATCHES_ENABLED, value).apply()
    }

    override fun getMaxRetriesCount(): Int {
        return userPrefs.getInt(PREF_KEY_IS_BATCHES_ENABLED, AppConstants.ApiValue.YES.value)
    }

    /**
     * Stored under PREF_KEY_CAN_ASSIGN_LIVE_CLASS; getRetryDelay returns -1 when absent.
     */
    override fun setRetryDelay(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, value).apply()
    }

    override fun getRetryDelay(): Int {
        return userPrefs.getInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, -1)
    }

    /**
     * appPrefs PREF_KEY_IS_NEW_LOADER, shared with getStoreSize, setStoreSize and
     * setDownloadCount; -1 when absent.
     */
    override fun getDownloadCount(): Int {
        return appPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
    }

    /**
     * Stored under PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS; getMediaCount falls back to
     * AppConstants.ApiValue.NO.value.
     */
    override fun setMediaCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS, value).apply()
    }

    override fun getMediaCount(): Int {
        return userPrefs.getInt(
            PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS,
            AppConstants.ApiValue.NO.value
        )
    }

    /**
     * appPrefs PREF_KEY_ZOOM_SESSION_ID, the entry setVideoQuality writes and getVideoQuality
     * reads. getChatUnreadCount reads a different key in userPrefs.
     */
    override fun getChatUnread(): Int {
        return appPrefs.getInt(PREF_KEY_ZOOM_SESSION_ID, -1)
    }

    /**
     * Reads PREF_KEY_CURRENT_USER_DOB, written by setHelpVideoTitle; null when absent, whereas
     * getHelpVideoTitle returns an empty string for the same case.
     */
    override fun getUploadPath(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, null)
    }

    /**
     * Reads PREF_KEY_CARETAKER_CHAT_PERMISSION, the entry setStoreIndex writes and getStoreIndex
     * reads.
     */
    override fun getUploadCount(): Int {
        return userPrefs.getInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, -1)
    }

    /**
     * The int key itself becomes the preference name: setWindowSize(3, 40) stores 40 under "3",
     * which getColorForIndex(3) and getBatchIndex("3") both return. These numeric names share
     * userPrefs with every named key and are removed by clearGuestCache.
     */
    override fun setWindowSize(
        key: Int,
        value: Int
    ) {
        userPrefs.edit().putInt(key.toString(), value).apply()
    }

    /**
     * 0 when no int is stored under that number's text.
     */
    override fun getColorForIndex(value: Int): Int {
        return userPrefs.getInt(value.toString(), 0)
    }

    /**
     * Same entry as getSessionKey, but an empty string instead of null when absent.
     */
    override fun getMediaUrl(): String? {
        return userPrefs.getString(PREF_KEY_APK_URL, "")
    }

    /**
     * appPrefs PREF_KEY_IS_APP_REVIEWER, read back by getNotificationCount with -1 as the default.
     */
    override fun setNotificationCount(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_APP_REVIEWER, value).apply()
    }

    override fun getNotificationCount(): Int {
        return appPrefs.getInt(PREF_KEY_IS_APP_REVIEWER, -1)
    }

    /**
     * Long under PREF_KEY_OFFLINE_DELETION_START_TIME; -1 when absent.
     */
    override fun getLastSeenMillis(): Long {
        return userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_START_TIME, -1)
    }

    override fun setLastSeenMillis(value: Long) {
        userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_START_TIME, value).apply()
    }

    /**
     * Reads the Long that setStoreSyncTime and setLastCheckedTime write. The check through
     * userPrefs.all comes first because getLong on an entry stored as a String throws
     * ClassCastException.
     */
    override fun getLastCheckedTime(): Long? {
        // A value stored under this key as a String is dropped and read as 0
        if (userPrefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String) {
            // The removal is applied before returning, so later calls skip this branch and getLong
            // gives its 0 default until a Long is written.
            userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            return 0L
        }
        return userPrefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0L)
    }

    /**
     * Reads PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED; AppConstants.ApiValue.NO.value when absent.
     */
    override fun getDownloadProgress(): Int {
        return userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, AppConstants.ApiValue.NO.value)
    }

    override fun setDownloadProgress(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, value).apply()
    }

    /**
     * Returns what setPollOptionsKey stored, or an empty string.
     */
    override fun getGroupName(): String? {
        return userPrefs.getString(PREF_KEY_DEFAULT_SELECTED_STATE, "")
    }

    /**
     * Writes PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, which isDarkModeOn reads.
     */
    override fun setDarkMode(darkMode: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, darkMode).apply()
    }

    /**
     * String under PREF_KEY_TOKEN_EXPIRY_TIME, written by setLoggedUserName; null when absent.
     */
    override fun getLoggedUserName(): String? {
        return userPrefs.getString(PREF_KEY_TOKEN_EXPIRY_TIME, null)
    }

    override fun setLoggedUserName(value: String?) {
        userPrefs.edit().putString(PREF_KEY_TOKEN_EXPIRY_TIME, value).apply()
    }

    /**
     * Reads CARETAKER_TUTOR_ID, written by setLoggedUserRoleId; -1 when absent.
     */
    override fun getLoggedUserRoleId(): Int {
        return userPrefs.getInt(CARETAKER_TUTOR_ID, -1)
    }

    override fun setLoggedUserRoleId(value: Int) {
        userPrefs.edit().putInt(CARETAKER_TUTOR_ID, value).apply()
    }

    /**
     * Reads PREF_KEY_LAST_USED_MOBILE_NUMBER, written by setLoggedUserEmail; an empty string when
     * absent.
     */
    override fun getLoggedUserEmail(): String? {
        return userPrefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, "")
    }

    /**
     * appPrefs entry, so it survives clearGuestCache.
     */
    override fun setMarketingImage(value: String?) {
        appPrefs.edit().putString(PREF_KEY_IMG_MARKETING, value).apply()
    }

    override fun setLoggedUserEmail(value: String?) {
        userPrefs.edit().putString(PREF_KEY_LAST_USED_MOBILE_NUMBER, value).apply()
    }

    /**
     * Writes PREF_KEY_TOOLTIP_COUNT, so getCacheSize returns this value.
     */
    override fun setLoggedUserId(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT, value).apply()
    }

    /**
     * userPrefs PREF_KEY_HAND_RAISE with a false default; separate from isFirstAppLaunch, which
     * reads appPrefs with a true default.
     */
    override fun isFirstLaunch(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_HAND_RAISE, false)
    }

    override fun setFirstLaunch(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE, value).apply()
    }

    /**
     * Boolean under PREF_KEY_IS_DIY_ORG; false when absent.
     */
    override fun isDataSaverEnabled(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_DIY_ORG, false)
    }

    override fun setDataSaverEnabled(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_DIY_ORG, value).apply()
    }

    /**
     * True on a fresh or cleared user file until setOfflineModeEnabled stores false.
     */
    override fun isOfflineModeEnabled(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)

    }

    override fun setOfflineModeEnabled(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, value).apply()
    }

    /**
     * Stored under PREF_KEY_VIEW_TUTOR_ID; -1 when absent.
     */
    override fun getSplashCount(): Int {
        return userPrefs.getInt(PREF_KEY_VIEW_TUTOR_ID, -1)

    }

    override fun setSplashCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_VIEW_TUTOR_ID, value).apply()
    }

    /**
     * Writes PREF_KEY_CURRENT_STUDENT_ID, which both getCurrentStudentId and getPollCount read.
     */
    override fun setPollCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_STUDENT_ID, value).apply()
    }

    override fun getCurrentStudentId(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)
    }

    override fun getPollCount(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)
    }

    /**
     * Writes PREF_KEY_VIEW_USER_ID in userPrefs.
     */
    override fun setViewUserId(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_VIEW_USER_ID, value).apply()
    }

    /**
     * appPrefs PREF_KEY_SCREEN_DENSITY; an empty string when absent.
     */
    override fun getPollSubtitle(): String? {
        return appPrefs.getString(PREF_KEY_SCREEN_DENSITY, "")
    }

    override fun setPollSubtitle(value: String?) {
        appPrefs.edit().putString(PREF_KEY_SCREEN_DENSITY, value).apply()
    }

    /**
     * PREF_KEY_HAND_RAISE_NOTIFICATION is written by both setHandRaiseNotification and
     * setPollClosed, so either call changes this result.
     */
    override fun isPollClosed(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, false)
    }

    override fun setHandRaiseNotification(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, value).apply()
    }

    override fun setPollClosed(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, value).apply()
    }

    /**
     * Reads PREF_KEY_IS_GROUP_STUDY_ENABLED, which setPollTotal and setOverviewIndex both write;
     * AppConstants.ApiValue.NO.value when absent.
     */
    override fun getPollTotal(): Int {
        return userPrefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, AppConstants.ApiValue.NO.value)
    }

    override fun setPollTotal(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value).apply()
    }

    /**
     * Stored under PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP; isAutoPlay returns false when absent.
     */
    override fun setAutoPlay(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, value).apply()
    }

    override fun isAutoPlay(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, false)
    }

    /**
     * Writes appPrefs PREF_KEY_ZOOM_SESSION_ID, which getChatUnread also returns.
     */
    override fun setVideoQuality(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_ZOOM_SESSION_ID, value).apply()
    }

    override fun getVideoQuality(): Int {
        return appPrefs.getInt(PREF_KEY_ZOOM_SESSION_ID, -1)
    }

    /**
     * Writes PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN in userPrefs.
     */
    override fun setOverviewText(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN, value).apply()
    }

    /**
     * Two separate editors, each applied, so a reader on another thread can briefly see the new
     * key with the old name. Passing null for either part removes that entry, and getOverviewState
     * then returns an empty string for it.
     */
    override fun setPreference(
        stateKey: String?,
        stateName: String?
    ) {
        userPrefs.edit().putString(PREF_KEY_STATE_KEY, stateKey).apply()
        userPrefs.edit().putString(PREF_KEY_STATE_NAME, stateName).apply()
    }

    /**
     * Stored under PREF_KEY_IS_COURSE_FULL_PERMISSION; getStreamQuality falls back to
     * AppConstants.ApiValue.NO.value.
     */
    override fun setStreamQuality(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, value).apply()
    }

    override fun getStreamQuality(): Int {
        return userPrefs.getInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, AppConstants.ApiValue.NO.value)
    }

    /**
     * getCurrentUserId returns -1 until this runs.
     */
    override fun setReminderHour(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_ID, value).apply()
    }

    /**
     * appPrefs PREF_KEY_PURCHASE_CANCELED_COURSE_ID. getCartItemCount reads PREF_KEY_CART_COUNT in
     * userPrefs, so the two cart counts are independent.
     */
    override fun setCartCount(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, value).apply()
    }

    override fun getCartCount(): Int {
        return appPrefs.getInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, AppConstants.ApiValue.NO.value)
    }

    /**
     * Stored under PREF_KEY_FREE_STUDY_MATERIAL_COUNT; -1 when absent.
     */
    override fun getStoreCount(): Int {
        return userPrefs.getInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, -1)
    }

    /**
     * Reads the entry setCountryName writes; an empty string when absent.
     */
    override fun getStoreUrl(): String? {
        return userPrefs.getString(PREF_KEY_LATEST_APK_VERSION, "")
    }

    override fun setStoreCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value).apply()
    }

    /**
     * Writes PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, read by both getTutorUpgradeToPro and
     * getStoreKey.
     */
    override fun setStoreKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, value).apply()
    }

    override fun getTutorUpgradeToPro(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)
    }

    override fun getStoreKey(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)
    }

    /**
     * appPrefs PREF_KEY_COURSE_MAX_COUPON; survives clearGuestCache.
     */
    override fun setStoreName(value: String?) {
        appPrefs.edit().putString(PREF_KEY_COURSE_MAX_COUPON, value).apply()
    }

    /**
     * userPrefs PREF_KEY_REFRESH_TOKEN. getRefreshToken reads PREF_KEY_AMS_SESSION_ID in appPrefs,
     * so it never returns this value.
     */
    override fun getStoreLabel(): String? {
        return userPrefs.getString(PREF_KEY_REFRESH_TOKEN, null)
    }

    override fun setStoreLabel(value: String?) {
        userPrefs.edit().putString(PREF_KEY_REFRESH_TOKEN, value).apply()
    }

    /**
     * Writes PREF_KEY_TO_SHOW_INFO_HINT, so isTutorialShown returns this value.
     */
    override fun setStoreOpen(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, value).apply()
    }

    /**
     * Same appPrefs entry as getDownloadCount; -1 when absent.
     */
    override fun getStoreSize(): Int {
        return appPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
    }

    override fun setStoreSize(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_NEW_LOADER, value).apply()
    }

    /**
     * Same entry getUploadCount reads; -1 when absent.
     */
    override fun getStoreIndex(): Int {
        return userPrefs.getInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, -1)
    }

    override fun setStoreIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, value).apply()
    }

    /**
     * PREF_KEY_GUEST_NOTIF_ENABLED, written by setLastSyncVersion; -1 when absent.
     */
    override fun getLastSyncVersion(): Int {
        return userPrefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)
    }

    /**
     * Stored under PREF_KEY_IS_ENQUIRY_ENABLED; AppConstants.ApiValue.YES.value when absent.
     */
    override fun getStoreVersionLimit(): Int {
        return userPrefs.getInt(PREF_KEY_IS_ENQUIRY_ENABLED, AppConstants.ApiValue.YES.value)
    }

    override fun setStoreVersionLimit(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ENQUIRY_ENABLED, value).apply()
    }

    /**
     * appPrefs PREF_KEY_RESTRICT_SCREEN_CAST with 0, not -1, as the default.
     */
    override fun getLastUploadedId(): Int {
        return appPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST, 0)
    }

    override fun setLastUploadedId(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_RESTRICT_SCREEN_CAST, value).apply()
    }

    /**
     * Stored under PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID; -1 when absent.
     */
    override fun getStoreFlags(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, -1)
    }

    override fun setStoreFlags(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value).apply()
    }

    /**
     * appPrefs PREF_KEY_SEND_SMS_ENABLED_STATUS; -1 when absent.
     */
    override fun getStoreSizeLimit(): Int {
        return appPrefs.getInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, -1)
    }

    override fun setStoreSizeLimit(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, value).apply()
    }

    /**
     * appPrefs PREF_KEY_IS_POSTFIX; getCourseOrder returns 0 when absent.
     */
    override fun setCourseOrder(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_POSTFIX, value).apply()
    }

    override fun getCourseOrder(): Int {
        return appPrefs.getInt(PREF_KEY_IS_POSTFIX, 0)
    }

    /**
     * Reads PREF_KEY_USER_CREATED_DATE, written by setTimeZone; an empty string when absent.
     */
    override fun getTimeZone(): String? {
        return userPrefs.getString(PREF_KEY_USER_CREATED_DATE, "")
    }

    override fun setTimeZone(value: String?) {
        userPrefs.edit().putString(PREF_KEY_USER_CREATED_DATE, value).apply()
    }

    /**
     * Returns the date pattern setAppDateFormat saved, or "dd MMM yyyy" when none is stored,
     * including after a null was written.
     */
    override fun getCurrentTheme(): String? {
        return appPrefs.getString(PREF_KEY_APP_DATE_FORMAT, "dd MMM yyyy")
    }

    override fun setAppDateFormat(value: String?) {
        appPrefs.edit().putString(PREF_KEY_APP_DATE_FORMAT, value).apply()
    }

    /**
     * appPrefs PREF_KEY_APK_INSTALLED_APP_VERSION, the entry getInstalledAppVersion and
     * getThemeName both read.
     */
    override fun setThemeName(value: String?) {
        appPrefs.edit().putString(PREF_KEY_APK_INSTALLED_APP_VERSION, value).apply()
    }

    override fun getInstalledAppVersion(): String? {
        return appPrefs.getString(PREF_KEY_APK_INSTALLED_APP_VERSION, null)
    }

    /**
     * appPrefs PREF_KEY_ORG_COLOR; survives clearGuestCache.
     */
    override fun setPreferredLanguage(value: String?) {
        appPrefs.edit().putString(PREF_KEY_ORG_COLOR, value).apply()
    }

    /**
     * PREF_KEY_PIP with a true default; written by setTutorialDone and setNotified.
     */
    override fun isNotified(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_PIP, true)
    }

    /**
     * appPrefs PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, written by both setScheduleDotHashMap and
     * setBatchKey; an empty string when absent.
     */
    override fun getBatchKey(): String? {
        return appPrefs.getString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, "")
    }

    override fun setScheduleDotHashMap(value: String?) {
        appPrefs.edit().putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, value).apply()
    }

    override fun setBatchKey(value: String?) {
        appPrefs.edit().putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, value).apply()
    }

    /**
     * PREF_KEY_YOUTUBE_HTML_SCRIPT, written by setUserRole and by saveLoginDetails.
     */
    override fun getUserRole(): String? {
        return userPrefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, null)
    }

    override fun setUserRole(value: String?) {
        userPrefs.edit().putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, value).apply()
    }

    /**
     * Writes appPrefs PREF_KEY_IS_WEB_STORE_ENABLED, so getSelectedTab returns this value.
     */
    override fun setUserRoleId(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_WEB_STORE_ENABLED, value).apply()
    }

    override fun setOverviewIndex(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value).apply()
    }

    /**
     * The !! never fires because an absent key yields the empty default; setChannelEnabled with an
     * empty string removes this entry and leads here.
     */
    override fun getOverviewSubtitle(): String {
        return userPrefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!
    }

    /**
     * PREF_KEY_UTM_DATA_SYNC, written by setOnboardingDone; false when absent.
     */
    override fun isSignedIn(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)
    }

    override fun setOnboardingDone(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
    }

    /**
     * Stored under PREF_KEY_ORG_DRAWER_DATA_V2 and read back by getStoreDescription.
     */
    override fun setStoreDescription(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA_V2, value).apply()
    }

    /**
     * Stored under PREF_KEY_CURRENT_USER_NAME and read back by getSupportEmail.
     */
    override fun setSupportEmail(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, value).apply()
    }

    override fun getSupportEmail(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null)
    }

    /**
     * Writes PREF_KEY_VIEW_TUTOR_NAME in userPrefs.
     */
    override fun setViewTutorName(value: String?) {
        userPrefs.edit().putString(PREF_KEY_VIEW_TUTOR_NAME, value).apply()
    }

    override fun getStoreDescription(): String? {
        return userPrefs.getString(PREF_KEY_ORG_DRAWER_DATA_V2, null)
    }

    /**
     * Stored under PREF_KEY_CURRENT_USER_BIO and read back by getStoreTitle.
     */
    override fun setStoreTitle(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_BIO, value).apply()
    }

    /**
     * Writes PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, the entry setStoreDescriptionKey also writes and
     * getStoreDescriptionKey reads.
     */
    override fun setStoreTitleKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, value).apply()
    }

    /**
     * Same key as isUserPermissionAccepted but with a true default: while the entry is absent the
     * two return opposite values, and once setStoreFeatured stores a value both return it.
     */
    override fun isStoreFeatured(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, true)
    }

    override fun setStoreFeatured(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, value).apply()
    }

    /**
     * Reads the entry setStoreFeatured writes; false when absent.
     */
    override fun isUserPermissionAccepted(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)
    }

    override fun getStoreDescriptionKey(): String? {
        return userPrefs.getString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, null)
    }

    /**
     * Writes PREF_KEY_REMOVED_GUEST_TOKEN in userPrefs.
     */
    override fun setStoreLink(value: String?) {
        userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, value).apply()
    }

    /**
     * PREF_KEY_USER_SETTINGS_EMAIL with 0 as the default; written by setStoreRank.
     */
    override fun getStoreRank(): Int {
        return userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, 0)
    }

    /**
     * appPrefs PREF_KEY_IS_GENERIC_SHARE; survives clearGuestCache.
     */
    override fun setGenericShare(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_GENERIC_SHARE, value).apply()
    }

    override fun setStoreRank(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, value).apply()
    }

    /**
     * Long under PREF_KEY_OFFLINE_DELETION_DAYS, with 86400000 returned when it was never set or
     * the user file was cleared.
     */
    override fun getStoreLastOpenedDelay(): Long {
        return userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_DAYS, 86400000L)
    }

    override fun setStoreLastOpenedDelay(value: Long) {
        userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_DAYS, value).apply()
    }

    /**
     * 0 when absent; the value comes from setTabIndex.
     */
    override fun getCourseCount(): Int {
        return userPrefs.getInt(PREF_KEY_NEW_NOTI_COUNT, 0)
    }

    /**
     * appPrefs PREF_KEY_NEW_LIVE_SERVICE_ENABLED; -1 when absent.
     */
    override fun getUnreadCount(): Int {
        return appPrefs.getInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, -1)
    }

    override fun setUnreadCount(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, value).apply()
    }

    /**
     * PREF_KEY_IS_BATCH_FULL_PERMISSION; AppConstants.ApiValue.NO.value when absent.
     */
    override fun getFeedCount(): Int {
        return userPrefs.getInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, AppConstants.ApiValue.NO.value)
    }

    override fun setFeedCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, value).apply()
    }

    /**
     * Same entry as getViewImageUrl: while it is absent this returns "hh:mm aa" and
     * getViewImageUrl returns null.
     */
    override fun getFeedKey(): String? {
        return userPrefs.getString(PREF_KEY_VIEW_IMAGE_URL, "hh:mm aa")
    }

    override fun setFeedKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_VIEW_IMAGE_URL, value).apply()
    }

    override fun getViewImageUrl(): String? {
        return userPrefs.getString(PREF_KEY_VIEW_IMAGE_URL, null)
    }

    /**
     * PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, also written by saveBackupUserData as the
     * email.
     */
    override fun getFeedTitle(): String? {
        return userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, null)
    }

    override fun setFeedTitle(value: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, value).apply()
    }

    /**
     * Also written by saveBackupUserData as the mobile value.
     */
    override fun getBackupLastUsedNumber(): String? {
        return userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null)
    }

    override fun setBackupLastUsedNumber(value: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, value).apply()
    }

    /**
     * Six editors applied one after another, so a reader on another thread can catch some values
     * written and others not. The two zoom values go into userPrefs, while setFcmToken and
     * setUserName keep those key names in appPrefs, so getFcmToken and getUserName are unchanged
     * by this call. lastId is what getRoleId later returns.
     */
    override fun saveBackupUserData(
        userName: String?,
        email: String?,
        mobile: String?,
        zoomAccess: String?,
        zoomRefAccess: String?,
        lastId: Int
    ) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, userName).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, email).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, mobile).apply()
        userPrefs.edit().putString(PREF_KEY_ZOOM_ACCESS, zoomAccess).apply()
        userPrefs.edit().putString(PREF_KEY_ZOOM_REF_ACCESS, zoomRefAccess).apply()
        userPrefs.edit().putInt(PREF_KEY_CURRENT_LAST_ID, lastId).apply()
    }

    /**
     * Stored under PREF_KEY_CURRENT_PARENT_CHILDREN and read back by getLocale.
     */
    override fun setLocale(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, value).apply()
    }

    override fun getLocale(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)
    }

    /**
     * An empty string, not null, when no quality is stored.
     */
    override fun getLastSelectedQuality(): String? {
        return userPrefs.getString(PREF_LAST_SELECTED_QUALITY, "")
    }

    override fun setLastSelectedQuality(quality: String?) {
        userPrefs.edit().putString(PREF_LAST_SELECTED_QUALITY, quality).apply()
    }

    /**
     * An empty string when absent.
     */
    override fun getLastUsedEmailAddress(): String? {
        return userPrefs.getString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, "")
    }

    override fun setLastUsedEmailAddress(emailAddress: String?) {
        userPrefs.edit().putString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, emailAddress).apply()
    }

    /**
     * The video id is the preference name, so any userPrefs entry can be read this way; an entry
     * of another type under that name makes getInt throw ClassCastException. setTutorialStepFor
     * and setWindowSize write into the same namespace. 0 when absent.
     */
    override fun getBatchIndex(videoId: String?): Int {
        return userPrefs.getInt(videoId, 0)
    }

    /**
     * The id is used as the key unchanged, so an id equal to a named key's string overwrites that
     * entry with an Int.
     */
    override fun setBatchIndex(videoId: String, batchIndex: Int) {
        userPrefs.edit().putInt(videoId, batchIndex).apply()
    }

    /**
     * appPrefs PREF_KEY_DEFAULT_lANGUAGE with "en" as the fallback; survives clearGuestCache.
     */
    override fun getGuestId(): String? {
        return appPrefs.getString(PREF_KEY_DEFAULT_lANGUAGE, "en")
    }

    override fun setGuestId(guestId: String?) {
        appPrefs.edit().putString(PREF_KEY_DEFAULT_lANGUAGE, guestId).apply()
    }

    /**
     * appPrefs PREF_KEY_CURRENCY_SYMBOL; an empty string when absent.
     */
    override fun getGuestStatus(): String? {
        return appPrefs.getString(PREF_KEY_CURRENCY_SYMBOL, "")
    }

    override fun setGuestStatus(guestStatus: String?) {
        appPrefs.edit().putString(PREF_KEY_CURRENCY_SYMBOL, guestStatus).apply()
    }

    /**
     * appPrefs PREF_KEY_SESSION_TOKEN; setSessionToken writes the same entry, so the later of the
     * two setters wins.
     */
    override fun getGuestAccessToken(): String? {
        return appPrefs.getString(PREF_KEY_SESSION_TOKEN, null)
    }

    override fun setGuestAccessToken(accessToken: String?) {
        appPrefs.edit().putString(PREF_KEY_SESSION_TOKEN, accessToken).apply()
    }

    /**
     * PREF_KEY_FCM_DEVICE_ID; an empty string when absent.
     */
    override fun getWatchHistoryKey(): String? {
        return userPrefs.getString(PREF_KEY_FCM_DEVICE_ID, "")
    }

    override fun setWatchHistoryKey(value: String?) {
        userPrefs.edit().putString(PREF_KEY_FCM_DEVICE_ID, value).apply()
    }

    /**
     * A fresh or cleared user file reads as MODE_LOGGED_OUT.type, the same int setAppTheme(null)
     * stores.
     */
    override fun getLoggedInMode(): Int {
        return userPrefs.getInt(PREF_KEY_USER_LOGGED_IN_MODE, AppConstants.LoggedInMode.MODE_LOGGED_OUT.type)
    }

    /**
     * Returns false when the key has never been written, including right after clearGuestCache.
     */
    override fun isLoggedIn(): Boolean {
        // Stored under PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, which setLoggedIn writes;
        // getLoggedInMode keeps its own int under another key, so the two can disagree.
        return userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, false)
    }

    override fun setLoggedIn(loggedIn: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, loggedIn).apply()
    }

    /**
     * Writes PREF_KEY_IS_USER_SIGNUP, the flag isPollActive reads and setPollActive also writes.
     */
    override fun setWatermarkEnabled(watermarkEnabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_USER_SIGNUP, watermarkEnabled).apply()
    }

    /**
     * Stored under ENQUIRY_CARETAKER_TUTOR_ID and read back by getTutorialStep with -1 as the
     * default.
     */
    override fun setTutorialStep(step: Int) {
        userPrefs.edit().putInt(ENQUIRY_CARETAKER_TUTOR_ID, step).apply()
    }

    /**
     * appPrefs PREF_KEY_WEB_STORE_URL; null when absent.
     */
    override fun getOfflineCountKey(): String? {
        return appPrefs.getString(PREF_KEY_WEB_STORE_URL, null)
    }

    override fun setOfflineCountKey(devicer: String?) {
        appPrefs.edit().putString(PREF_KEY_WEB_STORE_URL, devicer).apply()
    }

    /**
     * Stored in appPrefs under PREF_KEY_AMS_SESSION_ID, so it survives clearGuestCache, unlike the
     * userPrefs entry setStoreLabel writes under PREF_KEY_REFRESH_TOKEN.
     */
    override fun setRefreshToken(refreshToken: String?) {
        appPrefs.edit().putString(PREF_KEY_AMS_SESSION_ID, refreshToken).apply()
    }

    override fun getRefreshToken(): String? {
        return appPrefs.getString(PREF_KEY_AMS_SESSION_ID, null)
    }

    /**
     * Removes every userPrefs entry, including numeric and caller-chosen names from setWindowSize,
     * setBatchIndex, setTutorialStepFor and setLiveValue; appPrefs is left as it is. apply()
     * empties the in-memory map at once, so reads right after this see defaults.
     */
    override fun clearGuestCache() {
        userPrefs.edit().clear().apply()
    }

    /**
     * No try around the parse: a missing entry gives null, a stored "null" gives null, and
     * malformed text throws to the caller.
     */
    override fun getUtmModel(): UtmModel? {
        return gson.fromJson(userPrefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java)
    }

    /**
     * Null is ignored and keeps the previous time.
     */
    override fun setLastSyncTime(lastSyncTime: Long?) {
        lastSyncTime?.let { userPrefs.edit().putLong(PREF_KEY_ORG_CREATED_DATE_V2, it).apply() }
    }

    /**
     * Declared nullable but always returns a Long: 0 when nothing was stored.
     */
    override fun getLastSyncTime(): Long? {
        return userPrefs.getLong(PREF_KEY_ORG_CREATED_DATE_V2, 0)
    }

    /**
     * Two applied editors: the first removes any entry under this key, whatever its type, and the
     * second puts the Long. A null argument throws at !! after the removal has already taken
     * effect, leaving the key absent.
     */
    override fun setStoreSyncTime(lastSyncTime: Long?) {
        userPrefs.edit()
            .remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY)
            .apply()
        userPrefs.edit()
            .putLong(
                PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, lastSyncTime!!
            )
            .apply()
    }

    /**
     * PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, the entry getShouldShowUpdateUiHome also reads; this
     * one returns an empty string when absent, the other null.
     */
    override fun getInstituteName(): String? {
        return userPrefs.getString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, "")
    }

    override fun setInstituteName(instituteName: String?) {
        userPrefs.edit().putString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, instituteName).apply()
    }

    override fun getShouldShowUpdateUiHome(): String? {
        return userPrefs.getString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, null)
    }

    /**
     * Writes PREF_KEY_TOOLTIP_DATE, which getParentCurrency reads back.
     */
    override fun setAvatarUrl(imageUrl: String?) {
        userPrefs.edit().putString(PREF_KEY_TOOLTIP_DATE, imageUrl).apply()
    }

    /**
     * Writes PREF_KEY_CURRENT_USER_DOB, read by getHelpVideoTitle and getUploadPath.
     */
    override fun setHelpVideoTitle(helpVideoTitle: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_DOB, helpVideoTitle).apply()
    }

    override fun getHelpVideoTitle(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, "")
    }

    /**
     * PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, written by setTutorPremiumType; null when absent.
     */
    override fun getTutorPremiumType(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, null)
    }

    override fun setTutorPremiumType(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, value).apply()
    }

    /**
     * Null and empty lists are dropped, so getHelpVideos keeps returning the last non-empty list
     * until clearGuestCache.
     */
    override fun setHelpVideos(videos: ArrayList<HelpVideoData>?) {
        videos?.takeIf { it.isNotEmpty() }?.let {
            userPrefs.edit().putString(PREF_KEY_HELP_VIDEOS, gson.toJson(videos)).apply()
        }
    }

    /**
     * Int under PREF_KEY_IS_ACTIVE_SUBSCRIBER in userPrefs, cleared with the rest of the user
     * file.
     */
    override fun setActiveSubscriber(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, value).apply()
    }

    /**
     * 0 when nothing has been stored.
     */
    override fun getFlexibleUpdateDismissTime(): Long {
        return userPrefs.getLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, 0L)
    }

    override fun setFlexibleUpdateDismissTime(value: Long) {
        userPrefs.edit().putLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, value).apply()
    }

    /**
     * Gson writes the Long map keys as JSON object names, e.g. a map of 7 to "a" becomes
     * {"7":"a"}; getRoadblockDataMap turns the names back into Long keys.
     */
    override fun setRoadblockDataMap(data: Map<Long, String>) {
        appPrefs.edit().putString(PREF_KEY_ROADBLOCK_DATA_MAP, gson.toJson(data)).apply()
    }

    /**
     * The TypeToken for HashMap<Long, String> makes Gson convert each JSON name such as "7" into a
     * Long key.
     */
    override fun getRoadblockDataMap(): Map<Long, String> {
        val typeOutput = object : TypeToken<HashMap<Long, String>>() {}.type
        val mapStr: CharSequence? = appPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, "")
        // Missing or empty text yields a fresh empty HashMap, so callers never get null; any other
        // text is parsed without a try, so malformed JSON throws.
        val map: Map<Long, String> = if (mapStr.isNullOrEmpty()) {
            HashMap()
        } else {
            // Reads the preference a second time instead of reusing mapStr; both reads return the
            // same in-memory value.
            gson.fromJson(appPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, ""), typeOutput)
        }
        return map
    }

    /**
     * data!! throws on null before anything is written. An empty string removes both the
     * subscriber text and its flag; any other text is stored with channelEnabled as the flag, each
     * through its own applied editor.
     */
    override fun setChannelEnabled(data: String?, channelEnabled: Boolean) {
        if (data!!.isEmpty()) {
            userPrefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            userPrefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()
        } else {
            userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, data).apply()
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, channelEnabled).apply()
        }
    }

    /**
     * Delegates so both setter names write the same cached entry.
     */
    override fun setFetchCardsResponse(model: FetchCardsResponseModel?) {
        setWelleNia(model)
    }

    /**
     * Writes PREF_KEY_SELECTED_BATCH_ID; getBatchIdRaw reads PREF_KEY_BATCH_ID_PREF, a different
     * entry.
     */
    override fun setSelectedBatchId(batchId: Int) {
        userPrefs.edit().putInt(PREF_KEY_SELECTED_BATCH_ID, batchId).apply()
    }

    override fun setSessionName(name: String?) {
        userPrefs.edit().putString(PREF_KEY_SESSION_NAME, name).apply()
    }

    /**
     * Returns what setOrgLogoUrl stored; null when absent.
     */
    override fun getOrgLogoUrl(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, null)
    }

    /**
     * -1 when absent; PREF_KEY_ORG_VERSION has no setter in this class.
     */
    override fun getOrgVersion(): Int {
        return userPrefs.getInt(PREF_KEY_ORG_VERSION, -1)
    }

    /**
     * Reads the entry setTabCount writes; -1 when absent.
     */
    override fun getTabCount(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)
    }

    /**
     * userPrefs PREF_KEY_CHAT_UNREAD_COUNT, written by setChatUnreadCount; unrelated to
     * getChatUnread in appPrefs.
     */
    override fun getChatUnreadCount(): Int {
        return userPrefs.getInt(PREF_KEY_CHAT_UNREAD_COUNT, -1)
    }

    /**
     * Float with -1f when absent; setPlaybackSpeed writes it with putFloat.
     */
    override fun getPlaybackSpeed(): Float {
        return userPrefs.getFloat(PREF_KEY_PLAYBACK_SPEED, -1f)
    }

    override fun getEmbedCode(): String? {
        return userPrefs.getString(PREF_KEY_EMBED_CODE, null)
    }

    override fun getPollVoteCount(): Int {
        return userPrefs.getInt(PREF_KEY_POLL_VOTE_COUNT, -1)
    }

    override fun setPollStep(step: Int) {
        userPrefs.edit().putInt(PREF_KEY_POLL_STEP, step).apply()
    }

    /**
     * Reads the flag setDarkMode writes; false when absent.
     */
    override fun isDarkModeOn(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, false)
    }

    override fun getUrlKey(): String? {
        return userPrefs.getString(PREF_KEY_URL_KEY, null)
    }

    override fun setLastActiveMillis(millis: Long) {
        userPrefs.edit().putLong(PREF_KEY_LAST_ACTIVE_MILLIS, millis).apply()
    }

    /**
     * Writes PREF_KEY_POLL_OPTIONS_LABEL, which getPollOptionsLabel reads; setOptionsLabel writes
     * PREF_KEY_OPTIONS_LABEL, a different entry.
     */
    override fun setPollOptionLabel(text: String?) {
        userPrefs.edit().putString(PREF_KEY_POLL_OPTIONS_LABEL, text).apply()
    }

    /**
     * Read back by getLoginType with -1 as the default.
     */
    override fun setLoginType(type: Int) {
        userPrefs.edit().putInt(PREF_KEY_LOGIN_TYPE, type).apply()
    }

    override fun setDeviceToken(token: String?) {
        userPrefs.edit().putString(PREF_KEY_DEVICE_TOKEN, token).apply()
    }

    override fun getStudentCount(): Int {
        return userPrefs.getInt(PREF_KEY_STUDENT_COUNT, -1)
    }

    override fun getOnboardingKey(): String? {
        return userPrefs.getString(PREF_KEY_ONBOARDING_KEY, null)
    }

    override fun getLabel(): String? {
        return userPrefs.getString(PREF_KEY_LABEL, null)
    }

    /**
     * Null leaves the stored map unchanged. Gson writes the Long keys as text.
     */
    override fun setVideoTitles(titles: Map<Long, String>?) {
        // The JSON replaces the previous map whole; entries are not merged.
        titles?.let {
            userPrefs.edit().putString(PREF_KEY_VIDEO_TITLES, gson.toJson(it)).apply()
        }
    }

    override fun getPdfId(): String? {
        return userPrefs.getString(PREF_KEY_PDF_ID, null)
    }

    override fun getBatchCount(): Int {
        return userPrefs.getInt(PREF_KEY_BATCH_COUNT, -1)
    }

    /**
     * Read back by getDisplayName; null removes the entry.
     */
    override fun setDisplayName(name: String?) {
        userPrefs.edit().putString(PREF_KEY_DISPLAY_NAME, name).apply()
    }

    override fun setScrollPosition(pos: Int) {
        userPrefs.edit().putInt(PREF_KEY_SCROLL_POSITION, pos).apply()
    }

    override fun getPollResultKey(): String? {
        return userPrefs.getString(PREF_KEY_POLL_RESULT_KEY, null)
    }

    override fun setReferralCode(code: String?) {
        userPrefs.edit().putString(PREF_KEY_REFERRAL_CODE, code).apply()
    }

    override fun setCurrencyCode(code: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENCY_CODE, code).apply()
    }

    override fun setSyncProgress(progress: Int) {
        userPrefs.edit().putInt(PREF_KEY_SYNC_PROGRESS, progress).apply()
    }

    override fun getStreamId(): String? {
        return userPrefs.getString(PREF_KEY_STREAM_ID, null)
    }

    /**
     * getLastTabId reads this entry with -1 as the default.
     */
    override fun setLastTabId(tabId: Int) {
        userPrefs.edit().putInt(PREF_KEY_LAST_TAB_ID, tabId).apply()
    }

    override fun isProfileComplete(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_PROFILE_COMPLETE, false)
    }

    /**
     * saveLoginDetails writes the same entry, and getBatchIdRaw reads it.
     */
    override fun setBatchIdPref(batchId: Int) {
        userPrefs.edit().putInt(PREF_KEY_BATCH_ID_PREF, batchId).apply()
    }

    override fun setViewMode(modeIndex: Int) {
        userPrefs.edit().putInt(PREF_KEY_VIEW_MODE, modeIndex).apply()
    }

    override fun setTabPosition(pos: Int) {
        userPrefs.edit().putInt(PREF_KEY_TAB_POSITION, pos).apply()
    }

    /**
     * 0 when absent; setStudentLastSeen writes it with putLong.
     */
    override fun getStudentLastSeen(): Long {
        return userPrefs.getLong(PREF_KEY_STUDENT_LAST_SEEN, 0L)
    }

    override fun setMaxVideoSize(sizeBytes: Int) {
        userPrefs.edit().putInt(PREF_KEY_MAX_VIDEO_SIZE, sizeBytes).apply()
    }

    /**
     * Writes the logged-in mode under the key setLoggedInMode uses; null stores MODE_LOGGED_OUT.
     */
    override fun setAppTheme(mode: AppConstants.LoggedInMode?) {
        // The ?: picks MODE_LOGGED_OUT before .type is read, so the int stored for a null mode
        // equals getLoggedInMode's own default.
        userPrefs.edit().putInt(
            PREF_KEY_USER_LOGGED_IN_MODE,
            (mode ?: AppConstants.LoggedInMode.MODE_LOGGED_OUT).type
        ).apply()
    }

    override fun isEditAllowed(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_EDIT_ALLOWED, false)
    }

    override fun getPollOptionsLabel(): String? {
        return userPrefs.getString(PREF_KEY_POLL_OPTIONS_LABEL, null)
    }

    override fun setPollAnswer(answer: String?) {
        userPrefs.edit().putString(PREF_KEY_POLL_ANSWER, answer).apply()
    }

    /**
     * Same appPrefs entry as setGuestAccessToken.
     */
    override fun setSessionToken(token: String?) {
        appPrefs.edit().putString(PREF_KEY_SESSION_TOKEN, token).apply()
    }

    /**
     * Delegates to setPhoneNum, so both names write PREF_KEY_CURRENT_USER_MOBILE.
     */
    override fun setPhoneNumber(phone: String?) {
        setPhoneNum(phone)
    }

    override fun getSubtitle(): String? {
        return userPrefs.getString(PREF_KEY_SUBTITLE, null)
    }

    /**
     * Reverses setVideoTitles: {"7":"Intro"} gives a map of 7L to "Intro". A missing entry gives
     * null, and the parse has no try around it.
     */
    override fun getVideoTitles(): Map<Long, String>? {
        val typeOutput = object : TypeToken<HashMap<Long, String>>() {}.type
        return gson.fromJson(userPrefs.getString(PREF_KEY_VIDEO_TITLES, ""), typeOutput)
    }

    /**
     * Returns what setBatchIdPref or saveLoginDetails stored; -1 when absent.
     */
    override fun getBatchIdRaw(): Int {
        return userPrefs.getInt(PREF_KEY_BATCH_ID_PREF, -1)
    }

    override fun setDownloadLimit(limit: Int) {
        userPrefs.edit().putInt(PREF_KEY_DOWNLOAD_LIMIT, limit).apply()
    }

    override fun getOptionLabel(): String? {
        return userPrefs.getString(PREF_KEY_OPTION_LABEL, null)
    }

    override fun setStoreVersion(version: String?) {
        userPrefs.edit().putString(PREF_KEY_STORE_VERSION, version).apply()
    }

    override fun setLanguageIndex(index: Int) {
        userPrefs.edit().putInt(PREF_KEY_LANGUAGE_INDEX, index).apply()
    }

    override fun getAnswerKey(): String? {
        return userPrefs.getString(PREF_KEY_ANSWER_KEY, null)
    }

    /**
     * Returns what setTutorialStep stored; setTutorialStepFor writes under caller-chosen names
     * instead.
     */
    override fun getTutorialStep(): Int {
        return userPrefs.getInt(ENQUIRY_CARETAKER_TUTOR_ID, -1)
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_ANALYTICS_ENABLED, enabled).apply()
    }

    override fun setBannerIndex(index: Int) {
        userPrefs.edit().putInt(PREF_KEY_BANNER_INDEX, index).apply()
    }

    override fun getAnswerValue(): String? {
        return userPrefs.getString(PREF_KEY_ANSWER_VALUE, null)
    }

    override fun getMinAppVersion(): Int {
        return userPrefs.getInt(PREF_KEY_MIN_APP_VERSION, -1)
    }

    override fun getPoll(): String? {
        return userPrefs.getString(PREF_KEY_POLL, null)
    }

    override fun getVoted(): String? {
        return userPrefs.getString(PREF_KEY_VOTED, null)
    }

    override fun setCrashReportingEnabled(enabled: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_CRASH_REPORTING_ENABLED, enabled).apply()
    }

    override fun setCourseId(courseId: Int) {
        userPrefs.edit().putInt(PREF_KEY_COURSE_ID, courseId).apply()
    }

    override fun setStoreLimit(limit: Int) {
        userPrefs.edit().putInt(PREF_KEY_STORE_LIMIT, limit).apply()
    }

    override fun getFcmUserId(): Int {
        return userPrefs.getInt(PREF_KEY_FCM_USER_ID, -1)
    }

    /**
     * appPrefs PREF_KEY_APP_TIME_FORMAT, the entry setOrgName writes.
     */
    override fun getOrgName(): String? {
        return appPrefs.getString(PREF_KEY_APP_TIME_FORMAT, null)
    }

    override fun getStudioName(): String? {
        return userPrefs.getString(PREF_KEY_STUDIO_NAME, null)
    }

    override fun getFcmBatchId(): Int {
        return userPrefs.getInt(PREF_KEY_FCM_BATCH_ID, -1)
    }

    override fun setSortOrder(order: Int) {
        userPrefs.edit().putInt(PREF_KEY_SORT_ORDER, order).apply()
    }

    override fun getFcmRoleId(): Int {
        return userPrefs.getInt(PREF_KEY_FCM_ROLE_ID, -1)
    }

    override fun setStoreId(id: String?) {
        userPrefs.edit().putString(PREF_KEY_STORE_ID, id).apply()
    }

    override fun setGridColumns(columns: Int) {
        userPrefs.edit().putInt(PREF_KEY_GRID_COLUMNS, columns).apply()
    }

    override fun setStoreUpdateMillis(millis: Long) {
        userPrefs.edit().putLong(PREF_KEY_STORE_UPDATE_MILLIS, millis).apply()
    }

    override fun setLastSyncVersion(version: Int) {
        userPrefs.edit().putInt(PREF_KEY_GUEST_NOTIF_ENABLED, version).apply()
    }

    /**
     * Same appPrefs entry as getInstalledAppVersion, written by setThemeName.
     */
    override fun getThemeName(): String? {
        return appPrefs.getString(PREF_KEY_APK_INSTALLED_APP_VERSION, null)
    }

    override fun getGridSpanCount(): Int {
        return userPrefs.getInt(PREF_KEY_GRID_SPAN_COUNT, -1)
    }

    /**
     * Same entry as getPollVoteCount; -1 when absent.
     */
    override fun getVoteCount(): Int {
        return userPrefs.getInt(PREF_KEY_POLL_VOTE_COUNT, -1)
    }

    override fun getEventCount(): Int {
        return userPrefs.getInt(PREF_KEY_EVENT_COUNT, -1)
    }

    /**
     * appPrefs PREF_KEY_ORG_NAME, the entry setLanguageCode writes.
     */
    override fun getLanguageCode(): String? {
        return appPrefs.getString(PREF_KEY_ORG_NAME, null)
    }

    override fun getOptionIndex(): Int {
        return userPrefs.getInt(PREF_KEY_OPTION_INDEX, -1)
    }

    override fun getDownloadLimit(): Int {
        return userPrefs.getInt(PREF_KEY_DOWNLOAD_LIMIT, -1)
    }

    override fun setStudentCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_STUDENT_COUNT, count).apply()
    }

    override fun setBatchCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_BATCH_COUNT, count).apply()
    }

    /**
     * Same entry setStoreTitleKey writes.
     */
    override fun setStoreDescriptionKey(key: String?) {
        userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, key).apply()
    }

    override fun getUserEmail(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)
    }

    override fun setChatUnreadCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_CHAT_UNREAD_COUNT, count).apply()
    }

    override fun getUserMobile(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)
    }

    override fun getChatId(): String? {
        return userPrefs.getString(PREF_KEY_CHAT_ID, null)
    }

    override fun setSelectedBatchName(name: String?) {
        userPrefs.edit().putString(PREF_KEY_SELECTED_BATCH_NAME, name).apply()
    }

    override fun getChatTitle(): String? {
        return userPrefs.getString(PREF_KEY_CHAT_TITLE, null)
    }

    /**
     * Like setBatchIndex, the tag is the preference name, so getBatchIndex(tag) reads the step back.
     */
    override fun setTutorialStepFor(tag: String?, step: Int) {
        // A tag equal to a named key's string overwrites that entry with an Int, and that key's
        // own getter then throws ClassCastException if it reads another type.
        userPrefs.edit().putInt(tag, step).apply()
    }

    override fun getLoginType(): Int {
        return userPrefs.getInt(PREF_KEY_LOGIN_TYPE, -1)
    }

    override fun getCourseKey(): String? {
        return userPrefs.getString(PREF_KEY_COURSE_KEY, null)
    }

    override fun getTabPosition(): Int {
        return userPrefs.getInt(PREF_KEY_TAB_POSITION, -1)
    }

    override fun getDisplayName(): String? {
        return userPrefs.getString(PREF_KEY_DISPLAY_NAME, null)
    }

    override fun isPollVisible(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_POLL_VISIBLE, false)
    }

    override fun getScrollPosition(): Int {
        return userPrefs.getInt(PREF_KEY_SCROLL_POSITION, -1)
    }

    override fun getLastLoginMillis(): Long {
        return userPrefs.getLong(PREF_KEY_LAST_LOGIN_MILLIS, 0L)
    }

    override fun isFeedActive(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_FEED_ACTIVE, false)
    }

    /**
     * Writes PREF_KEY_IS_USER_SIGNUP, the flag isPollActive reads.
     */
    override fun setPollActive(active: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_USER_SIGNUP, active).apply()
    }

    /**
     * Delegates, so it keeps getPollResults' null-on-missing and null-on-error behavior.
     */
    override fun getPollResultsModel(): StudentPollResultsModel? {
        return getPollResults()
    }

    override fun getEventName(): String? {
        return userPrefs.getString(PREF_KEY_EVENT_NAME, null)
    }

    override fun isSessionActive(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_SESSION_ACTIVE, false)
    }

    override fun setMinAppVersion(version: Int) {
        userPrefs.edit().putInt(PREF_KEY_MIN_APP_VERSION, version).apply()
    }

    /**
     * Writes PREF_KEY_PIP, the flag isNotified reads.
     */
    override fun setNotified(notified: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_PIP, notified).apply()
    }

    override fun getBatchTime(): String? {
        return userPrefs.getString(PREF_KEY_BATCH_TIME, null)
    }

    override fun setUserMobile(mobile: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, mobile).apply()
    }

    override fun setCacheSize(size: Int) {
        userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT, size).apply()
    }

    override fun setFcmUserId(id: Int) {
        userPrefs.edit().putInt(PREF_KEY_FCM_USER_ID, id).apply()
    }

    override fun getSyncProgress(): Int {
        return userPrefs.getInt(PREF_KEY_SYNC_PROGRESS, -1)
    }

    override fun getBannerIndex(): Int {
        return userPrefs.getInt(PREF_KEY_BANNER_INDEX, -1)
    }

    override fun setFcmBatchId(id: Int) {
        userPrefs.edit().putInt(PREF_KEY_FCM_BATCH_ID, id).apply()
    }

    override fun setChatId(id: String?) {
        userPrefs.edit().putString(PREF_KEY_CHAT_ID, id).apply()
    }

    override fun setChatTitle(title: String?) {
        userPrefs.edit().putString(PREF_KEY_CHAT_TITLE, title).apply()
    }

    override fun setCourseKey(key: String?) {
        userPrefs.edit().putString(PREF_KEY_COURSE_KEY, key).apply()
    }

    override fun setFcmRoleId(id: Int) {
        userPrefs.edit().putInt(PREF_KEY_FCM_ROLE_ID, id).apply()
    }

    override fun getLanguageIndex(): Int {
        return userPrefs.getInt(PREF_KEY_LANGUAGE_INDEX, -1)
    }

    /**
     * Same entry as getPollResultKey.
     */
    override fun getResultKey(): String? {
        return userPrefs.getString(PREF_KEY_POLL_RESULT_KEY, null)
    }

    /**
     * Delegates to getWelleNia, so errors are logged and turned into null.
     */
    override fun getFetchCardsResponse(): FetchCardsResponseModel? {
        return getWelleNia()
    }

    override fun getAnswerOption(): String? {
        return userPrefs.getString(PREF_KEY_ANSWER_OPTION, null)
    }

    override fun setPlaybackSpeed(speed: Float) {
        userPrefs.edit().putFloat(PREF_KEY_PLAYBACK_SPEED, speed).apply()
    }

    override fun setPdfId(id: String?) {
        userPrefs.edit().putString(PREF_KEY_PDF_ID, id).apply()
    }

    override fun setPollResultKey(key: String?) {
        userPrefs.edit().putString(PREF_KEY_POLL_RESULT_KEY, key).apply()
    }

    override fun getViewMode(): Int {
        return userPrefs.getInt(PREF_KEY_VIEW_MODE, -1)
    }

    override fun getStartTime(): String? {
        return userPrefs.getString(PREF_KEY_START_TIME, null)
    }

    override fun getEndTime(): String? {
        return userPrefs.getString(PREF_KEY_END_TIME, null)
    }

    override fun setStreamId(id: String?) {
        userPrefs.edit().putString(PREF_KEY_STREAM_ID, id).apply()
    }

    /**
     * One editor, so all six values are applied together. The role, email, phone and batch id go
     * under the keys that setUserRole, setUserEmail, setPhoneNum and setBatchIdPref write.
     */
    override fun saveLoginDetails(
        userId: String?,
        role: String?,
        userType: String?,
        email: String?,
        phone: String?,
        batchId: Int
    ) {
        // A null argument removes that entry as part of the same apply.
        userPrefs.edit()
            .putString(PREF_KEY_LOGIN_USER_ID, userId)
            .putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, role)
            .putString(PREF_KEY_LOGIN_USER_TYPE, userType)
            .putString(PREF_KEY_CURRENT_USER_EMAIL, email)
            .putString(PREF_KEY_CURRENT_USER_MOBILE, phone)
            .putInt(PREF_KEY_BATCH_ID_PREF, batchId)
            .apply()
    }

    /**
     * getPollIndex reads this entry back.
     */
    override fun setPollIndex(index: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, index).apply()
    }

    override fun setOptionsLabel(label: String?) {
        userPrefs.edit().putString(PREF_KEY_OPTIONS_LABEL, label).apply()
    }

    override fun setSubtitle(subtitle: String?) {
        userPrefs.edit().putString(PREF_KEY_SUBTITLE, subtitle).apply()
    }

    override fun setOptionLabel(label: String?) {
        userPrefs.edit().putString(PREF_KEY_OPTION_LABEL, label).apply()
    }

    override fun getStoreTitle(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_USER_BIO, null)
    }

    override fun setEditAllowed(allowed: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_EDIT_ALLOWED, allowed).apply()
    }

    override fun setPollResultsModel(model: StudentPollResultsModel?) {
        setPollResults(model)
    }

    /**
     * Null leaves the stored time alone; unlike setStoreSyncTime, no removal runs first, and
     * getLastCheckedTime reads the result.
     */
    override fun setLastCheckedTime(time: Long?) {
        time?.let { userPrefs.edit().putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, it).apply() }
    }

    override fun setAnswerKey(key: String?) {
        userPrefs.edit().putString(PREF_KEY_ANSWER_KEY, key).apply()
    }

    override fun setOptionCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_OPTION_COUNT, count).apply()
    }

    override fun setAnswerValue(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ANSWER_VALUE, value).apply()
    }

    /**
     * The same as clearGuestCache: only userPrefs is cleared.
     */
    override fun clearCache() {
        clearGuestCache()
    }

    override fun setIndex(index: Int) {
        userPrefs.edit().putInt(PREF_KEY_INDEX, index).apply()
    }

    override fun setPoll(poll: String?) {
        userPrefs.edit().putString(PREF_KEY_POLL, poll).apply()
    }

    override fun getOptionCount(): Int {
        return userPrefs.getInt(PREF_KEY_OPTION_COUNT, -1)
    }

    override fun getIndex(): Int {
        return userPrefs.getInt(PREF_KEY_INDEX, -1)
    }

    override fun setVoted(voted: String?) {
        userPrefs.edit().putString(PREF_KEY_VOTED, voted).apply()
    }

    override fun getStoreLimit(): Int {
        return userPrefs.getInt(PREF_KEY_STORE_LIMIT, -1)
    }

    override fun setStudentLastSeen(millis: Long) {
        userPrefs.edit().putLong(PREF_KEY_STUDENT_LAST_SEEN, millis).apply()
    }

    override fun getGridColumns(): Int {
        return userPrefs.getInt(PREF_KEY_GRID_COLUMNS, -1)
    }

    override fun setPollVoteCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_POLL_VOTE_COUNT, count).apply()
    }

    override fun setUrlKey(key: String?) {
        userPrefs.edit().putString(PREF_KEY_URL_KEY, key).apply()
    }

    /**
     * Same appPrefs entry setUserRoleId writes and getSelectedTab reads.
     */
    override fun setSelectedTab(tab: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_WEB_STORE_ENABLED, tab).apply()
    }

    override fun setFeedActive(active: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_FEED_ACTIVE, active).apply()
    }

    override fun getLoginStep(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, -1)
    }

    /**
     * Same appPrefs entry as setStoreSize, so getDownloadCount and getStoreSize both return this
     * value.
     */
    override fun setDownloadCount(count: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_NEW_LOADER, count).apply()
    }

    override fun setEmbedCode(code: String?) {
        userPrefs.edit().putString(PREF_KEY_EMBED_CODE, code).apply()
    }

    /**
     * Writes PREF_KEY_ZOOM_SDK_SIGNATURE in userPrefs; getAccessToken reads it until
     * clearGuestCache.
     */
    override fun setAccessToken(token: String?) {
        userPrefs.edit().putString(PREF_KEY_ZOOM_SDK_SIGNATURE, token).apply()
    }

    /**
     * appPrefs entry, so the credits text survives clearGuestCache.
     */
    override fun setCreditsTitle(title: String?) {
        appPrefs.edit().putString(PREF_KEY_CREDITS_TITLE, title).apply()
    }

    override fun setCreditsMessage(message: String?) {
        appPrefs.edit().putString(PREF_KEY_CREDITS_MESSAGE, message).apply()
    }

    /** The key setReminderHour writes. */
    override fun getCurrentUserId(): Int {
        return userPrefs.getInt(PREF_KEY_CURRENT_USER_ID, -1)
    }

    /** The key setActiveSubscriber writes. */
    override fun getActiveSubscriber(): Int {
        return userPrefs.getInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, AppConstants.ApiValue.NO.value)
    }

    /**
     * PREF_KEY_ORG_ID, written by setOrganizationId; separate from the entry setOrgId and
     * getOrgIdValue use.
     */
    override fun getOrganizationId(): Int {
        return userPrefs.getInt(PREF_KEY_ORG_ID, -1)
    }

    override fun setOrganizationId(orgId: Int) {
        userPrefs.edit().putInt(PREF_KEY_ORG_ID, orgId).apply()
    }

    override fun getOrgCode(): String? {
        return userPrefs.getString(PREF_KEY_ORG_CODE, null)
    }

    override fun setOrgCode(orgCode: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_CODE, orgCode).apply()
    }

    /**
     * Float with 0f when absent; setBalance writes it with putFloat.
     */
    override fun getBalance(): Float {
        return userPrefs.getFloat(PREF_KEY_BALANCE, 0f)
    }

    override fun setBalance(balance: Float) {
        userPrefs.edit().putFloat(PREF_KEY_BALANCE, balance).apply()
    }

    override fun isVerified(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_VERIFIED, false)
    }

    override fun setVerified(verified: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_VERIFIED, verified).apply()
    }

    override fun isFreeTrial(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_FREE_TRIAL, false)
    }

    override fun setFreeTrial(freeTrial: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_FREE_TRIAL, freeTrial).apply()
    }

    override fun isLocked(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_LOCKED, false)
    }

    override fun setLocked(locked: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_LOCKED, locked).apply()
    }

    /**
     * appPrefs with a true default, so the flag survives clearGuestCache; isFirstLaunch keeps a
     * separate flag in userPrefs.
     */
    override fun isFirstAppLaunch(): Boolean {
        return appPrefs.getBoolean(PREF_KEY_IS_FIRST_LAUNCH, true)
    }

    override fun setFirstAppLaunch(firstLaunch: Boolean) {
        appPrefs.edit().putBoolean(PREF_KEY_IS_FIRST_LAUNCH, firstLaunch).apply()
    }

    /**
     * 0 when absent, unlike most int getters here, which use -1.
     */
    override fun getPageCount(): Int {
        return userPrefs.getInt(PREF_KEY_PAGE_COUNT, 0)
    }

    override fun setPageCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_PAGE_COUNT, count).apply()
    }

    /**
     * userPrefs PREF_KEY_CART_COUNT with a 0 default; getCartCount reads a different entry in
     * appPrefs.
     */
    override fun getCartItemCount(): Int {
        return userPrefs.getInt(PREF_KEY_CART_COUNT, 0)
    }

    override fun setCartItemCount(count: Int) {
        userPrefs.edit().putInt(PREF_KEY_CART_COUNT, count).apply()
    }

    // batchdetail
    override fun getLastTabId(): Int = userPrefs.getInt(PREF_KEY_LAST_TAB_ID, -1)

    // live
    override fun getLiveValue(key: String): String? = userPrefs.getString(key, null)

    /**
     * The caller-chosen key shares userPrefs with every named key, so a key equal to one of the
     * companion strings overwrites that entry with a String.
     */
    override fun setLiveValue(key: String, value: String?) = userPrefs.edit().putString(key, value).apply()

    // marketing
    override fun getVideoViewCount(videoId: String): Int = userPrefs.getInt("video_view_count_$videoId", 0)

    /**
     * The key is the prefix plus the id, e.g. id "42" gives "video_view_count_42";
     * getVideoViewCount builds the same name and returns 0 until a count is stored. These entries
     * live in userPrefs, so clearGuestCache resets every count.
     */
    override fun setVideoViewCount(videoId: String, count: Int) = userPrefs.edit().putInt("video_view_count_$videoId", count).apply()
}
