/*
 * Creates or edits a timetable event. onCreate fills the form from the intent and, for a new event
 * only, asks the presenter for batches. They come back through showBatches as checkboxes, and each
 * tick writes isSelected into its batch model. save validates the form and hands it to the
 * presenter, whose onEventSaved or onEventUpdated callback finishes the screen with RESULT_OK.
 */
package co.valmera.app.ui.tutor.home.timetable.create

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import batchevent.BatchEventPresenterContract
import batchevent.BatchEventView
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Creates an event for some of the tutor's batches (PARAM_BATCH_CODE is ticked at the start) or,
 * with PARAM_EVENT_ID (and PARAM_EVENT_NAME, PARAM_EVENT_START), edits that event: its name, its
 * start ("yyyy-MM-dd HH:mm", not in the past) and whether the students get it by SMS.
 */
class CreateEventActivity : BaseActivity(), BatchEventView {

    @Inject
    lateinit var presenter: BatchEventPresenterContract<BatchEventView>
    /**
     * These are the models shown as checkboxes; their isSelected flags are the batch choice that
     * createEvent receives.
     */
    private var batches = ArrayList<BatchBaseModel>()
    /**
     * -1 means a new event. Any other value routes save to updateEvent, which is called without
     * the batches.
     */
    private var eventId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateEventActivity(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_create_event)
        eventId = intent.getIntExtra("PARAM_EVENT_ID", -1)
        requireViewById<EditText>(R.id.et_event_name).setText(intent.getStringExtra("PARAM_EVENT_NAME"))
        requireViewById<EditText>(R.id.et_event_start).setText(intent.getStringExtra("PARAM_EVENT_START"))
        requireViewById<Button>(R.id.btn_save_event).setOnClickListener { save() }
        // Editing skips the batch list, so batches stays empty and no checkbox appears.
        if (eventId == -1) presenter.loadBatchList()
    }

    private fun save() {
        val name = requireViewById<EditText>(R.id.et_event_name).text.toString().trim()
        val start = requireViewById<EditText>(R.id.et_event_start).text.toString().trim()
        val sms = requireViewById<CheckBox>(R.id.cb_event_sms).isChecked
        // Non-lenient parsing rejects values such as a month 13 or minute 75 instead of rolling
        // them over. A parse failure lands in the catch and leaves time null.
        val time = try {
            Calendar.getInstance().apply { this.time = SimpleDateFormat(START_FORMAT, Locale.US).apply { isLenient = false }.parse(start)!! }
        } catch (e: Exception) {
            null
        }
        when {
            name.isEmpty() -> onError(R.string.event_name_needed)
            time == null -> onError(R.string.event_start_needed)
            presenter.isBeforeNow(time, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)) -> onError(R.string.event_in_past)
            eventId != -1 -> presenter.updateEvent(eventId, start, name, sms)
            else -> presenter.createEvent(name, batches, start, sms)
        }
    }

    override fun showBatches(arrayList: ArrayList<BatchBaseModel>) {
        batches = arrayList
        val preselected = intent.getStringExtra("PARAM_BATCH_CODE")
        val list = requireViewById<LinearLayout>(R.id.ll_event_batches)
        list.removeAllViews()
        batches.forEach { batch ->
            batch.isSelected = batch.batchCode == preselected
            list.addView(CheckBox(this).apply {
                text = batch.name
                isChecked = batch.isSelected
                setOnCheckedChangeListener { _, checked ->
                    batch.isSelected = checked
                    // After every tick, the presenter rebuilds the summary line from the flags.
                    showChosen()
                }
            })
        }
        showChosen()
    }

    private fun showChosen() {
        requireViewById<TextView>(R.id.tv_event_batches).text = presenter.getSelectedBatchNames(batches)
    }

    override fun showSelectBatchError() = onError(R.string.pick_event_batch)

    override fun onEventSaved(fromFreeContent: Boolean, shareEventDetailsSms: Boolean?) = done()

    override fun onEventUpdated() = done()

    private fun done() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val START_FORMAT = "yyyy-MM-dd HH:mm"
    }
}
