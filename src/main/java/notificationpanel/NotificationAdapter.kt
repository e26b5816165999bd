package notificationpanel

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import app.ui.view.DateConstants
import co.valmera.app.data.model.notifications.NotificationData
import dateutil.DateFormatUtil

/**
 * The rows of one notification tab: title, message and time (as the app's lists show dates); an
 * unread received notification (isRead 0) is in bold. A tap goes to [listener]. The sent and
 * scheduled tabs open with a header row (what the tab holds) above their notifications; the
 * received tab's header is its fragment's own.
 */
class NotificationAdapter(
    private val context: Context,
    private val items: ArrayList<NotificationData>,
    private val type: String?,
    private val listener: NotificationAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface NotificationAdapterListener {
        fun onNotificationClick(notificatioResponse: NotificationData)
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_notification_title)!!
        val message: TextView = view.findViewById(R.id.tv_notification_message)!!
        val time: TextView = view.findViewById(R.id.tv_notification_time)!!
    }

    fun addData(data: ArrayList<NotificationData>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    /** 1 when the tab shows the header row above its notifications. */
    private val offset get() = if (type != "RECEIVED" && items.isNotEmpty()) 1 else 0

    override fun getItemCount(): Int = items.size + offset

    override fun getItemViewType(position: Int): Int = if (position < offset) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(8, 16, 8, 4) }) {}
        else Row(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is Row) {
            (holder.itemView as TextView).text = context.getText(if (type == "SCHEDULED") R.string.notification_empty_text_SCHEDULED else R.string.notification_empty_text_SENT)
            return
        }
        val item = items[position - offset]
        holder.title.text = item.title
        holder.title.setTypeface(null, if (type == "RECEIVED" && item.isRead == 0) Typeface.BOLD else Typeface.NORMAL)
        holder.message.text = item.message
        holder.time.text = DateFormatUtil.formatTime(item.time, DateConstants.ISO_FORMAT, DateFormatUtil.OUTPUT_FORMAT)
        holder.itemView.setOnClickListener { listener.onNotificationClick(item) }
    }

    companion object {
        private const val HEADER = 0
        private const val ROW = 1
    }
}
