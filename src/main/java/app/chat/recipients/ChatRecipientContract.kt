/*
 * Declares the presenter operations the recipient screen calls: paged user search with optional
 * batch, course, app-download and user-type filters, paging-state queries, adding participants to
 * a conversation and paged filter lists.
 */
package app.chat.recipients

import app.mvp.MvpPresenter
import co.valmera.app.data.model.chatV2.ChatUser

interface ChatRecipientContract<V : RecipientView> : MvpPresenter<V> {
    fun fetchUsers(
        search: String?, reset: Boolean, name: String? = null,
        batchIds: HashSet<Int> = HashSet(), courseIds: HashSet<Int> = HashSet(),
        appDownloadsIds: HashSet<Int> = HashSet(), userTypes: HashSet<Int> = HashSet(),
        allowed: Boolean = false
    )

    fun hasMoreUsers(): Boolean
    fun isLoading(): Boolean
    fun addParticipants(conversationId: String?, selectedUsers: java.util.HashMap<Int, ChatUser>?, action: Int)
    fun fetchFilteredUsers(reset: Boolean, type: String?, pendingRequest: String?)
}
