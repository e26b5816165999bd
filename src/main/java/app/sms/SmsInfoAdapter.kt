/*
 * Shows a fixed list of strings in a RecyclerView, one row per entry. Each row is inflated from
 * item_sms_info, and its info_tv text is set from the list item at the bound position. The row
 * count is the list size, so an empty list shows no rows.
 */
package app.sms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.nick.ttqov.R

class SmsInfoAdapter(val infoList: List<String>) :
    RecyclerView.Adapter<SmsInfoAdapter.InfoViewHolder>() {

    override fun getItemCount(): Int {
        return infoList.size
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.textView.text = infoList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        // Passing false means the row is not attached now; RecyclerView adds it to the parent
        // itself later.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sms_info, parent, false)
        return InfoViewHolder(view)
    }

    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: AppCompatTextView = view.requireViewById(R.id.info_tv)
    }
}
