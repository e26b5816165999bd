/*
 * Stand-in for the meeting host's module service registry (renamed us.zoom.proguard.ZmServiceLocator):
 * the services by their interface. Held: the main service (the apps entry shown), the meeting service
 * (no multitasking; a web page it is asked to show is kept in webPagesShown; the video muted and the share paused
 * for a whiteboard share) and the apps service, which shows an app in the meeting or on the host's fragment
 * screen and keeps what it was asked.
 */
package us.zoom.proguard

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import us.zoom.module.api.IMainService
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.module.api.zapp.IZmZappService
import us.zoom.module.data.types.ZappProcessType

class ZmServiceLocator private constructor() {
    val services = mutableMapOf<Class<*>, Any>()
    /** The apps shown in the meeting, by their arguments. */
    val appsShownInConf = mutableListOf<Bundle>()
    var showZappEntry = true
    /** The web pages the meeting service was asked to show (their addresses). */
    val webPagesShown = mutableListOf<String?>()
    /** Canvas: whether the meeting service muted the video for a share, and paused the share. */
    var videoMutedForShare = false
    var sharePaused = false

    init {
        services[IMainService::class.java] = object : IMainService {
            override fun makeErrorMessage(res: Resources?): String = ""
            override fun isShowZappEntry(): Boolean = showZappEntry
        }
        services[IZmMeetingService::class.java] = object : IZmMeetingService {
            override fun isMultitaskEnabled(): Boolean = false
            override fun showWebPage(activity: android.app.Activity?, url: String?, title: String?) { webPagesShown.add(url) }
            override fun getToolbarHeight(owner: androidx.lifecycle.LifecycleOwner?): Int = 0
            override fun sinkInMuteVideo(owner: androidx.lifecycle.LifecycleOwner?, mute: Boolean) { videoMutedForShare = mute }
            override fun setSharePauseStateChange(owner: androidx.lifecycle.LifecycleOwner?, paused: Boolean) { sharePaused = paused }
        }
        services[IZmZappService::class.java] = object : IZmZappService {
            override fun getZappIconPath(activity: FragmentActivity?, appId: String?, callback: ZappIconCallback?) { callback?.onIconPath(null) }
            override fun getZappOpenSpecificAppArguments(process: ZappProcessType?, appId: String?, appName: String?): Bundle =
                Bundle().apply { putString("appId", appId); putString("appName", appName); putString("process", process?.name) }
            override fun showZappInConf(args: Bundle?): Boolean = args != null && appsShownInConf.add(args)
            override fun getMainZappFragmentClass(): String = "us.zoom.proguard.ZappFragment"
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<T>): T? = services[type] as T?
    fun <T> a(type: Class<T>): T? = getService(type)
    fun <T : Any> register(type: Class<T>, service: T) { services[type] = service }

    companion object {
        private val instance = ZmServiceLocator()
        @JvmStatic fun getInstance(): ZmServiceLocator = instance
        @JvmStatic fun a(): ZmServiceLocator = instance
    }
}
