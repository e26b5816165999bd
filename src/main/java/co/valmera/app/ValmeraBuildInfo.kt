package co.valmera.app

import android.content.Context
import events.PollTimerHelper

/**
 * The installed build's details: its version name, as the package manager gives it. Its member
 * injector (app.injection.ValmeraBuildInfoMembersInjector) hands it [prefs].
 */
class ValmeraBuildInfo(private val context: Context) {

    @JvmField
    var prefs: PollTimerHelper? = null

    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
