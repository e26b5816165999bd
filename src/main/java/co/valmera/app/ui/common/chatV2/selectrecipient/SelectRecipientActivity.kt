/*
 * Picks people to add to an existing conversation. onCreate wires paging, search, the filter sheet
 * and ADD, then asks the presenter for the filter data; showFilteredUsers stores it and loads the
 * first page, and showUsers fills the adapter and the count. The four selection maps are shared by
 * reference with FiltersBottomSheetDialog, so the sheet's ticks land here directly; fetch sends
 * only their keys. applyFilters and onActivityResult are the sheet's way back: the first stores
 * its lists and reloads, the second forwards view-all results to the sheet found by FILTERS_TAG.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.recipients.ChatRecipientContract
import app.chat.recipients.RecipientAdapter
import app.chat.recipients.RecipientView
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.AppDownloads
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.chatV2.filters.UserType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chat.chatwindow.FiltersBottomSheetDialog

/**
 * Chooses the people to add to a conversation (EXTRA_CONVERSATION_ID) on
 * app.chat.recipients.ChatRecipientPresenter: the user's contacts not yet in it, in pages of 20,
 * searched by name and filtered by user type, app download, batch or course in
 * FiltersBottomSheetDialog; ADD adds the ones ticked. Opened from the group's screen.
 */
class SelectRecipientActivity : BaseActivity(), RecipientView {

    companion object {
        /**
         * Intent key for the conversation id; getStringExtra gives null when the caller leaves it
         * out, and that null is passed on to fetchUsers and addParticipants.
         */
        const val EXTRA_CONVERSATION_ID = "conversationId"
        /**
         * The same tag is used to show the filter sheet and to find it again in onActivityResult,
         * so both must stay equal.
         */
        const val FILTERS_TAG = "recipient_filters"
        /** participants/update action: add. */
        const val ADD = 1
    }

    /**
     * Set by activityComponent.injectSelectRecipientActivity in onCreate; it must be set before
     * attachView and before any listener fires.
     */
    lateinit var presenter: ChatRecipientContract<RecipientView>
    private var conversationId: String? = null
    private val adapter by lazy { RecipientAdapter(this, true, "group") }
    private val search by lazy { findViewById<EditText>(R.id.et_recipient_search)!! }
    /**
     * Replaced whole by showFilteredUsers and partly by applyFilters; the filter sheet is built
     * from its lists each time it opens.
     */
    private var filters = FiltersData()
    /**
     * Total from the last showUsers, the second number in the count text; it stays 0 until the
     * first page arrives.
     */
    private var total = 0
    /**
     * Keyed by id; only the keys reach the server, through fetch.
     */
    private val selectedRecipients = HashMap<Int, UserType>()
    private val selectedBatches = HashMap<Int, UserType>()
    private val selectedCourses = HashMap<Int, UserType>()
    private val selectedAppDownloads = HashMap<Int, UserType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_recipient)
        activityComponent.injectSelectRecipientActivity(this)
        presenter.attachView(this)
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID)
        // The adapter reports each change in ticks here, so the count text follows every tick.
        adapter.setListener(object : RecipientAdapter.SelectionListener {
            override fun onSelectedCountChanged(count: Int) = showCount()
            override fun onUserClick(user: ChatUser?) {}
            override fun onSelectAllChanged(isSelectAll: Boolean) {}
        })
        findViewById<RecyclerView>(R.id.rv_recipients)!!.apply {
            layoutManager = LinearLayoutManager(this@SelectRecipientActivity)
            adapter = this@SelectRecipientActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Loads the next page only at the bottom (the list cannot scroll further
                    // down), while the presenter has more and no request is running; without the
                    // isLoading check every scroll event at the bottom would start another request
                    // for the same page.
                    if (!recyclerView.canScrollVertically(1) && presenter.hasMoreUsers() && !presenter.isLoading()) fetch(false)
                }
            })
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit restarts from the first page with the new text; there is no delay between
            // keystrokes.
            override fun afterTextChanged(s: Editable?) = fetch(true)
        })
        findViewById<TextView>(R.id.btn_recipient_filters)!!.setOnClickListener {
            // The maps are passed as they are, not copied, so ticks made in the sheet change this
            // screen's maps at once.
            FiltersBottomSheetDialog(filters.data.userTypes, filters.data.batchData.batchesList, filters.data.courseData.coursesList,
                filters.data.appDownloads, selectedRecipients, selectedBatches, selectedCourses, selectedAppDownloads)
                .show(supportFragmentManager, FILTERS_TAG)
        }
        findViewById<TextView>(R.id.btn_recipient_done)!!.setOnClickListener {
            // Sends the adapter's ticked users with action ADD; onParticipantsAdded ends the
            // screen when the presenter reports success.
            presenter.addParticipants(conversationId, adapter.getSelectedUsers(), ADD)
        }
        // the filters first, then the first page of people
        presenter.fetchFilteredUsers(true, "", null)
    }

    /**
     * reset true replaces the list and false appends the next page; each key set is copied into a
     * new HashSet, so later edits to the maps do not change a request already made.
     */
    private fun fetch(reset: Boolean) = presenter.fetchUsers(conversationId, reset, search.text.toString(),
        HashSet(selectedBatches.keys), HashSet(selectedCourses.keys), HashSet(selectedAppDownloads.keys), HashSet(selectedRecipients.keys))

    private fun showCount() {
        // With 3 people ticked and a total of 40, the string is formatted with 3 and 40.
        findViewById<TextView>(R.id.tv_recipient_count)!!.text = getString(R.string.chat_recipients_count, adapter.getSelectedUsers().size, total)
    }

    /** The filter sheet's Apply: its choices (kept in this screen's maps) select the people again. */
    fun applyFilters(
        recipients: MutableList<UserType>, batches: MutableList<UserType>, courses: MutableList<UserType>, appDownloads: MutableList<UserType>,
        selectedRecipients: HashMap<Int, UserType>, selectedBatches: HashMap<Int, UserType>,
        selectedCourses: HashMap<Int, UserType>, selectedAppDownloads: HashMap<Int, UserType>
    ) {
        filters.data.userTypes = ArrayList(recipients)
        filters.data.batchData.batchesList = ArrayList(batches)
        filters.data.courseData.coursesList = ArrayList(courses)
        // Only a non-null appDownloads is copied with the new list; when it is null it stays null.
        filters.data.appDownloads = filters.data.appDownloads?.copy(appDownloadsList = ArrayList(appDownloads))
        // the sheet hands back the maps it was given, except for the view-all lists' new ones
        if (selectedBatches !== this.selectedBatches) this.selectedBatches.apply { clear(); putAll(selectedBatches) }
        if (selectedCourses !== this.selectedCourses) this.selectedCourses.apply { clear(); putAll(selectedCourses) }
        // New filters always reload from the first page.
        fetch(true)
    }

    /** The "view all" lists' results go to the filter sheet that opened them. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does nothing when no fragment has FILTERS_TAG, for example when the sheet is already
        // closed.
        supportFragmentManager.findFragmentByTag(FILTERS_TAG)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showFilteredUsers(reset: Boolean, users: FiltersData) {
        // The new filter data is stored before the load, so the sheet's next opening shows it.
        filters = users
        fetch(true)
    }

    override fun showUsers(reset: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, allowed: Boolean) {
        // The total is set before showCount, so the text uses the new total.
        total = totalCount
        adapter.addUsers(reset, users)
        showCount()
    }

    override fun onParticipantsAdded() {
        showToast(getString(R.string.chat_recipients_added))
        // RESULT_OK tells the opening screen that people were added.
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // detachView is called only when injection has set the presenter; calling it on an unset
        // lateinit would throw.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
