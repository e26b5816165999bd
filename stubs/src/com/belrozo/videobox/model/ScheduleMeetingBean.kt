/*
 * Stand-in for the meeting host's scheduled-meeting model (com.belrozo.videobox.model.ScheduleMeetingBean).
 */
package com.belrozo.videobox.model

import com.belrozo.videobox.ptapp.IMProtos

class ScheduleMeetingBean(val info: IMProtos.ScheduleMeetingInfo?) : java.io.Serializable {
    override fun toString(): String = (info?.topic ?: "") + " " + (info?.number ?: "")
}
