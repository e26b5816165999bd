package app.ui.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.tutor.home.HomeActivity

/**
 * Opens the screen a server deeplink names: the screens the app's code names open their activity,
 * and what the home handles (API_REQUEST, BATCH_CODE, CHAT, ...) goes to the home as its deeplink;
 * MEETING_AUTH opens the meeting account's authorisation for the calling screen's result; any other screen is handed to this app as a VIEW intent (with paramOne as the "paramOne" extra),
 * ignored when no activity declares it.
 */
object DeeplinkNavigator {

    private val homeScreens = setOf("SCREEN_HOME", "SCREEN_STORE", "API_REQUEST", "PAYMENT_GATEWAYS", "TRIAL_CLASS",
        "BATCH_INVITE", "BATCH_CODE", "CHAT", "CART", "COUPON")

    /** The meeting account's authorisation: its code comes back as the meeting class picker's result (request 10001). */
    const val MEETING_AUTH = "MEETING_AUTH"

    @JvmStatic
    fun navigate(context: Context, deeplink: DeeplinkModel) {
        val screen = deeplink.screen ?: return
        if (screen == MEETING_AUTH && context is android.app.Activity) {
            context.startActivityForResult(Intent(context, com.belrozo.videobox.MeetingAuthorizationActivity::class.java),
                co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity.ZOOM_REQUEST_CODE)
            return
        }
        val home = if (context is HomeActivity) context.javaClass else HomeActivity::class.java
        val intent = when {
            screen == "COURSE_DETAILS" -> CourseDetailActivity.intent(context, deeplink.paramOne?.toIntOrNull() ?: return)
            screen == "SCREEN_MATERIAL" -> Intent(context, FreeResourcesActivity::class.java)
            screen == "UTIL_LOGIN_REGISTRATION" -> Intent(context, LoginLandingActivity::class.java)
            screen == "UTIL_APP_LAUNCH" -> Intent(context, KSplashActivity::class.java)
            screen in homeScreens -> Intent(context, home).putExtra(HomeActivity.EXTRA_DEEPLINK, deeplink)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(screen)).setPackage(context.packageName)
                .putExtra("paramOne", deeplink.paramOne)
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppUtils.logException(e)
        }
    }

    // batchlist
    /** Opens [deeplink] for a user of type [userType] (AppConstants.UserType). */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel, userType: Int? = null) = navigate(context, deeplink)

    /** Opens a help video; its data names only its placement type, which the screen is asked for. */
    @JvmStatic
    fun openHelpVideo(context: Context, helpVideo: HelpVideoData) =
        navigate(context, DeeplinkModel(screen = "HELP_VIDEO", paramOne = helpVideo.type))
    // login
    /** The access token deep links are opened with, renewed when a user signs in. */
    @Volatile
    var accessToken: String? = null
        private set

    @JvmStatic
    fun updateAccessToken(token: String?) {
        accessToken = token
    }

    /** The same token, as a refreshed sign-in saves it. */
    @JvmStatic
    fun saveToken(token: String) {
        updateAccessToken(token)
    }

    // notices
    /** Opens [deeplink] for [user] (the notification centre's received notifications). */
    @JvmStatic
    fun navigate(context: Context, deeplink: DeeplinkModel, user: co.valmera.app.data.model.base.UserBaseModel?) = navigate(context, deeplink)

    // store
    /** Opens a help video (the store's help entries), as [openHelpVideo]. */
    @JvmStatic
    fun navigate(context: Context, helpVideo: HelpVideoData) = openHelpVideo(context, helpVideo)
}
