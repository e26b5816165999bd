/*
 * Stand-in for the meeting host's chat protocol event (com.belrozo.msgapp.model.ChatProtEventType).
 */
package com.belrozo.msgapp.model

enum class ChatProtEventType {
    PT_CHATPROTOCOL_URLLAUNCHFAILED,
    PT_CHATPROTOCOL_SWITCHACCOUNTDLG,
    PT_CHATPROTOCOL_ACTIVATESESSION,
    PT_CHATPROTOCOL_SHOWLOGINUI,
    ;

    companion object {
        /** The value of this number as the core sends it (its position here). */
        @JvmStatic fun fromNumber(value: Long): ChatProtEventType? = entries.getOrNull(value.toInt())
    }
}
