/*
 * Singleton callback bound to the meeting messenger. The companion builds the single instance on
 * initialization, which triggers nativeInit, and getInstance exposes it as the base type for
 * listener registration.
 */
package com.belrozo.videobox.ptapp

import com.belrozo.videobox.model.msg.MeetingMessengerInst
import us.zoom.proguard.BaseMessengerInst

class MeetingEmbeddedFileIntegrationUICallback private constructor(): EmbeddedFileIntegrationUICallback() {
    companion object {
        /**
         * Set exactly once by the companion's init block. The private constructor rules out any
         * other instance.
         */
        val stance: MeetingEmbeddedFileIntegrationUICallback

        init{
            stance = MeetingEmbeddedFileIntegrationUICallback()
        }

        fun getInstance(): EmbeddedFileIntegrationUICallback {
            return stance
        }
    }

    /**
     * Auth results dispatched by this instance reach IMainService paired with the meeting
     * messenger.
     */
    override fun getMessengerInst(): BaseMessengerInst {
        return MeetingMessengerInst.getInstance()
    }
}
