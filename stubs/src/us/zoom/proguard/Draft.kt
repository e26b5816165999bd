/*
 * Stand-in for the meeting host's draft row (renamed us.zoom.proguard.Draft).
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos

data class Draft(
    val sessionId: String,
    val threadId: String? = null,
    val threadServerTime: Long = 0L,
    val lastEditingTime: Long = 0L,
    val messageServerTime: Long = 0L,
    val loc: String? = null,
    val atPositions: ZMsgProtos.Offset? = null,
    val atStartPosition: Int = 0,
    val atEndPosition: Int = 0,
)
