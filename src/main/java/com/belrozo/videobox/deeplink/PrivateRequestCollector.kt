/*
 * Stores each group callback from a flow as a local group message with type code 29. The message
 * is attributed to the action owner's jid and carries the localized join-request text, then a
 * GroupMessageEvent is posted on the default EventBus.
 */
package com.belrozo.videobox.deeplink

import android.content.Context
import com.belrozo.videobox.ptapp.IMProtos
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.GroupMessageEvent
import us.zoom.videomeetings.R

class PrivateRequestCollector(
    private val wrChatInfoRepository: WeakReference<ChatInfoRepository>,
    private val wrContext: WeakReference<Context?>
) : FlowCollector<IMProtos.GroupCallBackInfo> {
    override suspend fun emit(value: IMProtos.GroupCallBackInfo) {
        // A collected context falls back to the English text; a collected repository leaves
        // success null, so nothing is posted.
        val success = wrChatInfoRepository.get()?.insertGroupMessage(
            29,
            value.groupID,
            value.msgID,
            value.actionOwner.jid,
            value.tm * 1000L,
            value.tmServerside,
            value.prevMsgtime,
            wrContext.get()?.getString(R.string.zm_deeplink_private_channel_request_message_380105)
                ?: "You received a request from this user to join this channel"
        )
        if (success == true) {
            EventBus.getDefault().post(GroupMessageEvent(value.groupID, value.msgID))
        }
    }
}
