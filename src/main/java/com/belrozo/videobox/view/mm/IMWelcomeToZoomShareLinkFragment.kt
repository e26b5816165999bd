/*
 * Chat fragment that closes itself once a deep-link join request succeeds. It supplies app-wide
 * messenger, navigation and chat option singletons to ChatBaseFragment. In onViewCreated it
 * observes the join request result of the view model from getDeepLinkViewModel and calls dismiss
 * only for an unhandled event whose content is true.
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.Event
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.ZoomAppContext
import us.zoom.proguard.ChatOption
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.IMChatOption

class IMWelcomeToZoomShareLinkFragment : ChatBaseFragment() {
    companion object {
        const val TAG = "IMWelcomeToZoomShareLinkFragment"
        /**
         * Both ids are stored under literal string keys, and a null id is stored as null, so
         * anything reading them must use the same key text.
         */
        fun newInstance(sessionId: String?, linkId: String?): IMWelcomeToZoomShareLinkFragment {
            val args = Bundle()
            val fragment = IMWelcomeToZoomShareLinkFragment()
            args.putString("SESSION_ID_KEY", sessionId)
            args.putString("LINK_ID_KEY", linkId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getMessengerInst(): BaseMessengerInst {
        return ZoomAppContext.getInstance()
    }

    override fun getNavContext(): NavContext {
        return IMNavContext.getInstance()
    }

    override fun getChatOption(): ChatOption {
        return IMChatOption.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm: DeepLinkViewModel? = getDeepLinkViewModel()
        // Observing with viewLifecycleOwner ties updates to the view's lifetime; if the view model
        // is null, nothing is observed and this path never dismisses the fragment.
        vm?.joinRequestResult?.observe(viewLifecycleOwner, Observer<Event<Boolean>?> { actionEvent: Event<Boolean>? ->
            if (!ActivityUtils.isActivityDestroyed(context)) {
                if (actionEvent == null || actionEvent.hasBeenHandled) {
                    return@Observer
                }
                val canGoToChat: Boolean? = actionEvent.getContentIfNotHandled()
                // A null or false result leaves the fragment open.
                if (canGoToChat == null || !canGoToChat) {
                    return@Observer
                }
                dismiss()
            }
        })
    }
}
