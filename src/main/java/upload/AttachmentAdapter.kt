package upload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity

/**
 * The files of a practice-test paper: each file's name with a remove action. The list is the
 * caller's own (updateList hands it in), so a removal the caller makes shows on notifyDataSetChanged.
 * Reading a picked file needs storage access: while it is not granted, binding a picked file asks
 * the listener to check it once.
 */
class AttachmentAdapter(
    private val activity: BaseActivity?,
    private var items: ArrayList<Attachment>,
    private val batchCode: String?
) : RecyclerView.Adapter<AttachmentAdapter.Holder>() {

    interface AttachmentListener {
        fun onCheckPermission()
        fun onRemoveClicked(item: Attachment?)
    }

    private var listener: AttachmentListener? = null
    private var permissionGranted = false
    private var permissionAsked = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tv_file_name)
        val remove: TextView = view.requireViewById(R.id.tv_remove)
    }

    fun setListener(listener: AttachmentListener) {
        this.listener = listener
    }

    fun setPermissionGranted(granted: Boolean) {
        permissionGranted = granted
    }

    fun updateList(list: ArrayList<Attachment>) {
        items = list
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, attachment: Attachment) {
        items[position] = attachment
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_upload_attachment, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.fileName ?: item.url ?: item.localPath
        holder.remove.setOnClickListener { listener?.onRemoveClicked(items.getOrNull(holder.bindingAdapterPosition)) }
        if (!permissionGranted && !permissionAsked && item.localPath.isNotEmpty()) {
            permissionAsked = true
            listener?.onCheckPermission()
        }
    }
}
