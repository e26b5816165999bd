/*
 * Keeps a growing local copy of the assignees for the chosen courses, filled a page at a time from
 * the server with an offset, a limit and a more-pages flag. Filtering by name happens locally over
 * that copy, and each loaded page re-shows the matching assignees. One assignee stays picked: the
 * first one loaded, unless one was already picked. Two create calls send JSON bodies, one to
 * schedule a session for courses and an assignee and one to create a batch session now or at a
 * start time. Both share one error path, which shows errors on screen except 401s.
 */
package liveclasses

import app.liveclass.AssigneeLiveClassView
import app.liveclass.LiveSessionView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.AssigneeData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.ArrayList
import javax.inject.Inject

/**
 * The live classes screen's presenter (AgoraLiveClassesActivity): the assignees (teachers) who may
 * take a class of the given courses, a page at a time and filtered by name, the one picked, and
 * creating a live session now or scheduling one for the picked teacher.
 */
class LiveClassesPresenter<V : LiveSessionView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssigneeLiveClassView<V> {

    /**
     * Every page loaded since the last clear, in server order; positions given to showPosition and
     * removeAt index this list, not the filtered view.
     */
    private val assignees = ArrayList<AssigneeData>()
    private var searchText: String? = null
    private var selectedAssignee: AssigneeData? = null
    /**
     * The offset of the next server page, advanced by each page's size.
     */
    private var offset = 0
    /**
     * Page size sent to the server, and the threshold for deciding whether more pages exist.
     */
    private var limit = 20
    private var hasMorePages = true
    /**
     * Guards against overlapping page requests; cleared on success and failure.
     */
    private var loadingAssignees = false
    private var paramList: ParamList? = null
    /** The courses whose assignees were asked for last. */
    private var courseIds = arrayListOf<Int>()

    override fun setSearchText(search: String?) {
        searchText = search
    }

    /** Shows the loaded assignees whose name contains [search] (all when it is empty), from [offset], at most [limit]. */
    override fun filterAssignees(search: String?, offset: Int?, limit: Int?) {
        // Matching ignores case, and an assignee without a name never matches a non-empty search.
        val matching = assignees.filter { search.isNullOrEmpty() || it.name?.contains(search, true) == true }
        // Example: 5 matches with offset 3 and limit 10 give from 3 and to min(13, 5) = 5, so two
        // rows are shown; offset 9 is clamped to 5 and shows none.
        val from = (offset ?: 0).coerceIn(0, matching.size)
        val to = if (limit == null) matching.size else (from + limit).coerceAtMost(matching.size)
        if (isViewAttached) view.showAssignees(ArrayList(matching.subList(from, to)))
    }

    override fun removeAt(position: Int) {
        // An index out of range is ignored.
        if (position in assignees.indices) assignees.removeAt(position)
    }

    /** The page of assignees asked for next: from [minimumIntegral], [maximumFractionDigits] of them. */
    override fun setRange(minimumIntegral: Int, maximumFractionDigits: Int) {
        // Sets the offset and page size that getAssigneeList uses next.
        offset = minimumIntegral
        limit = maximumFractionDigits
    }

    override fun scheduleSession(
        courseIds: IntArray, batchId: Int, subjectId: Int, sessionTopic: String, startDate: Long?, endDate: Int,
        repeatMode: Int, repeatRecursive: Boolean, notify: Int, repeat: Boolean, isFolder: Boolean,
        selectedAssignee: AssigneeData?, courseId: Int?
    ) {
        // Gson writes a null startDate, assignee id or courseId as a JSON null value.
        val body = JsonObject().apply {
            add("courseIds", JsonArray().apply { courseIds.forEach { add(it) } })
            addProperty("batchId", batchId)
            addProperty("subjectId", subjectId)
            addProperty("sessionTopic", sessionTopic)
            // The endDate argument is sent as the duration.
            addProperty("startDate", startDate)
            addProperty("duration", endDate)
            addProperty("repeatMode", repeatMode)
            addProperty("repeatRecursive", repeatRecursive)
            addProperty("notify", notify)
            addProperty("repeat", repeat)
            addProperty("isFolder", isFolder)
            addProperty("assigneeId", selectedAssignee?.userId)
            addProperty("courseId", courseId)
        }
        if (isViewAttached) view.showProgress()
        compositeDisposable.add(
            dataManager.createLiveSession(dataManager.getAccessToken() ?: "", body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.onSessionCreated(it)
                }, { onCreateError(it) })
        )
    }

    override fun getSelectedAssignee(): AssigneeData? = selectedAssignee

    override fun getHasMorePages(): Boolean = hasMorePages

    /** Asks the server for the page from [offset] and shows the assignees of it whose name contains [search]. */
    override fun searchAssignees(search: String?, offset: Int?, limit: Int?) {
        setSearchText(search)
        setRange(offset ?: 0, limit ?: this.limit)
        // Picked before the call because a refresh clears the selection.
        val picked = selectedAssignee
        getAssigneeList(courseIds, (offset ?: 0) == 0)
        // Runs right after the request is sent, so with asynchronous schedulers the earlier pick
        // is back before the response, and the response then keeps it rather than picking the
        // first assignee.
        if (selectedAssignee == null) selectedAssignee = picked
    }

    override fun showLimit(limit: Int) {
        this.limit = limit
    }

    override fun setSelectedAssignee(assigneeData: AssigneeData?) {
        selectedAssignee = assigneeData
    }

    override fun getAssigneeCount(): Int = assignees.size

    override fun getIsLoadingAssignees(): Boolean = loadingAssignees

    /** Picks the loaded assignee at [position]. */
    override fun showPosition(position: Int) {
        // An index out of range clears the pick.
        selectedAssignee = assignees.getOrNull(position)
    }

    /**
     * Loads the next page of the assignees of the courses (all of them, from the first, when
     * [refresh]) and shows those loaded so far that match the search text; the first is picked
     * while none is.
     */
    override fun getAssigneeList(scheduleSessionCourseIds: ArrayList<Int>, refresh: Boolean) {
        // A call made while a page is loading is dropped, including a refresh, so its courses are
        // not recorded.
        if (loadingAssignees) return
        courseIds = scheduleSessionCourseIds
        // A refresh empties the list, the offset and the pick, and restores hasMorePages, so
        // paging starts again from the first page.
        if (refresh) clearAssignees()
        // After a short page, further calls stop here until a refresh.
        if (!hasMorePages) return
        loadingAssignees = true
        compositeDisposable.add(
            dataManager.getLiveAssignees(dataManager.getAccessToken() ?: "", scheduleSessionCourseIds.joinToString(","), limit, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    loadingAssignees = false
                    val page = response.data?.assignees ?: arrayListOf()
                    assignees.addAll(page)
                    // Example: limit 20 and a page of 20 move the offset from 0 to 20 and keep
                    // hasMorePages true; a page of 7 then ends paging.
                    offset += page.size
                    hasMorePages = page.size >= limit
                    if (selectedAssignee == null) selectedAssignee = assignees.firstOrNull()
                    // Shows matches from every page loaded so far, not just the new page.
                    filterAssignees(searchText, null, null)
                }, {
                    loadingAssignees = false
                    // A non-Retrofit error reaches handleError as null, with no retry data.
                    handleError(it as? RetrofitException, null, null)
                })
        )
    }

    override fun clearAssignees() {
        assignees.clear()
        offset = 0
        hasMorePages = true
        // Also clears the pick, which searchAssignees restores afterwards.
        selectedAssignee = null
    }

    /** Creates a live session of the batch that starts at [startTime] (now when null). */
    override fun createLiveSession(
        subjectId: Int, batchId: Int, subject: String, startTime: Long?, duration: Int, autoStartAt: Int,
        autoStartRecursive: Boolean, emailReminderBefore: Int, emailReminder: Boolean, emailReservation: Boolean,
        paramList: ParamList
    ) {
        val body = JsonObject().apply {
            addProperty("subjectId", subjectId)
            addProperty("batchId", batchId)
            addProperty("subject", subject)
            addProperty("startTime", startTime)
            addProperty("duration", duration)
            addProperty("autoStartAt", autoStartAt)
            addProperty("autoStartRecursive", autoStartRecursive)
            addProperty("emailReminderBefore", emailReminderBefore)
            addProperty("emailReminder", emailReminder)
            addProperty("emailReservation", emailReservation)
            addProperty("stackType", paramList.stackType)
            addProperty("entityName", paramList.entityName)
        }
        if (isViewAttached) view.showProgress()
        compositeDisposable.add(
            dataManager.createNewLiveSession(dataManager.getAccessToken() ?: "", body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // A response with no data is shown as a create error carrying the server's
                    // message.
                    response.data?.let { view.onCreateSessionData(it) }
                        ?: view.onCreateSessionError(CreateSessionErrorModel(response.message))
                }, { onCreateError(it) })
        )
    }

    override fun setParamList(value: ParamList) {
        paramList = value
    }

    private fun onCreateError(t: Throwable) {
        val error = t as? RetrofitException
        // A 401, or a detached view, goes to handleError. Other errors, including non-Retrofit
        // ones, hide progress and show the error's message and code, the code being null for
        // non-Retrofit errors.
        if (isViewAttached && error?.code != 401) {
            view.hideProgress()
            view.onCreateSessionError(CreateSessionErrorModel(error?.errorMessage ?: t.message, error?.code))
        } else handleError(error, null, null)
    }
}
