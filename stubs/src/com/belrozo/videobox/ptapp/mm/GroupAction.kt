/*
 * Stand-in for the meeting host's group change notice (com.belrozo.videobox.ptapp.mm.GroupAction).
 */
package com.belrozo.videobox.ptapp.mm

class GroupAction @JvmOverloads constructor(
    val actionType: Int,
    val isMeInBuddies: Boolean,
    val groupId: String? = null,
    val actionOwnerId: String? = null,
)
