/*
 * Stand-in for the meeting host's chat screen base (com.belrozo.videobox.view.mm.ChatBaseFragment): a dialog fragment that is a UI element, with the messenger, navigation and options of its chat.
 */
package com.belrozo.videobox.view.mm

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import us.zoom.core.event.EventTaskManager
import us.zoom.core.event.IUIElement
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatOption
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.NavContext

abstract class ChatBaseFragment : DialogFragment(), IUIElement {
    private val eventTaskManager = EventTaskManager(this)

    abstract fun getChatOption(): ChatOption
    abstract fun getMessengerInst(): BaseMessengerInst
    abstract fun getNavContext(): NavContext

    /** Closes this fragment: a dialog is dismissed, a screen's only fragment finishes the screen. */
    fun finishFragment(animate: Boolean) {
        if (showsDialog) super.dismiss() else activity?.finish()
    }

    /** Type 1 is the host screen's own fragment manager. */
    fun getFragmentManagerByType(type: Int): FragmentManager? = if (type == 1) activity?.supportFragmentManager else childFragmentManager

    fun getNonNullEventTaskManagerOrThrowException(): EventTaskManager = eventTaskManager

    fun getDeepLinkViewModel(): DeepLinkViewModel? {
        val activity = activity ?: return null
        return ViewModelProvider(activity, DeepLinkViewModelFactory(DeepLinkRepository.getInstance(), getMessengerInst()))[DeepLinkViewModel::class.java]
    }
}
