/*
 * Stores each group callback from a flow as a local result message with type code 31. The message
 * is attributed to the action owner's jid and carries the localized decline text, then a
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

class DeclineCollector(
    private val wrChatInfoRepository: WeakReference<ChatInfoRepository>,
    private val wrContext: WeakReference<Context?>
) : FlowCollector<IMProtos.GroupCallBackInfo> {
    override suspend fun emit(value: IMProtos.GroupCallBackInfo) {
        // When the context was collected, the English fallback text is stored instead; a cleared
        // repository makes success null and skips the event.
        val success = wrChatInfoRepository.get()?.insertGroupResultMessage(
            31,
            value.groupID,
            value.msgID,
            value.actionOwner.jid,
            value.tm * 1000L,
            value.tmServerside,
            value.prevMsgtime,
            wrContext.get()?.getString(R.string.zm_deeplink_private_channel_decline_message_380105)
                ?: "You declined this user\\'s request to join channel"
        )
        if (success == true) {
            EventBus.getDefault().post(GroupMessageEvent(value.groupID, value.msgID))
        }
    }
}
