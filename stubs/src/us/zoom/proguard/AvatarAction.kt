/*
 * Stand-in for the meeting host's avatar actions (renamed us.zoom.proguard.AvatarAction): a label, its colour and what
 * a tap on it does to the avatar.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

sealed class AvatarAction(val labelResId: Int, val colorResId: Int, private val action: (AvatarItem) -> Unit) {
    fun onClick(item: AvatarItem) = action(item)

    class ApplyAvatarAction(action: (AvatarItem) -> Unit) :
        AvatarAction(R.string.zm_video_effects_avatar_apply, R.color.zm_video_effects_action, action)

    class RemoveAvatarAction(action: (AvatarItem) -> Unit) :
        AvatarAction(R.string.zm_video_effects_avatar_remove, R.color.zm_video_effects_action_remove, action)

    class EditAvatarAction(action: (AvatarItem) -> Unit) :
        AvatarAction(R.string.zm_video_effects_avatar_edit, R.color.zm_video_effects_action, action)
}
