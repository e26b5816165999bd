/*
 * Stand-in for the meeting host's voicemail-encryption title row (renamed us.zoom.proguard.TitleItem).
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class TitleItem(val title: String) : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_title_item
}
