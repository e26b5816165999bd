/*
 * Loads recipient users and filter lists page by page, adds chosen users to a conversation, and
 * pushes each result to a RecipientView. Paging state is shared across calls. A reset request
 * zeroes offset and sets hasMore, a full page advances offset, and an error leaves both unchanged,
 * so the next call asks for the same page again. Callers can check hasMoreUsers and isLoading
 * before requesting more. Each request runs on the io scheduler, is delivered on the ui scheduler
 * and is held in the composite disposable.
 */
package app.chat.recipients

import android.os.Bundle
import android.text.TextUtils
import data.DataManager
import scheduler.SchedulerProvider
import app.ui.view.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import com.google.gson.Gson
import javax.inject.Inject

class ChatRecipientPresenter<V : RecipientView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    ChatRecipientContract<V> {

    /**
     * Start index of the next page. It is zeroed by resetOffset and moved forward only after a
     * full page arrives.
     */
    private var offset = 0
    private var pageSize = 20
    private var hasMore = true
    private var loading = false
    private var includeFaculty = false

    /**
     * Builds comma-joined id filters, requests one page of users and updates paging state from the
     * size of the returned page.
     */
    override fun fetchUsers(search: String?, reset: Boolean, name: String?, batchIds: HashSet<Int>, courseIds: HashSet<Int>, appDownloadsIds: HashSet<Int>, userTypes: HashSet<Int>, allowed: Boolean) {
        mvpView.hideProgress()
        setLoading(true)
        if (reset) {
            resetOffset()
        }
        if (includeFaculty) {
            // The same set object the caller passed in is modified here, so the added id stays in
            // it after the call.
            userTypes.add(3)
        }
        // Each set becomes its bracketed string form with spaces removed, so {4, 7} is sent as
        // "[4,7]" in the set's iteration order. An empty set is sent as null.
        var params = if (batchIds.size == 0) null else batchIds.toString().replace(" ", "")
        var coursesParams = if (courseIds.size == 0) null else courseIds.toString().replace(" ", "")
        val userTypeIds = if (userTypes.size == 0) null else userTypes.toString().replace(" ", "")
        val appDownloadsIds = if (appDownloadsIds.size == 0) null else appDownloadsIds.toString().replace(" ", "")
        // The flag after offset is 0 when search is null and 1 otherwise. The acting user id is
        // sent only when ViewUtils accepts it as valid.
        compositeDisposable.add(
            dataManager.getChatUsers(
                dataManager.getAccessToken(), search, if (TextUtils.isEmpty(name)) null else name, params, coursesParams, appDownloadsIds, userTypeIds, pageSize, offset, if (search == null) 0 else 1, if (ViewUtils.isValidId(dataManager.getActingUserId()))
                    dataManager.getActingUserId() else null, dataManager.getRequestSource()
            )
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // A page shorter than pageSize means the list has ended. For example, with
                    // pageSize 20 a reply of 12 users sets hasMore false and leaves offset where
                    // it was.
                    if (it.data.users.size < pageSize) {
                        setHasMore(false)
                    } else {
                        setHasMore(true)
                        // With a search term the server's own offset is adopted. Without one,
                        // offset simply grows by pageSize, so 0 becomes 20 after a full first
                        // page.
                        if (search != null)
                            offset = it.data.offset
                        else
                            offset += pageSize
                    }
                    // The view gets !reset, which is true when this page should be added to the
                    // rows already shown.
                    mvpView.showUsers(!reset, it.data.users, it.data.totalCount, it.data.recipientAllowed, allowed)
                    mvpView.clearInput()
                    setLoading(false)
                }, {
                    // On failure, offset and hasMore stay as they were, and the error is passed on
                    // with the "API_GET_USERS" tag.
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.clearInput()
                    setLoading(false)
                    handleError(it as? RetrofitException, null, "API_GET_USERS")
                })
        )
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun hasMoreUsers(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Gives Gson the element type needed to turn the id list into a JSON array.
     */
    protected class IntegerListType : com.google.gson.reflect.TypeToken<ArrayList<Int?>?>()

    /**
     * Sends the keys of selectedUsers, which are user ids, as the participant list. A null or
     * empty map sends nothing and shows a snackbar instead.
     */
    override fun addParticipants(conversationId: String?, selectedUsers: HashMap<Int, ChatUser>?, action: Int) {
        val userIds = ArrayList<Int>()
        selectedUsers?.forEach() {
            userIds.add(it.key)
        }
        if (userIds.isNotEmpty()) {
            mvpView.hideProgress()
            compositeDisposable.add(dataManager.addChatParticipants(dataManager.getAccessToken(), buildParticipantsRequest(conversationId, userIds, action), if (ViewUtils.isValidId(dataManager.getActingUserId())) dataManager.getActingUserId() else null, dataManager.getRequestSource())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    mvpView.clearInput()
                    mvpView.onParticipantsAdded()

                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.clearInput()
                    handleError(
                        it as? RetrofitException,
                        Bundle().apply {
                            putString("PARAM_CONVERSATION_ID", conversationId)
                            putInt("PARAM_ACTION", action)
                            putIntegerArrayList("PARAM_CONVERSATION_LIST", userIds)
                        },
                        "API_CREATE_GROUP"
                    )
                }
                ))
        } else {
            mvpView.showSnackbar(ValmeraApplication.context.getString(R.string.select_atleast_one_participant))
        }
    }

    /**
     * Starts paging over from the first page. It sets hasMore as well, so a fresh query is never
     * blocked by the end of an earlier list.
     */
    fun resetOffset() {
        offset = 0
        setHasMore(true)
    }

    /**
     * Produces a body such as {"_conversationId":"c1","action":1,"participantIdList":[5,9]} for
     * ids 5 and 9.
     */
    private fun buildParticipantsRequest(conversationId: String?, ids: ArrayList<Int>, action: Int): com.google.gson.JsonObject = com.google.gson.JsonObject().apply {
        addProperty("_conversationId", conversationId)
        addProperty("action", action)
        add("participantIdList", Gson().toJsonTree(ids, IntegerListType().getType()).asJsonArray)
    }

    /**
     * Fetches one page of filter data for the given type. It reports the page as it came, since
     * showFilteredUsers receives reset unchanged.
     */
    override fun fetchFilteredUsers(reset: Boolean, type: String?, pendingRequest: String?) {
        mvpView.hideProgress()
        if (reset) {
            resetOffset()
        }
        compositeDisposable.add(
            dataManager.getChatFilters(dataManager.getAccessToken(), type, pendingRequest, if (TextUtils.isEmpty(type)) null else pageSize, if (TextUtils.isEmpty(type)) null else offset, if (ViewUtils.isValidId(dataManager.getActingUserId()))
                dataManager.getActingUserId() else null, dataManager.getRequestSource())
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // Only type "1" (batches) and type "2" (courses) can end paging. For example,
                    // type "1" with 12 batches and pageSize 20 sets hasMore false. Any other type
                    // always advances offset by pageSize.
                    if (type == "1" && it.data.batchData.batchesList.size < pageSize) {
                        setHasMore(false)
                    } else if (type == "2" && it.data.courseData.coursesList.size < pageSize) {
                        setHasMore(false)
                    } else {
                        setHasMore(true)
                        offset += pageSize
                    }
                    mvpView.showFilteredUsers(reset, it)
                    mvpView.clearInput()
                    setLoading(false)
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.clearInput()
                    setLoading(false)
                    handleError(
                        it as? RetrofitException,
                        null,
                        "API_GET_USERS"
                    )
                })
        )
    }
}
