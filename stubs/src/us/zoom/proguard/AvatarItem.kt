/*
 * Stand-in for the meeting host's avatar item (renamed us.zoom.proguard.AvatarItem): a 3D or lip-sync avatar of the
 * video engine, built in or made by the user (customized, editable).
 */
package us.zoom.proguard

data class AvatarItem(
    val id: String,
    val name: String,
    val avatarType: Int,
    val avatarIndex: Int,
    val isCustomized: Boolean = false,
    val lipsync: Boolean = false,
) {
    fun type() = avatarType
    fun index() = avatarIndex
    fun isEditable() = isCustomized
}
