/*
 * Stand-in for the meeting host's drafts wiring (renamed us.zoom.proguard.DraftsComponent): the repositories the drafts screen uses, one set per messenger instance.
 */
package us.zoom.proguard

import com.belrozo.videobox.repository.DraftsRepositoryImpl

class DraftsComponent private constructor(inst: BaseMessengerInst) {
    val draftsRepository: DraftRepository = DraftsRepositoryImpl(inst)
    val chatInfoRepository: ChatInfoRepository = ChatInfoRepository(inst)
    companion object {
        private val components = HashMap<BaseMessengerInst, DraftsComponent>()
        @JvmStatic fun get(inst: BaseMessengerInst): DraftsComponent = components.getOrPut(inst) { DraftsComponent(inst) }
    }
}
