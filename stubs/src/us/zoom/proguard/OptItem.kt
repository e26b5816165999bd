/*
 * Stand-in for the meeting host's compose-box option (renamed us.zoom.proguard.OptItem): its type (2 camera, 3 photo,
 * 4 screen share, 5 whiteboard, 6 phone call, 7 audio meeting, 8 video message, 9 file, 10 GIF, 12 customize,
 * 65536 and up a chat app), icon and label (a resource, or a chat app's name and picture) and the shortcut id it is
 * stored under.
 */
package us.zoom.proguard

class OptItem(
    val type: Int,
    val iconRes: Int,
    val labelRes: Int,
    val label: String?,
    val iconPath: String?,
    var shortcutId: String?,
    /** A chat app's shortcuts (threads' compose box). */
    val shortcuts: com.belrozo.videobox.ptapp.ZMsgProtos.OneChatAppShortcuts? = null,
) {
    /** The label to show: the given one, else the label resource. */
    fun getText(context: android.content.Context): String = label ?: if (labelRes != 0) context.getString(labelRes) else ""
}
