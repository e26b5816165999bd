/*
 * Shows chat users in a RecyclerView with optional checkboxes and a role label, and tracks which
 * users are chosen. Two selection models coexist. For type "broadcast", a selectAll flag together
 * with excludedUsers and includedUsers decides selection, so select-all can cover users that are
 * not loaded yet. For any other type, the selectedUsers map keyed by userId is the selection. Each
 * bind hands the holder a listener that writes back into these maps and reports to the
 * SelectionListener. Pages arrive through addUsers.
 */
package app.chat.recipients

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.CircularImageView

class RecipientAdapter(
    private val context: Context,
    private val selectable: Boolean,
    private val type: String
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    private var users = ArrayList<ChatUser>()
    /**
     * Selection for non-broadcast lists, keyed by userId. A duplicate id overwrites the earlier
     * entry.
     */
    private var selectedUsers = HashMap<Int, ChatUser>()
    /**
     * In broadcast mode without selectAll, this map holds the users that were checked one by one.
     */
    private var excludedUsers = HashMap<Int, ChatUser>()
    /**
     * In broadcast mode with selectAll, this map holds the users that were unchecked after
     * selecting all.
     */
    private var includedUsers = HashMap<Int, ChatUser>()
    private var selectAll = false
    private var multiSelect = false
    private var listener: SelectionListener? = null

    /**
     * Lets the hosting screen learn about selection counts, plain row clicks and select-all state.
     */
    interface SelectionListener {
        fun onSelectedCountChanged(count: Int)
        fun onUserClick(user: ChatUser?)
        fun onSelectAllChanged(isSelectAll: Boolean)
    }

    /**
     * Callback from a view holder back into this adapter's selection maps.
     */
    interface RecipientClickListener {
        fun onItemClick(selectable: ChatUser)
        fun onSelectionChanged(isSelected: Boolean, user: ChatUser)
        fun onCheckChanged(selectable: ChatUser, isSelected: Boolean)
    }

    class RecipientViewHolder(itemView: View, private val selectable: Boolean) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(
            itemView
        ) {
        private val nameView: TextView? = itemView.findViewById(R.id.tv_recipient_name)
        private val subTitleView: TextView? = itemView.findViewById(R.id.tv_sub_title)
        val labelView: TextView? = itemView.findViewById(R.id.tv_label)
        private val imageView: CircularImageView? = itemView.findViewById(R.id.iv_user_image)
        private val checkBox: CheckBox? = itemView.findViewById(R.id.cb_selectable)

        /**
         * Fills the row and wires its checkbox. Because holders are recycled, every call resets
         * visibility, checked state and listeners for the new user.
         */
        fun bind(
            user: ChatUser,
            isSelected: Boolean,
            type: String,
            listener: RecipientClickListener
        ) {
            nameView?.text = user.name
            subTitleView?.text = user.subName
            ImageUtils.loadUserImage(imageView, user.imageUrl, user.name)
            if (selectable) {
                checkBox?.visibility = View.VISIBLE
            } else {
                checkBox?.visibility = View.GONE
            }
            // The old listener is removed before isChecked is set. Otherwise the previous user's
            // listener would fire and change selection for the wrong user.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked = isSelected
            // Broadcast lists route changes to the select-all bookkeeping, while other lists route
            // them to the selectedUsers map.
            checkBox?.setOnCheckedChangeListener { _, isChecked ->
                if (type == "broadcast") {
                    listener.onSelectionChanged(isChecked, user)
                } else {
                    listener.onCheckChanged(user, isChecked)
                }
            }

            // In selectable rows, a tap on the row toggles the checkbox, which then fires the
            // check listener above. Otherwise the tap is reported as a user click.
            itemView.setOnClickListener {
                if (selectable) {
                    checkBox?.isChecked = !(checkBox?.isChecked ?: false)
                } else {
                    listener.onItemClick(user)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        // Broadcast lists ask isUserSelected. Other lists check selectedUsers.
        val selected = if (type == "broadcast") {
            isUserSelected(users[position].userId)
        } else {
            selectedUsers.containsKey(users[position].userId)
        }

        holder.bind(
            users[position],
            selected,
            type,
            object : RecipientClickListener {
                override fun onItemClick(selectable: ChatUser) {
                    listener?.onUserClick(selectable)
                }

                override fun onSelectionChanged(isSelected: Boolean, user: ChatUser) {
                    updateUserSelection(isSelected, user)
                    updateSelectAllState()
                }

                // Updates selectedUsers and reports its new size, so preselected users are counted
                // too.
                override fun onCheckChanged(selectable: ChatUser, isSelected: Boolean) {
                    if (isSelected) {
                        selectedUsers[selectable.userId] = selectable
                    } else {
                        selectedUsers.remove(selectable.userId)
                    }
                    listener?.onSelectedCountChanged(selectedUsers.size)
                }
            }
        )

        // At most one label is shown. The admin check comes first, then userType 2, then userType
        // 3. Otherwise the label is hidden so a recycled row does not keep an old label.
        if (users[position].permissions?.isAdmin == AppConstants.ApiValue.YES.value) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = context.getString(R.string.admin_caps)
            holder.labelView?.setBackgroundColor(context.resources.getColor(R.color.admin_background))
            holder.labelView?.setTextColor(context.resources.getColor(R.color.admin_text))
        } else if (users[position].userType == 2) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = context.getString(R.string.parent_caps)
            holder.labelView?.setBackgroundColor(context.resources.getColor(R.color.parent_background))
            holder.labelView?.setTextColor(context.resources.getColor(R.color.parent_text))
        } else if (users[position].userType == 3) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = context.getString(R.string.faculty_caps)
            holder.labelView?.setBackgroundColor(context.resources.getColor(R.color.faculty_background))
            holder.labelView?.setTextColor(context.resources.getColor(R.color.faculty_text))
        } else {
            holder.labelView?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        var view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_chat_recipient, parent, false)
        return RecipientViewHolder(view, selectable)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * Clears existing rows only when reset is false. When reset is true, the new users are
     * appended after the current ones.
     */
    fun addUsers(reset: Boolean, data: ArrayList<ChatUser>) {
        if (!reset) {
            users.clear()
        }
        users.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Marks the given users as selected in selectedUsers by userId, without refreshing the list.
     */
    fun preselectUsers(selectedItems: ArrayList<ChatUser>) {
        selectedItems.forEach {
            selectedUsers[it.userId] = it
        }
    }

    /**
     * Resets only the broadcast selection state. selectedUsers is left as it is.
     */
    fun clearSelection() {
        excludedUsers.clear()
        includedUsers.clear()
        selectAll = false
        multiSelect = false
        notifyDataSetChanged()
    }

    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
    }

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * Stores the caller's map itself, so later checkbox changes modify that same map.
     */
    fun setSelectedUsers(selectedUsers: HashMap<Int, ChatUser>) {
        this.selectedUsers = selectedUsers
    }

    fun setExcludedUsers(excludedUsers: HashMap<Int, ChatUser>) {
        this.excludedUsers = excludedUsers
    }

    fun setIncludedUsers(includedUsers: HashMap<Int, ChatUser>) {
        this.includedUsers = includedUsers
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getSelectedUsers(): HashMap<Int, ChatUser> {
        return selectedUsers
    }

    fun getExcludedUsers(): HashMap<Int, ChatUser> {
        return excludedUsers
    }

    fun getIncludedUsers(): HashMap<Int, ChatUser> {
        return includedUsers
    }

    // In select-all mode a user counts as selected unless listed in includedUsers;
    // otherwise only users listed in excludedUsers are selected.
    fun isUserSelected(userId: Int): Boolean {
        return if (selectAll) {
            !includedUsers.containsKey(userId)
        } else {
            excludedUsers.containsKey(userId)
        }
    }

    fun isMultiSelect(): Boolean {
        return this.multiSelect
    }

    /**
     * In multiSelect mode, every loaded user is moved explicitly between the two maps and the
     * selectAll flag is left alone. Otherwise only the flag changes and the maps are cleared, so
     * select-all also covers users loaded later.
     */
    fun selectAllUsers(selectAll: Boolean) {
        if (multiSelect)
            if (selectAll) {
                users.forEach {
                    excludedUsers[it.userId] = it
                    includedUsers.remove(it.userId)
                }
            } else {
                users.forEach {
                    excludedUsers.remove(it.userId)
                    includedUsers[it.userId] = it
                }
            }
        else {
            this.selectAll = selectAll
            if (selectAll) {
                // With selectAll on, excludedUsers is ignored by isUserSelected, so clearing
                // includedUsers alone selects everyone.
                includedUsers.clear()
            } else {
                excludedUsers.clear()
                includedUsers.clear()
            }
        }
        notifyDataSetChanged()
        updateSelectAllState()
    }

    /**
     * Checking a user always puts it in excludedUsers and removes it from includedUsers. For
     * example, with selectAll on, unchecking user 7 puts it in includedUsers, so isUserSelected(7)
     * becomes false.
     */
    fun updateUserSelection(isSelected: Boolean, user: ChatUser) {
        if (isSelected) {
            excludedUsers[user.userId] = user
            includedUsers.remove(user.userId)
        } else {
            if (selectAll) {
                includedUsers[user.userId] = user
            } else {
                excludedUsers.remove(user.userId)
            }
        }
    }

    /**
     * Reports true only if every loaded user counts as selected under the current mode. An empty
     * list reports true.
     */
    fun updateSelectAllState() {
        var selectAll = true
        users.forEach {
            if ((!this.selectAll && !excludedUsers.containsKey(it.userId)) || (this.selectAll && includedUsers.containsKey(
                    it.userId
                ))
            ) {
                selectAll = false
                // This skips to the next user rather than stopping the loop, but the flag cannot
                // return to true.
                return@forEach
            }
        }
        listener?.onSelectAllChanged(selectAll)
    }
}
