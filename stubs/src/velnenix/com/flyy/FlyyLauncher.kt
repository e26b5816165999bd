/*
 * Stand-in for the rewards SDK's launcher (not served): the members the app calls. The SDK's
 * rewards, offers and wallet screens are outside code; opening one records which was asked for
 * ([lastOpened]) and says so in a toast.
 */
package velnenix.com.flyy

import android.content.Context
import android.widget.Toast
import velnenix.com.flyy.model.FlyyUIEvent

object FlyyLauncher {
    /** Told of the SDK's UI events when [callbackEnabled]. */
    fun interface Callback {
        fun a(event: FlyyUIEvent)
    }

    @JvmField var defaultUserId: String? = null
    @JvmField var callbackEnabled: Boolean = false
    @JvmField var callback: Callback? = null

    /** The section last opened: "rewards", "offers" or "wallet" (null: none yet). */
    @JvmField var lastOpened: String? = null

    @JvmStatic fun openRewards(context: Context) = open(context, "rewards")

    @JvmStatic fun openOffers(context: Context) = open(context, "offers")

    @JvmStatic fun openWallet(context: Context) = open(context, "wallet")

    private fun open(context: Context, section: String) {
        lastOpened = section
        FlyyUIEvent("open_$section").sendCallback()
        Toast.makeText(context, section, Toast.LENGTH_SHORT).show()
    }
}
