/*
 * Decides whether the audio-meeting compose shortcut is offered by resolving a requested opt type
 * of 6 or 7 to 6 when a call shortcut is supported for the session, to 7 when it is not, and to 0
 * to hide it. Any other opt type is logged and rejected. Ignore-checks returns the request
 * unchanged, while channels and restricted sessions get 0.
 */
package com.belrozo.videobox.view.adapter.composeBox.ops.impl

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.ShortcutsCallHelper
import us.zoom.proguard.ShortcutsOptControl
import us.zoom.proguard.ShortcutsOptParam
import us.zoom.proguard.ShortcutsServiceFactory

open class AudioMeetingShortcutsControl(
    private val inst: BaseMessengerInst,
    private val navContext: NavContext
) : ShortcutsOptControl {

    /**
     * The service is created on first use and reused for every later call.
     */
    private val mService by lazy {
        ShortcutsServiceFactory.create(inst, navContext)
    }

    private val service get() = mService

    override fun resolveOptType(param: ShortcutsOptParam): Int {
        if (param.getOptType() != 7 && param.getOptType() != 6) {
            ZMLog.e(toString(), "optType[${param.getOptType()}] is not matched with $this")
            return 0
        }

        if (param.shouldIgnoreChecks()) {
            return param.getOptType()
        }

        if (param.isChannel()) {
            return 0
        }

        if (param.isRestricted()) {
            return 0
        }

        return if (ShortcutsCallHelper.isCallShortcutSupported(service, param.getSessionId())) {
            6
        } else {
            7
        }
    }
}
