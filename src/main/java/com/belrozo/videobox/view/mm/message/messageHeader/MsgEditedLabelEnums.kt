/*
 * Maps a message's edit state to the string resource for its edited label. Update messages use one
 * string in both styles, while edits have separate new and old strings. resolveLabel picks the
 * entry from meta.isUpdate(). It returns the new string directly when meta asks for it; otherwise
 * EditedLabelSelector chooses using the messenger instance.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.EditedLabelSelector
import us.zoom.proguard.MsgEditedMeta
import us.zoom.videomeetings.R

/**
 * Label resources, in new and old style, for edited and updated messages.
 */
enum class MsgEditedLabelEnums(
    val newEditedLabel: Int,
    val oldEditedLabel: Int
) {

    UPDATE(
        R.string.zm_mm_update_message_time_104206,
        R.string.zm_mm_update_message_time_104206
    ),
    EDIT(
        R.string.zm_mm_edit_message_time_362664,
        R.string.zm_mm_edit_message_time_19884
    );


    companion object {
        fun resolveLabel(meta: MsgEditedMeta, inst: BaseMessengerInst): Int {
            val enums = if (meta.isUpdate()) UPDATE else EDIT
            return if (meta.useNewLabel()) {
                enums.newEditedLabel
            } else {
                // For UPDATE both arguments are the same resource, so the selector's choice only
                // changes the result for EDIT.
                EditedLabelSelector.select(
                    enums.newEditedLabel,
                    enums.oldEditedLabel,
                    inst
                )
            }
        }
    }
}
