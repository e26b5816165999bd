package content

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mvp.MvpView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * The rows of a course's contents (name and kind). A tap opens the content by its kind through
 * [ConfirmDialogListener]: a test is attempted, a video opened, any other content opened as a
 * document. Rows of a course's pending updates ([isUpdates]) only open; elsewhere a tutor's long
 * press reaches [ConfirmDialogListener.onItemLongClick]. [position] is the row last acted on.
 */
class ConfirmDialog(
    private val items: ArrayList<ContentBaseModel>,
    private val listener: ConfirmDialogListener,
    private val isUpdates: Boolean,
    private val isTeacher: Boolean,
    private val courseId: Int
) : RecyclerView.Adapter<ConfirmDialog.Holder>() {

    interface ConfirmDialogListener {
        fun openContent(contentBaseModel: ContentBaseModel)
        fun openPdf(contentBaseModel: ContentBaseModel)
        fun onAttemptTestClick(contentBaseModel: ContentBaseModel, isSelected: Boolean)
        fun onItemClick(contentBaseModel: ContentBaseModel, isSelected: Boolean)
        fun onItemLongClick(contentBaseModel: ContentBaseModel, isSelected: Boolean)
        fun onRenameContent(contentBaseModel: ContentBaseModel, position: Int, name: String)
        fun onContentAdded(contentBaseModel: ContentBaseModel)
        fun onShareContent(context: Context, contentBaseModel: ContentBaseModel)
        fun onEditContent(contentBaseModel: ContentBaseModel)
        fun onContentOpened(contentBaseModel: ContentBaseModel)
        fun onDeleteContent(contentBaseModel: ContentBaseModel)
    }

    /** The content list's presenter, which keeps a downloaded document (DocumentDownloadCallback). */
    lateinit var presenter: ContentPresenter<out MvpView>

    var position = RecyclerView.NO_POSITION

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_content_update, parent, false)) {
        val name: TextView = itemView.requireViewById(R.id.tv_content_name)
        val kind: TextView = itemView.requireViewById(R.id.tv_content_kind)
    }

    /** Shows these contents in place of the rows shown. */
    fun updateItems(contents: ArrayList<ContentBaseModel>) {
        items.clear()
        items.addAll(contents)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val content = items[position]
        if (content.courseId == null) content.courseId = courseId
        holder.name.text = content.name
        holder.kind.setText(when {
            isTest(content) -> R.string.content_kind_test
            content.videoType.isNotEmpty() -> R.string.content_kind_video
            else -> R.string.content_kind_document
        })
        holder.itemView.setOnClickListener {
            this.position = holder.bindingAdapterPosition
            when {
                isTest(content) -> listener.onAttemptTestClick(content, false)
                content.videoType.isNotEmpty() -> listener.onContentOpened(content)
                else -> listener.openPdf(content)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (isUpdates || !isTeacher) return@setOnLongClickListener false
            this.position = holder.bindingAdapterPosition
            listener.onItemLongClick(content, true)
            true
        }
    }

    private fun isTest(content: ContentBaseModel) = content.testId != null || content.testUrl != null
}
