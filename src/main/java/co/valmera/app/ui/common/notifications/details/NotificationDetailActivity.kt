/*
 * Shows one notification taken from the PARAM_NOTIFICATION_DATA extra: its title, its message and
 * a formatted time line whose wording depends on whether PARAM_TYPE is "SCHEDULED". For a
 * scheduled notification, an edit button opens CreateNotificationsActivity with the same data.
 * When that editor returns RESULT_OK, this screen passes RESULT_OK on to its own opener and
 * closes, so the caller can reload.
 */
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
            getString(if (intent.getStringExtra("PARAM_TYPE") == "SCHEDULED") R.string.notices_scheduled_for else R.string.notices_sent_on,
                dateutil.DateFormatUtil.formatTime(data?.time, app.ui.view.DateConstants.ISO_FORMAT, dateutil.DateFormatUtil.OUTPUT_FORMAT))
        // notices: a scheduled one is edited; the centre reloads on RESULT_OK
        val edit = requireViewById<android.view.View>(R.id.btn_notification_edit)
        // The check is an exact, case-sensitive match; a missing PARAM_TYPE or any other value
        // hides the edit button.
        edit.visibility = if (intent.getStringExtra("PARAM_TYPE") == "SCHEDULED") android.view.View.VISIBLE else android.view.View.GONE
        edit.setOnClickListener {
            startActivityForResult(android.content.Intent(this, co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity::class.java)
                .putExtra(co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity.PARAM_NOTIFICATION_DATA, data), REQUEST_EDIT)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, result: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Only a successful edit closes this screen; a cancelled edit leaves the detail open as it
        // was.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        const val REQUEST_EDIT = 103
    }
}
