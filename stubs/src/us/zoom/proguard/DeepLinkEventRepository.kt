/*
 * Stand-in for the meeting host's channel-link event repository (renamed us.zoom.proguard.DeepLinkEventRepository):
 * the link manager's join-request notices (DeepLinkV2ManagerUI.Notify_JoinRequest) as flows, by the
 * chat message type each becomes: 29 a request, 30 approved, 31 declined, 32 added.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos.GroupCallBackInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class DeepLinkEventRepository(private val inst: BaseMessengerInst) {
    val privateRequestFlow = MutableSharedFlow<GroupCallBackInfo>(extraBufferCapacity = 16)
    val approveFlow = MutableSharedFlow<GroupCallBackInfo>(extraBufferCapacity = 16)
    val declineFlow = MutableSharedFlow<GroupCallBackInfo>(extraBufferCapacity = 16)
    val addedFlow = MutableSharedFlow<GroupCallBackInfo>(extraBufferCapacity = 16)
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val listener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
        override fun Notify_JoinRequest(info: GroupCallBackInfo?, queryId: Int) {
            info ?: return
            val flow = when (queryId) { 29 -> privateRequestFlow; 30 -> approveFlow; 31 -> declineFlow; 32 -> addedFlow; else -> return }
            scope.launch { flow.emit(info) }
        }
    }

    open fun init() {
        inst.zoomMessenger?.deepLinkManager?.setNotifyRequestHandler()
        DeepLinkV2ManagerUI.getInstance().addListener(listener)
    }

    open fun release() = DeepLinkV2ManagerUI.getInstance().removeListener(listener)
}
