/*
 * Stand-in for the meeting host's chat settings repository (renamed us.zoom.proguard.ZmMenuMessageRepository): answers from the messenger core, one per messenger instance.
 */
package us.zoom.proguard

class ZmMenuMessageRepository private constructor(private val inst: BaseMessengerInst) {
    fun isInviteExternalUsersEnabled(): Boolean = inst.zoomMessenger?.inviteExternalUsersEnabled ?: false
    companion object {
        private val repositories = HashMap<BaseMessengerInst, ZmMenuMessageRepository>()
        fun getInstance(inst: BaseMessengerInst): ZmMenuMessageRepository = repositories.getOrPut(inst) { ZmMenuMessageRepository(inst) }
    }
}
