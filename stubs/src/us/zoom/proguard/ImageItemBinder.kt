/*
 * Stand-in for the meeting host's picture card binder (renamed us.zoom.proguard.ImageItemBinder): loads the picture,
 * masks a picture not ready, and its delete button removes the card at its position.
 */
package us.zoom.proguard

import android.view.View
import com.belrozo.videobox.view.adapter.MultipartFilesAdapter

object ImageItemBinder {
    @JvmStatic
    fun bind(adapter: MultipartFilesAdapter, holder: MultipartFilesAdapter.ImageVH, data: AbstractImageItemEntry, position: Int, onDelete: (Int) -> Unit) {
        val entry = data as? ImageItemEntry
        data.imageLoader.load(data.path).placeholder(entry?.placeholderRes ?: 0).error(entry?.errorRes ?: 0).into(holder.ivPhoto)
        holder.mask.visibility = if (data.isReady) View.GONE else View.VISIBLE
        holder.txtDuration.visibility = View.GONE
        holder.ivDelete.setOnClickListener {
            val index = holder.bindingAdapterPosition
            onDelete(index)
            adapter.notifyDataSetChanged()
        }
        if (data.isReady) entry?.callback?.onImageReady(data)
    }
}
