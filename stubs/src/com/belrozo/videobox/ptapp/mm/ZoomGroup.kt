/*
 * Stand-in for the meeting host's group chat of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomGroup, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

import android.content.Context
import com.belrozo.videobox.ptapp.IMProtos

class ZoomGroup(val groupID: String, var groupProperty: IMProtos.GroupProperty?, members: List<String> = emptyList()) {
    val members: MutableList<String> = members.toMutableList()
    var groupDesc: String? = null
    var groupClassificationID: String? = null
    fun hasChatTopic(): Boolean = !groupProperty?.name.isNullOrEmpty()
    fun getGroupDisplayName(context: Context?): String? = groupProperty?.name
    /** The first [max] members' names, comma separated. */
    fun getChatTopicDisplayNameListHelper(includeMe: Boolean, max: Int): String? = members.take(max).joinToString(", ")
    val isMuc: Boolean get() = groupProperty?.isMuc == true

    // Channel links: what kind of group it is.
    var isRoom = false
    var isPublicRoom = false
    var isPersistentMeetingGroup = false
    var isPMCRecurringMeeting = false
    val groupName: String? get() = groupProperty?.name
    fun addMember(jid: String) { if (jid !in members) members.add(jid) }

    // Message rows: the members' names that make the chat's topic.
    fun getChatTopicDisplayNameList(includeMe: Boolean, max: Int): IMProtos.MucNameList = IMProtos.MucNameList(members.take(max))
}
