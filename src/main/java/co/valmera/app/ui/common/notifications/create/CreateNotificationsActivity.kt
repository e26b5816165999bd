/*
 * Composes a notification and sends it through the presenter, either as a new one or as an edit
 * when PARAM_NOTIFICATION_DATA holds an existing notification. Editing the message or ticking the
 * SMS box asks the presenter for an SMS count. showSmsCount draws that count on the circular
 * progress and keeps the info lines for the dialog. The schedule switch and the time label open a
 * date picker and then a time picker, and only a time the presenter does not judge past is kept.
 * send() packs the fields into JSON.
 */
package co.valmera.app.ui.common.notifications.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sms.SmsInfoAdapter
import app.sms.SmsMvpPresenter
import app.sms.SmsView
import app.ui.binding.CreateNotificationsBinding
import co.valmera.app.R
import co.valmera.app.data.model.notifications.NotificationData
import co.valmera.app.data.model.sms.SmsCountDetailModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Creates a notification for the students of the tutor's batches, or edits a scheduled one given
 * as PARAM_NOTIFICATION_DATA, through app.sms.SmsPresenter: title, message, "send as SMS" with the
 * message's SMS count (units per recipient on the circular progress; a tap lists what they mean),
 * and an optional later time. A time in the past is refused here; the server refuses an empty
 * message or too few SMS credits.
 */
class CreateNotificationsActivity : BaseActivity(), SmsView {

    /**
     * Attached in onCreate after injection and detached in onDestroy.
     */
    lateinit var presenter: SmsMvpPresenter<SmsView>
    lateinit var binding: CreateNotificationsBinding
    /**
     * When non-null, send() edits this notification through its _id instead of creating a new one.
     */
    private var editing: NotificationData? = null
    /**
     * Null means no later time is sent.
     */
    private var scheduledFor: Calendar? = null
    /**
     * The latest info lines from the server, shown by showSmsInfo.
     */
    private var smsInfo: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activityComponent.injectCreateNotificationsActivity(this)
        presenter.attachView(this)
        // getParcelableExtra(String) is deprecated on newer Android versions, hence the
        // suppression.
        @Suppress("DEPRECATION")
        editing = intent.getParcelableExtra(PARAM_NOTIFICATION_DATA)
        binding.toolbar.title = getString(if (editing == null) R.string.sms_create_title else R.string.sms_edit_title)
        binding.root.requireViewById<TextView>(R.id.tv_recipients).text = getString(R.string.sms_recipients_all)
        editing?.let {
            binding.etNotificationTitle.setText(it.title)
            binding.etNotificationText.setText(it.message)
            // a scheduled notification keeps a time ahead
            binding.swLaterSchedule.isChecked = true
            binding.llBtnScheduleLater.visibility = View.VISIBLE
            binding.tvDataTimeSchedule.text = it.time
        }
        // Both ticking the box and editing the text ask for a fresh count.
        binding.cbSendSmsHomeworkOld.setOnCheckedChangeListener { _, _ -> requestSmsCount() }
        binding.etNotificationText.doAfterTextChanged { requestSmsCount() }
        binding.swLaterSchedule.setOnCheckedChangeListener { _, checked ->
            binding.llBtnScheduleLater.visibility = if (checked) View.VISIBLE else View.GONE
            // Turning the switch off drops any chosen time.
            if (checked) pickScheduleTime() else scheduledFor = null
        }
        binding.tvDataTimeSchedule.setOnClickListener { pickScheduleTime() }
        binding.smsUnitInfoTv.setOnClickListener { showSmsInfo() }
        binding.bDone.setOnClickListener { send() }
    }

    private fun requestSmsCount() {
        val sms = binding.cbSendSmsHomeworkOld.isChecked
        // When SMS is off, the indicators are hidden and no count is requested.
        binding.donutProgress.visibility = if (sms) View.VISIBLE else View.GONE
        binding.smsUnitInfoTv.visibility = if (sms) View.VISIBLE else View.GONE
        if (sms) presenter.getSmsCount(binding.etNotificationText.text.toString(), "sms")
    }

    private fun pickScheduleTime() {
        val now = Calendar.getInstance()
        // The date is picked first, then the time; both pickers start at the current moment.
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                setScheduleTime(Calendar.getInstance().apply { set(year, month, day, hour, minute, 0) })
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** A chosen time in the past is refused; a later one is shown and sent with the notification. */
    fun setScheduleTime(time: Calendar) {
        // A refused time leaves the previous choice, or none, in place.
        if (presenter.isDateInPast(time)) return showErrorMessage(getString(R.string.sms_time_in_past))
        scheduledFor = time
        binding.tvDataTimeSchedule.text = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(time.time)
    }

    private fun send() {
        val data = JsonObject().apply {
            addProperty("title", binding.etNotificationTitle.text.toString().trim())
            addProperty("message", binding.etNotificationText.text.toString().trim())
            addProperty("sms", binding.cbSendSmsHomeworkOld.isChecked)
            // The time is only added when one was chosen.
            scheduledFor?.let { addProperty("scheduledFor", iso(it)) }
        }.toString()
        val id = editing?._id
        // A notification being edited without an _id is sent as a new one.
        if (id != null) presenter.editNotification(data, id) else presenter.createNotification(data)
    }

    /**
     * Converts the local time to UTC. For example, 15:30 in a zone five hours ahead of UTC is sent
     * as 10:30:00Z.
     */
    private fun iso(time: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(time.time)

    override fun showSmsCount(smsCountDetailModel: SmsCountDetailModel) {
        val unit = smsCountDetailModel.unitLength ?: 0
        val length = smsCountDetailModel.length ?: 0
        // A max of 1 stands in when the unit length is missing or 0.
        binding.donutProgress.max = if (unit > 0) unit else 1
        // Shows how full the current unit is. With a unit of 160, a length of 170 gives (169 %
        // 160) + 1 = 10, a length of 160 gives a full 160 rather than 0, and a length of 0 gives
        // 0.
        binding.donutProgress.progress = if (unit > 0 && length > 0) (length - 1) % unit + 1 else 0
        binding.smsUnitInfoTv.text = getString(R.string.sms_units, smsCountDetailModel.smsCount ?: 0, length)
        smsInfo = smsCountDetailModel.info.orEmpty()
    }

    private fun showSmsInfo() {
        // A new list is built on each tap from the latest info.
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CreateNotificationsActivity)
            adapter = SmsInfoAdapter(smsInfo)
        }
        AlertDialog.Builder(this).setTitle(R.string.sms_info_title).setView(list).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun onSuccess() {
        // The caller gets RESULT_OK only after the presenter reports success.
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_NOTIFICATION_DATA = "PARAM_NOTIFICATION_DATA"
    }
}
