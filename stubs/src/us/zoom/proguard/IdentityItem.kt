/*
 * Stand-in for the meeting host's voicemail-encryption identity row (renamed us.zoom.proguard.IdentityItem): a
 * device or key holder; a null checked state is a row that cannot be selected.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

class IdentityItem(
    val id: String,
    val iconRes: Int,
    val title: String,
    val subTitle: String?,
    val subTitle2: String?,
    var checked: Boolean?
) : EncryptItem {
    override fun getViewType(): Int = R.layout.zm_item_encrypt_data_identity_item
}
