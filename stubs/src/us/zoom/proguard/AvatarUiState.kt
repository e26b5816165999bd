/*
 * Stand-in for the meeting host's avatar page state (renamed us.zoom.proguard.AvatarUiState): whether the action sheet
 * shows (action true) or closes (false), a refresh, and a request to open the avatar maker (create3DAvatar, with the
 * avatar's type and index).
 */
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvaterActionState

data class AvatarUiState(
    val action: Boolean? = null,
    val actionState: Zm3DAvaterActionState = Zm3DAvaterActionState(),
    val refresh: Boolean = false,
    val create3DAvatar: Boolean = false,
    val type: Int = 0,
    val index: Int = 0,
    val isDismissRequested: Boolean = false,
) {
    val isActionsVisible: Boolean get() = action == true
    val isEditRequested: Boolean get() = create3DAvatar
    val avatarType: Int get() = type
    val avatarId: Int get() = index
}
