package app.wellenia.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** A course's tags in a row, one small label each; [design] names the card the row sits on. */
class TagsAdapter(tags: List<String>?, private val design: String?) :
    RecyclerView.Adapter<TagsAdapter.TagHolder>() {

    private val tags: List<String> = tags.orEmpty()

    class TagHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_tag, parent, false) as TextView)

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.label.text = tags[position]
    }
}
