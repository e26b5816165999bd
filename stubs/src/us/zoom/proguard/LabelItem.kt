/*
 * Stand-in for the meeting host's voicemail-encryption label row (renamed us.zoom.proguard.LabelItem).
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class LabelItem(val text: String) : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_label_item
}
