/*
 * Stand-in for the meeting host's voicemail-encryption key fingerprint row (renamed us.zoom.proguard.FingerPrintItem).
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class FingerPrintItem(val fingerPrint: String) : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_fingerprint_item
}
