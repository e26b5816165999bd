/*
 * Stand-in for the meeting host's files list adapter (renamed us.zoom.proguard.FileListUiModel): one row an entry
 * (0 a header, 1 a folder or file, 2 the loading-more row, 3 the timed-chat hint); a tap or long press on a row goes to the listener.
 */
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.view.mm.MMZoomFile
import us.zoom.videomeetings.R

class FileListUiModel(
    private val myJid: String,
    private val grid: Boolean,
    private val listener: Listener,
    private val inst: BaseMessengerInst,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Listener {
        fun onFileClicked(file: MMZoomFile)
        fun onFileLongClicked(file: MMZoomFile): Boolean
        fun onFolderClicked(folder: ZmFolder)
        fun onTimedChatHintClicked()
        fun onFolderLongClicked(folder: ZmFolder): Boolean
    }

    class Items {
        data class Entry(val type: Int, val title: String? = null, val item: MMFileListItem? = null, val isLoading: Boolean = false)
    }

    var currentList: List<Items.Entry> = emptyList()
        private set

    fun submitList(list: List<Items.Entry>) {
        currentList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = currentList.size

    override fun getItemViewType(position: Int): Int = currentList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(32, 24, 32, 24)
            if (viewType == 0) setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        val entry = currentList[position]
        row.setOnClickListener(null)
        row.setOnLongClickListener(null)
        row.visibility = View.VISIBLE
        when (entry.type) {
            0 -> row.text = entry.title
            1 -> {
                val item = entry.item ?: return
                row.text = item.name
                val folder = item.folder
                val file = item.zoomFile
                if (item.isFolder && folder != null) {
                    row.setOnClickListener { listener.onFolderClicked(folder) }
                    row.setOnLongClickListener { listener.onFolderLongClicked(folder) }
                } else if (file != null) {
                    row.setOnClickListener { listener.onFileClicked(file) }
                    row.setOnLongClickListener { listener.onFileLongClicked(file) }
                }
            }
            2 -> {
                row.setText(R.string.zm_msg_loading)
                row.visibility = if (entry.isLoading) View.VISIBLE else View.GONE
            }
            else -> {
                row.setText(R.string.zm_mm_msg_timed_chat3_33479)
                row.setOnClickListener { listener.onTimedChatHintClicked() }
            }
        }
    }
}
