/*
 * Shows a nullable list of marketing filter tags in a RecyclerView, inflating a FilterTagBinding
 * row per holder and turning each row click into a call on an optional listener.
 */
package marketing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterTagBinding
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import marketing.tags.MarketingTagViewHolder

class MarketingFilterTagAdapter(private val tags: ArrayList<MarketingFilterTag>?, private val viewType: Int,
                                private val listener: OnTagClickListener?) : RecyclerView.Adapter<MarketingTagViewHolder>() {

    interface OnTagClickListener {
        fun onTagClick(tag: MarketingFilterTag, viewType: Int)
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onBindViewHolder(holder: MarketingTagViewHolder, position: Int) {
        tags?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketingTagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FilterTagBinding.inflate(inflater, parent, false)
        // The holder receives the adapter's constructor viewType, not this method's viewType
        // parameter, and with a null listener its clicks do nothing.
        return MarketingTagViewHolder(binding, this.viewType) { tag, viewType ->
            listener?.onTagClick(tag, viewType)
        }
    }

}
