/*
 * Stand-in for the meeting host's contact details (com.belrozo.videobox.model.ZmBuddyExtendInfo): a contact with a
 * phone number can be called.
 */
package com.belrozo.videobox.model

import com.belrozo.videobox.ptapp.mm.ZoomBuddy

class ZmBuddyExtendInfo(private val buddy: ZoomBuddy) {
    fun canMakePhoneCall(): Boolean = !buddy.phoneNumber.isNullOrEmpty()
}
