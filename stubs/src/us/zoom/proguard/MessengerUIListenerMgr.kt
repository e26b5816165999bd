/*
 * Stand-in for the meeting host's list of messenger UI listeners (renamed us.zoom.proguard): the stand-in of the messenger core tells every listener added here of its changes.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IZoomMessengerUIListener

open class MessengerUIListenerMgr {
    val listeners = mutableListOf<IZoomMessengerUIListener>()
    fun addListener(listener: IZoomMessengerUIListener) { if (listener !in listeners) listeners.add(listener) }
    fun removeListener(listener: IZoomMessengerUIListener) { listeners.remove(listener) }
    /** Tells every listener, on a copy so a listener may remove itself. */
    fun notify(block: (IZoomMessengerUIListener) -> Unit) = listeners.toList().forEach(block)
}
