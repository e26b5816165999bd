package app.ui.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData

/**
 * Opens the screen a server deeplink names: its screen is handed to this app as a VIEW intent
 * (with paramOne as the "paramOne" extra); a screen that no activity declares is ignored.
 */
object DeeplinkNavigator {

    @JvmStatic
    fun navigate(context: Context, deeplink: DeeplinkModel) {
        val screen = deeplink.screen ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(screen))
            .setPackage(context.packageName)
            .putExtra("paramOne", deeplink.paramOne)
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
