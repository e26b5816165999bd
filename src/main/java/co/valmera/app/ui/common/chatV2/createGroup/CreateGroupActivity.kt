package co.valmera.app.ui.common.chatV2.createGroup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.group.GroupInfoPresenter
import app.chat.group.GroupInfoView
import app.chat.group.ParticipantsAdapter
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity

/**
 * Creates a group (no EXTRA_CONVERSATION_ID: the user's contacts, tapped to add them, and a name)
 * or manages one (the group's participants in pages of 20 with search; a tap on a row removes
 * the participant, a tap on the picture switches their replies; the name field renames it; ADD
 * PARTICIPANTS chooses more in SelectRecipientActivity), on
 * app.chat.group.ChatGroupPresenter. Opened from the chats page.
 */
class CreateGroupActivity : BaseActivity(), GroupInfoView, ParticipantsAdapter.ParticipantListener {

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversationId"
        const val EXTRA_CONVERSATION_NAME = "conversationName"
        /** The conversation type of a group. */
        const val GROUP = 2
        const val ADD_PARTICIPANTS = 300
    }

    lateinit var presenter: GroupInfoPresenter<GroupInfoView>
    private var conversationId: String? = null
    private val chosen = LinkedHashSet<Int>()
    private val batches = HashMap<Int, String?>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private lateinit var list: RecyclerView
    private lateinit var adapter: ParticipantsAdapter
    private val search by lazy { findViewById<EditText>(R.id.et_group_search)!! }
    private val name by lazy { findViewById<EditText>(R.id.et_group_name)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        activityComponent.injectCreateGroupActivity(this)
        presenter.attachView(this)
        list = findViewById(R.id.rv_group_participants)!!
        list.layoutManager = LinearLayoutManager(this)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // the next page while there is one and none is loading
                val id = conversationId ?: return
                if (!recyclerView.canScrollVertically(1) && presenter.isGroupAdmin() && !presenter.isMember())
                    presenter.sendInvite(false, id, search.text.toString())
            }
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                conversationId?.let { presenter.sendInvite(true, it, s.toString()) }
            }
        })
        findViewById<Button>(R.id.btn_group_save)!!.setOnClickListener {
            val id = conversationId
            if (id == null) presenter.addParticipants(GROUP, name.text.toString(), ArrayList(chosen))
            else presenter.updateGroupName(id, name.text.toString())
        }
        val id = intent.getStringExtra(EXTRA_CONVERSATION_ID)
        if (id == null) showContacts() else showGroup(id, intent.getStringExtra(EXTRA_CONVERSATION_NAME))
    }

    /** Create mode: the contacts, each tapped in or out of the group. */
    private fun showContacts() {
        adapter = ParticipantsAdapter(this, ArrayList(), this, 1, false)
        list.adapter = adapter
        disposables.add(dataManager.getChatContacts(dataManager.getAccessToken() ?: "")
            .subscribeOn(networkHelper.io()).observeOn(networkHelper.ui())
            .subscribe({ r ->
                adapter.updateList(ArrayList(r.contacts.map { c ->
                    batches[c.getId()] = c.getBatchData()
                    ChatUser(userId = c.getId(), name = c.getName(), subName = c.getBatchData(), imageUrl = c.getImageUrl())
                }), true)
            }, { showErrorMessage((it as? RetrofitException)?.errorMessage ?: it.message) }))
    }

    /** Manage mode: the group's name and its participants from the first page. */
    private fun showGroup(id: String, groupName: String?) {
        conversationId = id
        findViewById<TextView>(R.id.tv_group_title)!!.text = groupName
        name.setText(groupName)
        findViewById<Button>(R.id.btn_group_save)!!.setText(R.string.chat_group_rename)
        findViewById<TextView>(R.id.tv_group_hint)!!.setText(R.string.chat_group_manage_hint)
        search.visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_group_add)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivityForResult(android.content.Intent(this@CreateGroupActivity, co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity::class.java)
                    .putExtra(co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity.EXTRA_CONVERSATION_ID, id), ADD_PARTICIPANTS)
            }
        }
        adapter = ParticipantsAdapter(this, ArrayList(), this, 2, true)
        list.adapter = adapter
        presenter.sendInvite(true, id, search.text.toString())
    }

    override fun onUserSelected(user: ChatUser?) {
        val u = user ?: return
        val id = conversationId ?: return onUserRemoved(u)
        presenter.updateParticipantRole(id, u.userId, if (u.permissions?.canReply == 0) 1 else 0)
    }

    /** A row's tap: in create mode adds or takes out the contact, in manage mode removes the participant. */
    override fun onUserRemoved(user: ChatUser?) {
        val u = user ?: return
        val id = conversationId
        if (id != null) return presenter.onPermissionUpdated(id, u.userId)
        if (!chosen.remove(u.userId)) chosen.add(u.userId)
        u.subName = if (u.userId in chosen) getString(R.string.chat_group_added) else batches[u.userId]
        adapter.notifyDataSetChanged()
    }

    override fun showParticipants(response: ParticipantsResponseModel?, roleUpdate: Boolean, participantsToAdd: ArrayList<ChatUser>?) {
        presenter.setMuted(false)
        adapter.updateList(participantsToAdd ?: ArrayList(), roleUpdate)
    }

    /** After a change the list is asked again from the first page. */
    override fun hideLoader() {
        conversationId?.let { presenter.sendInvite(true, it, search.text.toString()) }
    }

    /** The group was made: its id. */
    override fun showError(message: String?) {
        val id = message ?: return
        showGroup(id, name.text.toString())
    }

    override fun showMessage4(name: String) {
        findViewById<TextView>(R.id.tv_group_title)!!.text = name
    }

    override fun setVisibility2(resId: Int) = showSnackbar(getString(resId))

    /** People added (SelectRecipientActivity): the list again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_PARTICIPANTS && resultCode == RESULT_OK) hideLoader()
    }

    override fun onDestroy() {
        disposables.dispose()
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
