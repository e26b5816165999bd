/*
 * Resolves the opt type for chat-app shortcuts, where requests below 65536 are logged and rejected
 * with 0 and the lazily created shortcuts service decides the rest. The request passes through
 * unchanged when chat-app shortcuts are enabled and either the session is unrestricted or the
 * service allows chat apps under restriction; otherwise the result is 0.
 */
package com.belrozo.videobox.view.adapter.composeBox.ops.impl

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.ShortcutsOptControl
import us.zoom.proguard.ShortcutsOptParam
import us.zoom.proguard.ShortcutsServiceFactory

class ChatAppShortcutsControl(
    private val inst: BaseMessengerInst,
    private val navContext: NavContext
) : ShortcutsOptControl {

    private val mService by lazy {
        ShortcutsServiceFactory.create(inst, navContext)
    }

    private val service get() = mService

    override fun resolveOptType(param: ShortcutsOptParam): Int {
        // chat app opt types start at 65536
        if (param.getOptType() < 65536) {
            ZMLog.e(toString(), "optType[${param.getOptType()}] is not matched with $this")
            return 0
        }

        if (!service.isChatAppsShortcutsEnabled()) {
            return 0
        }

        return if (param.isRestricted()) {
            if (service.canUseChatAppWhenRestricted()) param.getOptType() else 0
        } else {
            param.getOptType()
        }
    }
}
