/*
 * Stand-in for the meeting host's list of messenger callback listeners (renamed us.zoom.proguard.IMCallbackManager): the
 * search manager's answers go to each listener.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMCallbackUI

class IMCallbackManager private constructor() {
    private val listeners = mutableListOf<IMCallbackUI.IIMCallbackUIListener>()
    fun addListener(listener: IMCallbackUI.IIMCallbackUIListener) { if (listener !in listeners) listeners.add(listener) }
    fun removeListener(listener: IMCallbackUI.IIMCallbackUIListener) { listeners.remove(listener) }
    /** Tells every listener, on a copy so a listener may remove itself. */
    fun notify(block: (IMCallbackUI.IIMCallbackUIListener) -> Unit) = listeners.toList().forEach(block)
    fun count(): Int = listeners.size

    companion object {
        private val instance = IMCallbackManager()
        @JvmStatic fun getInstance(): IMCallbackManager = instance
    }
}
