/*
 * Runs the group-conversation network calls for a view: renaming, turning replies on or off for a
 * participant, paging through participants, creating a group and removing a participant. Each call
 * is built on dataManager, runs on the io scheduler, delivers its result on the ui scheduler and
 * is added to compositeDisposable. On failure, each call packs its own arguments into a Bundle,
 * tags it with an API_ key and passes both to handleError. onAuthRefreshed reads that tag and
 * Bundle back and repeats the same call. sendInvite and resetPaging share the offset and hasMore
 * paging state.
 */
package app.chat.group

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import data.DataManager
import scheduler.SchedulerProvider
import extensions.isValidId
import javax.inject.Inject

/**
 * Every request sends the access token and orgId, plus userId only when isValidId() accepts it,
 * otherwise null.
 */
class ChatGroupPresenter<V : GroupInfoView> @Inject internal constructor(dataManager: DataManager,
                                                                         schedulerProvider: SchedulerProvider,
                                                                         compositeDisposable: io.reactivex.disposables.CompositeDisposable
                                                                        ) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GroupInfoPresenter<V> {

    /**
     * Stays true until a page comes back shorter than pageSize; isGroupAdmin returns it unchanged.
     * The annotation gives the generated setter the JVM name setHasMore.
     */
    @set:JvmName("setHasMore")
    private var hasMore = true
    /**
     * Set to true whenever sendInvite starts; apart from that, only setMuted writes it, and
     * isMember reads it.
     */
    private var loading = false
    /**
     * Count of participants already requested; it moves forward by pageSize after each full page.
     */
    private var offset = 0
    private var pageSize = 20

    /**
     * Restarts paging from the first page; loading is left as it is.
     */
    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * On success the view shows the new name; on failure the id and name are kept so the rename
     * can be retried.
     */
    override fun updateGroupName(conversationId: String, name: String) {
        compositeDisposable.add(
                dataManager.updateConversation(dataManager.accessToken
                        , buildConversationUpdateParams(conversationId, conversationName = name)
                        , if (dataManager.userId.isValidId()) dataManager.userId else null
                        , dataManager.orgId
                )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // The response can arrive after the view has gone, so the view is only
                            // used while it is still attached.
                            if (!isViewAttached) return@subscribe
                            view.showMessage4(name)
                            view.clearInput()
                        }, {
                            if (!isViewAttached) return@subscribe
                            view.clearInput()
                            // These keys are the ones the API_UPDATE_GROUP_NAME branch of
                            // onAuthRefreshed reads back.
                            val errorParams = Bundle().apply {
                                putString(PARAM_CONVERSATION_ID, conversationId)
                                putString(PARAM_GROUP_NAME, name)
                            }
                            // Any error that is not a RetrofitException reaches handleError as
                            // null.
                            handleError(it as? RetrofitException, errorParams, API_UPDATE_GROUP_NAME)
                        })
        )
    }

    /**
     * Builds its body with buildSwitchReplyParams, so the participant is sent as a single number
     * rather than as a list.
     */
    override fun updateParticipantRole(conversationId: String, participantId: Int, canReply: Int) {
        compositeDisposable.add(
                dataManager.switchReplyStatus(dataManager.accessToken
                        , buildSwitchReplyParams(conversationId, participantId = participantId, canReply = canReply)
                        , if (dataManager.userId.isValidId()) dataManager.userId else null
                        , dataManager.orgId
                )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached) return@subscribe
                            // A canReply of 0 hands the view a string resource id through
                            // setVisibility2; any other value resolves the string first and shows
                            // it in a snackbar.
                            if (canReply == 0) {
                                view.setVisibility2(R.string.replies_are_turned_off)
                            } else {
                                view.showSnackbar(ValmeraApplication.context.getString(R.string.replies_are_turned_on))
                            }
                            view.hideLoader()
                            view.clearInput()
                        }, {
                            if (!isViewAttached) return@subscribe
                            view.clearInput()
                            val errorParams = Bundle().apply {
                                putString(PARAM_CONVERSATION_ID, conversationId)
                                putInt(PARAM_PARTICIPANT_ID, participantId)
                                putInt(PARAM_REPLY_STATUS, canReply)
                            }
                            handleError(it as? RetrofitException, errorParams, API_SWITCH_REPLY_STATUS)
                        })
        )
    }

    /**
     * -1 and "" mean "not given". The participant goes in as a one-element JSON array, and only
     * one of name, action or canReply is added, in that order of priority. Example: ("c1", 7,
     * action = 0) gives {"_conversationId":"c1","participantIdList":[7],"action":0}.
     */
    private fun buildConversationUpdateParams(conversationId: String?, participantId: Int = -1, conversationName: String = "",
                                              canReply: Int = -1, action: Int = -1): JsonObject {
        val params = JsonObject()

        params.addProperty("_conversationId", conversationId)
        if (participantId != -1) {
            val participantList = ArrayList<Int>().also { it.add(participantId) }
            val participantListString = Gson().toJsonTree(participantList, object : TypeToken<ArrayList<Int>>() {}.type).asJsonArray
            params.add("participantIdList", participantListString)
        }
        if (conversationName.isNotEmpty()) params.addProperty("conversationName", conversationName)
        else if (action != -1) params.addProperty("action", action)
        else if (canReply != -1) params.addProperty("canReply", canReply)
        return params
    }

    /**
     * Same sentinels and priority as buildConversationUpdateParams, but the participant is a plain
     * number. Example: ("c1", participantId = 7, canReply = 1) gives
     * {"_conversationId":"c1","participantId":7,"canReply":1}.
     */
    private fun buildSwitchReplyParams(conversationId: String?, participantId: Int = -1, conversationName: String = "",
                                       canReply: Int = -1, action: Int = -1): JsonObject {
        val params = JsonObject()

        params.addProperty("_conversationId", conversationId)
        if (participantId != -1) params.addProperty("participantId", participantId)
        if (conversationName.isNotEmpty()) params.addProperty("conversationName", conversationName)
        else if (action != -1) params.addProperty("action", action)
        else if (canReply != -1) params.addProperty("canReply", canReply)
        return params
    }

    /**
     * Loads one page of participants that match search, starting at the current offset.
     */
    override fun sendInvite(clearPrevious: Boolean, conversationId: String, search: String) {
        view.hideProgress()

        loading = true
        // Resetting before the request is built means a fresh list is fetched with offset 0.
        if (clearPrevious) resetPaging()
        compositeDisposable.add(
                dataManager.getParticipants(dataManager.accessToken, conversationId, search, pageSize, offset
                        , if (dataManager.userId.isValidId()) dataManager.userId else null, dataManager.orgId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached) return@subscribe
                            // A full page means more participants may follow
                            with(it.participantsResponse?.participantList?.size) {
                                // With pageSize 20, a page of 20 sets offset to 20 and keeps
                                // hasMore true; a page of 12 sets hasMore to false and leaves
                                // offset unchanged. A null list changes neither value.
                                if (this != null) {
                                    if (this < pageSize) hasMore = false
                                    else {
                                        hasMore = true
                                        offset += pageSize
                                    }
                                }
                            }
                            view.clearInput()
                            // A null participant list becomes an empty list. clearPrevious is
                            // passed through so the view knows whether this page starts a new
                            // list.
                            view.showParticipants(it, clearPrevious, ArrayList(it.participantsResponse?.participantList?.toList()
                                    ?: arrayListOf()))
                        }, {
                            if (!isViewAttached) return@subscribe
                            view.clearInput()
                            val errorParams = Bundle().apply {
                                putString(PARAM_CONVERSATION_ID, conversationId)
                                putString(PARAM_QUERY, search)
                                // Storing the flag lets a retry repeat the same choice to reset
                                // paging.
                                putBoolean(PARAM_TO_CLEAR, clearPrevious)
                            }
                            handleError(it as? RetrofitException, errorParams, API_GET_PARTICIPANTS_LIST)
                        })
        )

    }

    /**
     * Creates a conversation from the type, name and participant ids. On success, the new
     * conversationId is passed to view.showError.
     */
    override fun addParticipants(convesrationType: Int, conversaionName: String, list: ArrayList<Int>) {
        view.hideProgress()
        compositeDisposable.add(
                dataManager.createGroup(dataManager.accessToken, buildCreateGroupParams(convesrationType, conversaionName, list)
                        , if (dataManager.userId.isValidId()) dataManager.userId else null, dataManager.orgId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            view.clearInput()
                            view.showError(it.conversationDetail.conversationId)
                        }, {
                            if (!isViewAttached) return@subscribe
                            view.clearInput()
                            val errorParams = Bundle().apply {
                                putInt(PARAM_CONVERSATION_TYPE, convesrationType)
                                putString(PARAM_CONVERSATION_NAME, conversaionName)
                                // The list is stored whole so the API_CREATE_GROUP retry can
                                // rebuild the same request.
                                putIntegerArrayList(PARAM_CONVERSATION_LIST, list)

                            }
                            handleError(it as? RetrofitException, errorParams, API_CREATE_GROUP)
                        })
        )
    }

    /**
     * Example: type 2, name "A", ids [3, 5] gives
     * {"conversationType":2,"conversationName":"A","participantList":[3,5]}. conversationSource is
     * added only when isStudent() is true.
     */
    private fun buildCreateGroupParams(convesrationType: Int, conversaionName: String, particioantList: ArrayList<Int>): JsonObject {
        val parmas = JsonObject()
        parmas.addProperty("conversationType", convesrationType)
        parmas.addProperty("conversationName", conversaionName)
        if (isStudent()) parmas.addProperty("conversationSource",8)
        val participantListString = Gson().toJsonTree(particioantList, object : TypeToken<ArrayList<Int>>() {}.type).asJsonArray
        parmas.add("participantList", participantListString)
        return parmas
    }

    /**
     * Removes a participant through removeParticipant. The body uses the list form with action 0,
     * built by buildConversationUpdateParams.
     */
    override fun onPermissionUpdated(conversationId: String, participantId: Int) {
        compositeDisposable.add(
                dataManager.removeParticipant(dataManager.accessToken
                        , buildConversationUpdateParams(conversationId, participantId, action = 0)
                        , if (dataManager.userId.isValidId()) dataManager.userId else null
                        , dataManager.orgId
                )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached) return@subscribe
                            view.showSnackbar(ValmeraApplication.context.getString(R.string.participant_removed))
                            view.hideLoader()
                            view.clearInput()
                        }, {
                            if (!isViewAttached) return@subscribe
                            view.clearInput()
                            val errorParams = Bundle().apply {
                                putString(PARAM_CONVERSATION_ID, conversationId)
                                putInt(PARAM_PARTICIPANT_ID, participantId)
                            }
                            handleError(it as? RetrofitException, errorParams, API_REMOVE_PARTICIPANT)
                        })
        )
    }

    /**
     * Repeats the failed call named by errorType using the stored arguments. A null Bundle or an
     * unknown errorType does nothing.
     */
    override fun onAuthRefreshed(errorParams: Bundle?, errorType: String?) {
        when (errorType) {
            API_UPDATE_GROUP_NAME -> {
                errorParams?.let {
                    // A missing id or name falls back to "N/A", which is then sent to the server
                    // as it stands.
                    val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                    val groupName = it.getString(PARAM_GROUP_NAME, "N/A")
                    updateGroupName(conversationId, groupName)
                }
            }
            API_GET_PARTICIPANTS_LIST -> {
                errorParams?.let {
                    // The query defaults to "" and the clear flag to false, so a bare retry
                    // continues from the current offset.
                    sendInvite(it.getBoolean(PARAM_TO_CLEAR, false), it.getString(PARAM_CONVERSATION_ID, "N/A"), it.getString(PARAM_QUERY, ""))
                }
            }
            API_REMOVE_PARTICIPANT -> {
                errorParams?.let {
                    // getInt with no default returns 0 when the participant id is missing.
                    onPermissionUpdated(it.getString(PARAM_CONVERSATION_ID, "N/A"), it.getInt(PARAM_PARTICIPANT_ID))
                }
            }
            API_SWITCH_REPLY_STATUS -> {
                errorParams?.let {
                    // A missing reply status gives -1. The rebuilt body then has no canReply
                    // field, and since -1 is not 0, success takes the snackbar branch.
                    updateParticipantRole(it.getString(PARAM_CONVERSATION_ID, "N/A"), it.getInt(PARAM_PARTICIPANT_ID), it.getInt(PARAM_REPLY_STATUS, -1))
                }
            }
            API_CREATE_GROUP -> {
                errorParams?.let {
                    // The cast needs the list to be present in the Bundle; a missing list makes it
                    // fail.
                    addParticipants(it.getInt(PARAM_CONVERSATION_TYPE), it.getString(PARAM_CONVERSATION_NAME, ""),
                            it.getIntegerArrayList(PARAM_CONVERSATION_LIST) as ArrayList<Int>)
                }
            }
        }
    }

    /**
     * Answers with the paging flag hasMore.
     */
    override fun isGroupAdmin(): Boolean = hasMore

    /**
     * Answers with the loading flag that sendInvite and setMuted set.
     */
    override fun isMember(): Boolean = loading

    /**
     * Overwrites the same flag that sendInvite sets to true.
     */
    override fun setMuted(muted: Boolean) {
        loading = muted
    }

    /**
     * The PARAM_ values are Bundle keys for the retry arguments. The API_ values tag which call
     * failed, and each tag passed to handleError has a matching branch in onAuthRefreshed.
     */
    companion object {
        const val PARAM_CONVERSATION_TYPE = "PARAM_CONVERSATION_TYPE"
        const val PARAM_CONVERSATION_NAME = "PARAM_CONVERSATION_NAME"
        const val PARAM_CONVERSATION_LIST = "PARAM_CONVERSATION_LIST"
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val PARAM_PARTICIPANT_ID = "PARAM_PARTICIPANT_ID"
        const val PARAM_QUERY = "PARAM_QUERY"
        const val PARAM_GROUP_NAME = "PARAM_GROUP_NAME"
        const val PARAM_REPLY_STATUS = "PARAM_REPLY_STATUS"
        const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"

        const val API_CREATE_GROUP = "API_CREATE_GROUP"
        const val API_GET_PARTICIPANTS_LIST = "API_GET_PARTICIPANTS_LIST"
        const val API_REMOVE_PARTICIPANT = "API_REMOVE_PARTICIPANT"
        const val API_SWITCH_REPLY_STATUS = "API_SWITCH_REPLY_STATUS"
        const val API_UPDATE_GROUP_NAME = "API_UPDATE_GROUP_NAME"
    }

}
