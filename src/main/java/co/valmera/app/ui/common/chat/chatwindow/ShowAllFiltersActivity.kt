/*
 * Acts as a RecipientView of the recipients presenter. onCreate attaches the view, reads the type
 * and the incoming selection, gives that map to the adapter, then asks for the first page. Each
 * page arrives in showFilteredUsers, which appends it. Ticks write into the same map the adapter
 * reads, so rebound rows show the current state, and DONE returns that map. The other
 * RecipientView callbacks are empty.
 */
package co.valmera.app.ui.common.chat.chatwindow

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.recipients.ChatRecipientContract
import app.chat.recipients.RecipientView
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.chatV2.filters.UserType
import co.valmera.app.ui.base.BaseActivity

/**
 * Every batch (EXTRA_TYPE 1) or course (2) of the recipients' filters, in pages of 20
 * (ChatRecipientPresenter.fetchFilteredUsers), ticked from SELECTED_IDS; DONE hands the ticked
 * ones back as SELECTED_IDS. Opened from the filter sheet's "view all".
 */
class ShowAllFiltersActivity : BaseActivity(), RecipientView, UserTypeFilterAdapter.ItemCheckListener {

    lateinit var presenter: ChatRecipientContract<RecipientView>
    private var type = 1
    private val items = ArrayList<UserType>()
    private var selected = HashMap<Int, UserType>()
    /**
     * The adapter captures type when it is built, so its first access (setSelectedItems in
     * onCreate) must come after EXTRA_TYPE is read; the lazy init guarantees that.
     */
    private val adapter by lazy {
        UserTypeFilterAdapter(this, items, type, true, this, object : UserTypeFilterAdapter.SelectionEnabledChecker {
            override fun isEnabled() = true
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_all_filters)
        activityComponent.injectShowAllFiltersActivity(this)
        presenter.attachView(this)
        // A missing extra falls back to batches (1).
        type = intent.getIntExtra("EXTRA_TYPE", 1)
        (intent.getSerializableExtra("SELECTED_IDS") as? HashMap<Int, UserType>)?.let { selected = HashMap(it) }
        // The adapter keeps this reference, so this call must follow the copy into selected;
        // reassigning selected afterwards would leave the adapter on the old map.
        adapter.setSelectedItems(selected)
        findViewById<RecyclerView>(R.id.rv_all_filters)!!.apply {
            layoutManager = LinearLayoutManager(this@ShowAllFiltersActivity)
            adapter = this@ShowAllFiltersActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fetches only at the bottom edge, while more pages exist and none is loading,
                    // so repeated scroll events do not stack requests; reset false appends the
                    // page.
                    if (!recyclerView.canScrollVertically(1) && presenter.hasMoreUsers() && !presenter.isLoading())
                        presenter.fetchFilteredUsers(false, type.toString(), null)
                }
            })
        }
        findViewById<android.view.View>(R.id.btn_all_filters_done)!!.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("SELECTED_IDS", selected))
            finish()
        }
        // The first page uses reset true, which clears items before adding.
        presenter.fetchFilteredUsers(true, type.toString(), null)
    }

    override fun onItemChecked(pos: Int, type: Int, check: Boolean) {
        // Removing an id that is not in the map changes nothing.
        if (check) selected[items[pos].id] = items[pos] else selected.remove(items[pos].id)
    }

    override fun showFilteredUsers(reset: Boolean, users: FiltersData) {
        if (reset) items.clear()
        // Type 2 reads the course list; any other type reads the batch list.
        items.addAll(if (type == 2) users.data.courseData.coursesList else users.data.batchData.batchesList)
        adapter.notifyDataSetChanged()
    }

    override fun showUsers(reset: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, allowed: Boolean) {}

    override fun onParticipantsAdded() {}

    override fun onDestroy() {
        // The presenter is detached only if injection happened.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
