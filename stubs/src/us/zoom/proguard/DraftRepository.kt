/*
 * Stand-in for the meeting host's draft repository (renamed us.zoom.proguard.DraftRepository): what the drafts screen asks of the drafts.
 */
package us.zoom.proguard

interface DraftRepository {
    suspend fun getDraftItem(sessionId: String?, threadId: String?): Draft?
    suspend fun getDraftList(): List<Draft>?
    suspend fun getDraftCount(): Int
    suspend fun isDraftAvailable(sessionId: String?, threadId: String?): Boolean
    suspend fun fetchThreadIfNeeded(sessionId: String?, threadId: String?, threadTime: Long): Boolean
    suspend fun saveDraft(sessionId: String?, threadId: String?, messageID: Long): Boolean
    suspend fun hasSession(sessionId: String?): Boolean
    suspend fun sendDraft(sessionId: String?, threadId: String?): Boolean
    suspend fun deleteDraft(sessionId: String?, threadId: String?, createdTime: Long): Boolean
}
