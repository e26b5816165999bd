/*
 * Stand-in for the meeting host's team-chat compose-shortcuts screen (the concrete
 * com.belrozo.videobox.fragment.MMCustomizeComposeShortcutsFragment of the host): the team chat's messenger instance
 * and navigation context, and its menu rows. Opened through MMCustomizeComposeShortcutsFragment.show with this class's name.
 */
package com.belrozo.videobox.fragment

import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.NavContext
import us.zoom.proguard.ZmPictureAdapterBase

class IMCustomizeComposeShortcutsFragment : MMCustomizeComposeShortcutsFragment() {
    override fun getMessengerInst(): BaseMessengerInst = ChatMessengerInst.getInstance()

    override fun getNavContext(): NavContext = IMNavContext.getInstance()

    override fun createContextMenuAdapter(items: List<ContextMenuItem>): ZmPictureAdapterBase<ContextMenuItem> =
        object : ZmPictureAdapterBase<ContextMenuItem>(requireContext()) {}.apply { addAll(items) }
}
