/*
 * Shows chat contacts in a RecyclerView, one bound row per contact, and narrows the list with an
 * Android Filter. Filtering keeps the unfiltered list in filteredContacts and swaps contacts for
 * the matches. Binding, item count and clicks all read whatever contacts holds at that moment. Row
 * clicks go to the optional contactClickListener with the contact at the clicked position.
 */
package app.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemChatContactBinding
import co.valmera.app.data.model.chat.ChatContact
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.ImageUtils

class ChatContactsAdapter(val context: Context, var contacts: ArrayList<ChatContact>) : RecyclerView.Adapter<ChatContactsAdapter.ContactViewHolder>(), Filterable {
    /**
     * Null until the first search. After that it holds the full list that every later query scans,
     * so narrowing and then widening a query can still find every contact.
     */
    var filteredContacts: ArrayList<ChatContact>? = null
    var contactClickListener: ContactClickListener? = null

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(query: CharSequence): FilterResults {
                val results = FilterResults()
                val matches = ArrayList<ChatContact>()
                // The first search keeps the full list to filter against later
                if (filteredContacts == null) {
                    filteredContacts = contacts
                }
                // Scans the full list rather than the current matches. So typing "an" and then
                // deleting back to "a" widens the results again.
                val allContacts = filteredContacts
                if (allContacts != null && allContacts.isNotEmpty()) {
                    for (contact in allContacts) {
                        val name = contact.getName()
                        // A contact matches when its name or its batch text matches the query. A
                        // null field counts as no match, so a contact with both fields null never
                        // appears while a query is applied.
                        val nameMatches = if (name != null) AppUtils.matchesQuery(name, query.toString()) else false
                        var batchMatches = false
                        if (contact.getBatchData() != null) {
                            batchMatches = AppUtils.matchesQuery(contact.getBatchData(), query.toString())
                        }
                        if (!nameMatches && !batchMatches) {
                            continue
                        }
                        matches.add(contact)
                    }
                }
                // The result is always a list, possibly empty. So a query with no matches shows
                // zero rows instead of keeping the old ones.
                results.values = matches
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                val values = results.values
                if (values != null) {
                    // Filter runs this on the UI thread. It swaps the displayed list reference
                    // while the full list stays in filteredContacts.
                    contacts = values as ArrayList<ChatContact>
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val chatContact = contacts[position]
        ImageUtils.loadImageWithName(holder.binding.ivContact, chatContact.getImageUrl(), chatContact.getName())
        holder.binding.tvName.setText(chatContact.getName())
        holder.binding.tvBatch.setText(chatContact.getBatchData())
        // Rows are recycled, so every row except the last must set its divider visible again.
        if (position == contacts.size - 1) {
            holder.binding.divider.setVisibility(View.GONE)
        } else {
            holder.binding.divider.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(ItemChatContactBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    fun updateContacts(list: ArrayList<ChatContact>?) {
        contacts.clear()
        list?.let { contacts.addAll(it) }
        filteredContacts?.clear()
        list?.let { filteredContacts?.addAll(it) }
        notifyDataSetChanged()
    }

    inner class ContactViewHolder(val binding: ItemChatContactBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // absoluteAdapterPosition is NO_POSITION (-1) while the item is being removed or
                // the data is changing. Such clicks are dropped rather than indexing contacts with
                // -1.
                if (contactClickListener != null && absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    contactClickListener?.onContactClicked(contacts[absoluteAdapterPosition])
                }
            }
        }
    }

    interface ContactClickListener {
        fun onContactClicked(contact: ChatContact)
    }
}
