/*
 * Stand-in for the meeting host's voicemail-encryption loading row (renamed us.zoom.proguard.LoadingItem).
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class LoadingItem : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_loading_item
}
