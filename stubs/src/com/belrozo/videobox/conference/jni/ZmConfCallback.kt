/*
 * Stand-in for the meeting host's meeting-core callback hub (com.belrozo.videobox.conference.jni.ZmConfCallback, called
 * by the native core there): hands each download result to the outer listeners registered.
 */
package com.belrozo.videobox.conference.jni

class ZmConfCallback {
    private val listeners = mutableListOf<IZmConfCallback>()

    fun registerOuterListener(listener: IZmConfCallback) { listeners += listener }
    fun unregisterOuterListener(listener: IZmConfCallback) { listeners -= listener }

    fun onCustom3DAvatarAllElementsInAvatarDownloaded(result: Boolean, type: Int, index: Int) =
        listeners.toList().forEach { it.onCustom3DAvatarAllElementsInAvatarDownloaded(result, type, index) }

    fun onFaceMakeupDataDownloaded(result: Boolean, type: Int, index: Int, category: Int) =
        listeners.toList().forEach { it.onFaceMakeupDataDownloaded(result, type, index, category) }

    companion object {
        private val instance = ZmConfCallback()
        @JvmStatic fun getInstance() = instance
    }
}
