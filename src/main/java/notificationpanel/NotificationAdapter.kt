package notificationpanel

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.notifications.NotificationData

/**
 * The rows of one notification tab: title, message and time; an unread received notification
 * (isRead 0) is in bold. A tap goes to [listener].
 */
class NotificationAdapter(
    private val context: Context,
    private val items: ArrayList<NotificationData>,
    private val type: String?,
    private val listener: NotificationAdapterListener
) : RecyclerView.Adapter<NotificationAdapter.Row>() {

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

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setTypeface(null, if (type == "RECEIVED" && item.isRead == 0) Typeface.BOLD else Typeface.NORMAL)
        holder.message.text = item.message
        holder.time.text = item.time
        holder.itemView.setOnClickListener { listener.onNotificationClick(item) }
    }
}
