/*
 * Waits for the invite-link callback and, once a link arrives, shows the share dialog for the
 * session on the fragment's activity, with that link and its ttl.
 */
package com.belrozo.videobox.deeplink

import androidx.fragment.app.Fragment
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener
import java.lang.ref.WeakReference
import us.zoom.proguard.InviteNavDialog

class InviteLinkListener(
    private val wrFragment: WeakReference<Fragment>,
    private val zmNavDialog: InviteNavDialog,
    private val sessionId: String,
) : DeepLinkV2ManagerUIListener() {
    override fun onInviteLinkCreated(
        link: String?,
        ttl: Long,
        result: Int,
    ) {
        // Unregistered first, so a null link or a collected fragment still ends the one-time
        // registration.
        DeepLinkV2ManagerUI.getInstance().removeListener(this)
        if (link == null) {
            return
        }
        val fragment = wrFragment.get() ?: return
        zmNavDialog.getShareInviteLinkDialog(
            sessionId,
            link,
            ttl
        ).show(fragment.requireActivity().supportFragmentManager)
    }
}
