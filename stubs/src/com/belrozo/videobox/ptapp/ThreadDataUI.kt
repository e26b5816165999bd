/*
 * Stand-in for the meeting host's thread data notices (com.belrozo.videobox.ptapp.ThreadDataUI, native in the host).
 */
package com.belrozo.videobox.ptapp

open class ThreadDataUI {
    open class SimpleThreadDataUIListener {
        open fun OnGetThreadData(result: IMProtos.ThreadDataResult?) {}
    }
    private val listeners = mutableListOf<SimpleThreadDataUIListener>()
    fun addListener(l: SimpleThreadDataUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: SimpleThreadDataUIListener) { listeners.remove(l) }
    fun notifyThreadData(result: IMProtos.ThreadDataResult) = listeners.toList().forEach { it.OnGetThreadData(result) }
}
