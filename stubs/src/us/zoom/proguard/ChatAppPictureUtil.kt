/*
 * Stand-in for the meeting host's chat-app shortcut pictures (renamed us.zoom.proguard.ChatAppPictureUtil): no app has one.
 */
package us.zoom.proguard

object ChatAppPictureUtil {
    @JvmStatic fun getShortCutPicture(inst: BaseMessengerInst, appId: Any?): String? = null
}
