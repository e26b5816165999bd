/*
 * Stand-in for the meeting host's voicemail-encryption prompt row (renamed us.zoom.proguard.PromptItem).
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class PromptItem(val text: String) : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_prompt_item
}
