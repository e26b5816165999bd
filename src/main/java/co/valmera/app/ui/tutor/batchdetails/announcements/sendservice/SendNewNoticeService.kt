package co.valmera.app.ui.tutor.batchdetails.announcements.sendservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.notices.sender.NoticeSender
import app.notices.sender.SendNewNoticeServiceMembersInjector
import app.notices.sender.SendNoticePresenterFactory
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.JsonArray
import di.modules.ServiceModule
import java.util.concurrent.Executors

/**
 * Sends a new announcement to a batch (PARAM_BATCH_ID) or a course (PARAM_COURSE_ID), or edits one
 * (PARAM_ANNOUNCEMENT_ID with PARAM_BATCH_ID), away from the screen: the text is param_message,
 * PARAM_SEND_SMS also sends it by SMS. Each send runs in turn on the service's own thread through
 * [presenter], which moves its notification through state 1 (sending), 2 (sent) and 3 (not sent);
 * a sent one is broadcast locally as "announcement_broadcast_event".
 */
class SendNewNoticeService : Service() {

    lateinit var presenter: NoticeSender
    private val worker = Executors.newSingleThreadExecutor()

    override fun onCreate() {
        super.onCreate()
        val module = ServiceModule(this)
        val dataManager = (application as ValmeraApplication).getDataManager()
        SendNewNoticeServiceMembersInjector.injectSender(this, module.bindNoticeSender(
            SendNoticePresenterFactory.newInstance(dataManager, module.provideServiceHelper(), module.provideDisposableBag())))
        presenter.setService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent ?: return START_NOT_STICKY
        val notifId = NEXT_ID++
        val message = extras.getStringExtra(PARAM_MESSAGE) ?: ""
        val sendSms = extras.getBooleanExtra(PARAM_SEND_SMS, false)
        val batchId = extras.getIntExtra(PARAM_BATCH_ID, -1)
        val courseId = extras.getIntExtra(PARAM_COURSE_ID, -1)
        val announcementId = extras.getIntExtra(PARAM_ANNOUNCEMENT_ID, -1)
        worker.execute {
            when {
                announcementId != -1 -> presenter.sendEditedNotice(notifId, batchId, arrayListOf(), arrayListOf(), arrayListOf(),
                    arrayListOf<Attachment>(), message, JsonArray(), sendSms, announcementId)
                courseId != -1 -> presenter.sendCourseNotice(notifId, courseId, arrayListOf(), arrayListOf(), arrayListOf(), message, JsonArray(), sendSms)
                else -> presenter.sendBatchNotice(notifId, batchId, arrayListOf(), arrayListOf(), arrayListOf(), message, JsonArray(), sendSms)
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    /**
     * Shows the announcement's notification in [state] (1 sending, 2 sent, 3 not sent), with its
     * text and the number of files it carries; [silent] keeps it from alerting again.
     */
    fun updateNotification(
        silent: Boolean, state: Int, notifId: Int, detail: String?, photoPaths: ArrayList<String>?, docPaths: ArrayList<String>?,
        audioPaths: ArrayList<String>?, msg: String?, otherAttachments: JsonArray?
    ) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.notices_channel), NotificationManager.IMPORTANCE_LOW))
        val files = (photoPaths?.size ?: 0) + (docPaths?.size ?: 0) + (audioPaths?.size ?: 0) + (otherAttachments?.size() ?: 0)
        val title = getString(when (state) {
            1 -> R.string.notices_sending
            2 -> R.string.notices_sent
            else -> R.string.notices_not_sent
        })
        val text = detail ?: if (files > 0) resources.getQuantityString(R.plurals.notices_with_files, files, msg, files) else msg
        manager.notify(notifId, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification_bell)
            .setContentTitle(title)
            .setContentText(text)
            .setOnlyAlertOnce(silent)
            .setOngoing(state == 1)
            .build())
    }

    override fun onDestroy() {
        worker.shutdown()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_ANNOUNCEMENT_ID = "PARAM_ANNOUNCEMENT_ID"
        const val PARAM_MESSAGE = "param_message"
        const val PARAM_SEND_SMS = "PARAM_SEND_SMS"
        const val BROADCAST = "announcement_broadcast_event"
        private const val CHANNEL = "announcements"
        private var NEXT_ID = 7000
    }
}
