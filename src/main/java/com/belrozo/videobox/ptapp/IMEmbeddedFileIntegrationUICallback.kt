/*
 * Singleton callback bound to the chat messenger. The companion's init block creates the only
 * instance, which runs nativeInit, and getInstance returns it typed as the shared base class.
 */
package com.belrozo.videobox.ptapp

import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatMessengerInst as IMMessengerInst

class IMEmbeddedFileIntegrationUICallback private constructor(): EmbeddedFileIntegrationUICallback() {
    companion object {
        /**
         * Assigned once in the companion's init block. The private constructor means no other
         * instance of this class can be created.
         */
        val stance: IMEmbeddedFileIntegrationUICallback

        init{
            stance = IMEmbeddedFileIntegrationUICallback()
        }

        fun getInstance(): EmbeddedFileIntegrationUICallback {
            return stance
        }
    }

    override fun getMessengerInst(): BaseMessengerInst {
        return IMMessengerInst.getInstance()
    }
}
