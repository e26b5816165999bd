/*
 * Stores each group callback from a flow as a local group message with type code 32 and the
 * localized added-to-private-channel text. It then posts a GroupMessageEvent for that group and
 * message id on the default EventBus.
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

class AddedCollector(
    private val wrChatInfoRepository: WeakReference<ChatInfoRepository>,
    private val wrContext: WeakReference<Context?>
) : FlowCollector<IMProtos.GroupCallBackInfo> {
    override suspend fun emit(value: IMProtos.GroupCallBackInfo) {
        // The sender is the first buddy's jid; a null or empty list, or a null jid, gives an empty
        // string.
        val buddy = value.buddiesList.orEmpty().let {
            if (it.isEmpty()) {
                ""
            } else {
                it.firstOrNull()?.jid
            }
        }.orEmpty()
        val success = wrChatInfoRepository.get()?.insertGroupMessage(
            32,
            value.groupID,
            value.msgID,
            buddy,
            value.tm * 1000L,
            value.tmServerside,
            value.prevMsgtime,
            wrContext.get()?.getString(R.string.zm_deeplink_private_channel_added_message_380105) ?: ""
        )
        // success is null when the weakly held repository was collected, so no event is posted
        // then.
        if (success == true) {
            EventBus.getDefault().post(GroupMessageEvent(value.groupID, value.msgID))
        }
    }
}
