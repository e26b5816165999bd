/*
 * Stand-in for the meeting host's "a message's title bar was filled" listener (renamed us.zoom.proguard.OnMsgInfoViewUpdatedListener).
 */
package us.zoom.proguard

fun interface OnMsgInfoViewUpdatedListener {
    fun onMsgInfoViewUpdated(item: com.belrozo.videobox.view.mm.MMMessageItem)
}
