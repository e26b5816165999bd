package co.valmera.app.ui.common.notifications.details

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.notifications.NotificationData
import co.valmera.app.ui.base.BaseActivity

/** One sent or scheduled notification (PARAM_NOTIFICATION_DATA) of the notification centre: title, message and time. */
class NotificationDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)
        @Suppress("DEPRECATION")
        val data = intent.getParcelableExtra<NotificationData>("PARAM_NOTIFICATION_DATA")
        requireViewById<TextView>(R.id.tv_notification_detail_title).text = data?.title
        requireViewById<TextView>(R.id.tv_notification_detail_message).text = data?.message
        requireViewById<TextView>(R.id.tv_notification_detail_time).text =
            getString(if (intent.getStringExtra("PARAM_TYPE") == "SCHEDULED") R.string.notices_scheduled_for else R.string.notices_sent_on, data?.time ?: "")
    }
}
