/*
 * Stand-in for the meeting host's chat link listener (renamed us.zoom.proguard.SessionListener).
 */
package us.zoom.proguard

import com.belrozo.msgapp.model.ChatProtEventType
import com.belrozo.msgapp.model.UrlLaunchErrorCode

fun interface SessionListener : us.zoom.core.interfaces.IListener {
    fun onSinkChatProtEvent(type: ChatProtEventType?, session: DeepLinkSession?, code: UrlLaunchErrorCode?)
}
