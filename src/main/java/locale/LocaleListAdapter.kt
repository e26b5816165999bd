/*
 * Shows LocaleModel rows through data binding, lets ListAdapter diff submitted lists with
 * LocaleDiffCallback, and reports a clicked row's model to itemClickCallBack.
 */
package locale

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LocaleItemBinding
import co.valmera.app.data.model.LocaleModel

class LocaleListAdapter(private val itemClickCallBack: (LocaleModel) -> Unit) :
    ListAdapter<LocaleModel, LocaleListAdapter.LocaleViewHolder>(LocaleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleViewHolder {
        val binding: LocaleItemBinding = LocaleItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocaleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class LocaleViewHolder(private val binding: LocaleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val localeData = getItem(position)
            binding.locale = localeData
            // Applies the binding now rather than on the next frame, so a recycled row never shows
            // the previous locale.
            binding.executePendingBindings()
            // The listener captures this bind's item, and rebinding a recycled holder replaces it.
            itemView.setOnClickListener {
                itemClickCallBack.invoke(localeData)
            }
        }

    }

}
