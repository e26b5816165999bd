/*
 * Declares presenter operations for a group info screen bound to view type V: renaming, admin and
 * member checks, muting, role changes, invites and adding participants.
 */
package app.chat.group

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface GroupInfoPresenter<V : MvpView> : MvpPresenter<V> {
    fun updateGroupName(groupId: String, name: String)
    fun isGroupAdmin(): Boolean
    fun onPermissionUpdated(participantId: String, groupId: Int)
    fun setMuted(isMuted: Boolean)
    fun isMember(): Boolean
    /**
     * Group id is an Int here, a String in updateGroupName.
     */
    fun updateParticipantRole(participantId: String, groupId: Int, role: Int)
    /**
     * Contact ids and emails are strings.
     */
    fun sendInvite(isFromContact: Boolean, contactIds: String, emails: String)
    fun addParticipants(
        selectedUserId: Int,
        contactIds: String,
        participantIds: ArrayList<Int>
    )
}
