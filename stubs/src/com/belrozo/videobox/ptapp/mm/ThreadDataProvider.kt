/*
 * Stand-in for the meeting host's thread data of the messenger core (com.belrozo.videobox.ptapp.mm.ThreadDataProvider, native in the host): a thread is its root message; asking for it answers through ThreadDataUI.
 */
package com.belrozo.videobox.ptapp.mm

import android.os.Handler
import android.os.Looper
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.proguard.ChatMessengerInst

class ThreadDataProvider(private val messenger: ZoomMessenger) {
    fun getMessagePtr(sessionId: String?, threadId: String?): ZoomMessage? = messenger.getSessionById(sessionId)?.getMessageById(threadId)

    fun getThreadData(sessionId: String?, dir: Int, threadId: String?, threadTime: Long, count: Int): IMProtos.ThreadDataResult? {
        val result = IMProtos.ThreadDataResult("thr-" + (++requests))
        Handler(Looper.getMainLooper()).post { ChatMessengerInst.getInstance().getThreadDataUI().notifyThreadData(result) }
        return result
    }

    private var requests = 0
}
