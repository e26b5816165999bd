/*
 * Stand-in for the meeting host's chat-app shortcut pictures (renamed us.zoom.proguard.ChatAppPictureUtil): no app has one.
 */
package us.zoom.proguard

object ChatAppPictureUtil {
    @JvmStatic fun getShortCutPicture(inst: BaseMessengerInst, appId: Any?): String? = null
    // The avatar of a contact.
    @JvmStatic fun buildAvatarParams(info: com.belrozo.videobox.model.ZmBuddyMetaInfo): com.belrozo.videobox.view.AvatarView.ParamsBuilder =
        com.belrozo.videobox.view.AvatarView.ParamsBuilder(info.screenName ?: info.jid)
    // Compose shortcuts: pictures (GIFs) may be sent.
    @JvmStatic fun isEnabled(): Boolean = true
}
