/*
 * Stand-in for the meeting host's compose-shortcuts service factory (renamed us.zoom.proguard.ShortcutsServiceFactory):
 * the service is the app's CustomizeComposeShortcutsRepository on the messenger core.
 */
package us.zoom.proguard

import com.belrozo.videobox.repository.CustomizeComposeShortcutsRepository

object ShortcutsServiceFactory {
    @JvmStatic fun create(inst: BaseMessengerInst, navContext: NavContext): ShortcutsService =
        CustomizeComposeShortcutsRepository(inst, navContext)
    @JvmStatic fun createInstance(inst: BaseMessengerInst, navContext: NavContext): ShortcutsService = create(inst, navContext)
}
