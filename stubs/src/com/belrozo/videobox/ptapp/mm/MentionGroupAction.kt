/*
 * Stand-in for the meeting host's mention-group change (com.belrozo.videobox.ptapp.mm.MentionGroupAction): 0 created, 1 updated, 2 deleted, 3 member added, 4 member removed.
 */
package com.belrozo.videobox.ptapp.mm

import com.google.gson.Gson

class MentionGroupAction @JvmOverloads constructor(
    val type: Int,
    val groupId: String? = null,
    val channelId: String? = null,
    val ownerId: String? = null,
    val name: String? = null,
    val count: Int = 0,
) {
    companion object {
        @JvmStatic fun serializeToString(action: MentionGroupAction): String = Gson().toJson(action)
    }
}
