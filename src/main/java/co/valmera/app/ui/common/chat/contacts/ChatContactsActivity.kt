/*
 * onCreate injects and attaches the presenter, wires the list and the search box, then asks for
 * contacts. The presenter answers through showContacts, which hands the list to the adapter and
 * toggles the empty label. Each edit of the search text goes to the adapter's filter, and the
 * presenter is detached in onDestroy.
 */
package co.valmera.app.ui.common.chat.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatContactsAdapter
import app.chat.ChatContactsView
import app.chat.SingleLiveEvent
import co.valmera.app.R
import co.valmera.app.data.model.chat.ChatContact
import co.valmera.app.ui.base.BaseActivity

/**
 * The user's chat contacts (app.chat.ChatContactsPresenter) with a search box that filters them
 * by name or batch (ChatContactsAdapter's filter). Opened from the chats page.
 */
class ChatContactsActivity : BaseActivity(), ChatContactsView {

    lateinit var presenter: SingleLiveEvent<ChatContactsView>
    /**
     * Starts with an empty list; showContacts fills it.
     */
    private val adapter by lazy { ChatContactsAdapter(this, ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_contacts)
        activityComponent.injectChatContactsActivity(this)
        presenter.attachView(this)
        findViewById<RecyclerView>(R.id.rv_chat_contacts)!!.apply {
            layoutManager = LinearLayoutManager(this@ChatContactsActivity)
            adapter = this@ChatContactsActivity.adapter
        }
        findViewById<EditText>(R.id.et_chat_contacts_search)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, including clearing the box, which filters with an empty
            // string.
            override fun afterTextChanged(s: Editable?) = adapter.filter.filter(s.toString())
        })
        presenter.loadContacts()
    }

    override fun showContacts(list: ArrayList<ChatContact>) {
        adapter.updateContacts(list)
        // The empty label follows the full list given here, not the search-filtered rows.
        findViewById<View>(R.id.tv_chat_contacts_empty)!!.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // The presenter is detached only if injection ran.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
