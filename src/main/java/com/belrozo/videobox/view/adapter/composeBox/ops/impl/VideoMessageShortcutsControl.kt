/*
 * Resolves whether the video-message shortcut, opt type 8, is offered, returning 8 to show it or 0
 * to hide it. Any other opt type is logged and rejected, and ignore-checks skips every later test.
 */
package com.belrozo.videobox.view.adapter.composeBox.ops.impl

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.ShortcutsOptControl
import us.zoom.proguard.ShortcutsOptParam
import us.zoom.proguard.ShortcutsServiceFactory

class VideoMessageShortcutsControl(
    private val inst: BaseMessengerInst,
    private val iNav: NavContext
) : ShortcutsOptControl {

    private val mService by lazy {
        ShortcutsServiceFactory.create(inst, iNav)
    }

    private val service get() = mService

    override fun resolveOptType(param: ShortcutsOptParam): Int {
        if (param.getOptType() != 8) {
            ZMLog.e(toString(), "optType[${param.getOptType()}] is not matched with $this")
            return 0
        }

        if (param.shouldIgnoreChecks()) {
            return param.getOptType()
        }

        // Any one of these conditions hides the shortcut: file transfer is disabled, the contact
        // is a Zoom Room contact, the contact is external while a file transfer restriction is
        // set, video-message recording is off, or the file checker rejects .mp4. The file check
        // passes an empty jid for group sessions or when there is no contact, and the contact's
        // jid otherwise.
        if (inst.isFileTransferDisabled() ||
            (param.getContact() != null && param.getContact().isZoomRoomContact) ||
            ((inst.fileTransferRestriction != 0) && (param.getContact() != null && param.getContact().isExternalUser)) ||
            !inst.isEnableRecordVideoMessage ||
            !iNav.getFileChecker().isEnableFileType(
                null,
                ".mp4",
                if (service.isGroupSession(param.getSessionId()) || param.getContact() == null) "" else param.getContact().jid
            )
        ) {
            return 0
        }
        return param.getOptType()
    }
}
