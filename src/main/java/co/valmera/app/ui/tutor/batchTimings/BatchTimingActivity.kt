/*
 * Shows one day of a batch's classes and lets the tutor move between days, add, edit or remove
 * classes, and add events. onCreate wires the list and buttons, registers the observers, then
 * loads the first day with moveDay(0). The Calendar `day` is state shared between moveDay, which
 * shifts it, and openClass, which passes its weekday on. Every change that can alter the day's
 * classes reloads it from the first page: a successful delete, or an OK result from class
 * creation.
 */
package co.valmera.app.ui.tutor.batchTimings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.NetworkErrorWrapper
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import timing.ui.ClassTimingViewModel
import timing.ui.TimingAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A batch's classes on one day (PARAM_BATCH_ID, PARAM_BATCH_NAME, PARAM_BATCH_CODE; the day starts at today),
 * through [ClassTimingViewModel]: the day's classes in pages, the previous or next day, adding classes
 * and, from a class's options, editing it ([CreateClassActivity]) or removing it (after a confirmation); and adding an event for
 * the batch ([CreateEventActivity]).
 */
class BatchTimingActivity : BaseActivity(), TimingAdapter.OnTimingClickListener {

    private lateinit var viewModel: ClassTimingViewModel
    private lateinit var adapter: TimingAdapter
    /**
     * Starts at the current moment. It is shifted only by moveDay and is never reset while the
     * screen lives.
     */
    private val day = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBatchTimingActivity(this)
        setContentView(R.layout.activity_batch_timing)
        title = intent.getStringExtra("PARAM_BATCH_NAME") ?: getString(R.string.timetable)
        viewModel = ViewModelProvider(this, vmFactory)[ClassTimingViewModel::class.java]
        // This is -1 when the extra is missing. The value is forwarded unchanged to
        // CreateClassActivity.
        viewModel.batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)

        // The adapter starts empty; only the timingsResult observer fills it.
        adapter = TimingAdapter(ArrayList(), this)
        requireViewById<RecyclerView>(R.id.rv_timings).apply {
            layoutManager = LinearLayoutManager(this@BatchTimingActivity)
            adapter = this@BatchTimingActivity.adapter
        }
        requireViewById<Button>(R.id.btn_prev_day).setOnClickListener { moveDay(-1) }
        requireViewById<Button>(R.id.btn_next_day).setOnClickListener { moveDay(1) }
        // An empty Intent adds no PARAM_TIMING. The edit path in onOptionClick differs only by
        // carrying that extra.
        requireViewById<Button>(R.id.btn_add_class).setOnClickListener { openClass(Intent()) }
        requireViewById<Button>(R.id.btn_add_event).setOnClickListener {
            startActivity(Intent(this, CreateEventActivity::class.java).putExtra("PARAM_BATCH_CODE", intent.getStringExtra("PARAM_BATCH_CODE")))
        }
        // appwide: the weekly timetable (a tab a weekday) in WeeklyTimingActivity
        requireViewById<Button>(R.id.btn_weekly_timetable).setOnClickListener {
            // Copies every extra this screen was started with, so the weekly view gets the same
            // batch id, name and code.
            startActivity(Intent(this, WeeklyTimingActivity::class.java).putExtras(intent))
        }
        observe()
        // Moving by zero days leaves the date as is, but still sets the selected day and label and
        // loads its classes.
        moveDay(0)
    }

    private fun observe() {
        viewModel.timingsResult.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // The data is a pair: second is the list and first is the adapter's second
                    // argument. When data is null, this falls back to an empty list and true.
                    adapter.updateItems(it.data?.second ?: ArrayList(), it.data?.first ?: true)
                    // This reads the adapter's count after the update, so it reflects everything
                    // the adapter now holds, not only this response.
                    requireViewById<View>(R.id.tv_no_classes).visibility =
                        if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }
                ResourceStatus.ERROR -> showErrorMessage(errorText(it.error))
                else -> {}
            }
        }
        viewModel.deleteResult.observe(this) {
            when (it.status) {
                // After a delete, the list is reloaded from the server rather than the row being
                // dropped locally.
                ResourceStatus.SUCCESS -> viewModel.fetchTimings(true)
                ResourceStatus.ERROR -> showErrorMessage(errorText(it.error))
                else -> {}
            }
        }
    }

    /**
     * Prefers the server's message from a wrapped Retrofit exception, otherwise the error's own
     * message. It is null when the error is null.
     */
    private fun errorText(error: Error?) =
        (error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: error?.message

    /** Shows the day [by] days from the one shown, and loads its classes from the first page. */
    private fun moveDay(by: Int) {
        // Calendar.add carries over months and years; for example, 31 January plus 1 gives 1
        // February.
        day.add(Calendar.DAY_OF_MONTH, by)
        // Locale.US keeps the date in ASCII digits whatever the device's locale.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.time)
        viewModel.selectedDay = VerticalDayModelSelected(date = date, isSelected = true)
        requireViewById<TextView>(R.id.tv_day).text = viewModel.formatDayLabel(date)
        viewModel.fetchTimings(true)
    }

    /** A class's options: editing it ([CreateClassActivity] with PARAM_TIMING) or removing it. */
    override fun onOptionClick(position: Int, timing: Timing) {
        // The item index maps to the array order: 0 is edit, 1 is remove.
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.edit_class), getString(R.string.remove_class))) { _, which ->
                if (which == 0) openClass(Intent().putExtra("PARAM_TIMING", timing)) else confirmRemove(timing)
            }
            .show()
    }

    private fun confirmRemove(timing: Timing) {
        AlertDialog.Builder(this)
            .setTitle(R.string.remove_class)
            .setMessage(R.string.are_you_sure_to_delete_class)
            .setPositiveButton(R.string.yes_remove) { _, _ ->
                viewModel.selectedTiming = timing
                // The timing's own id is used when it has no classId.
                viewModel.classId = timing.classId ?: timing.id
                viewModel.deleteClass()
            }
            .setNegativeButton(R.string.cancel_timing, null)
            .show()
    }

    private fun openClass(extras: Intent) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        startActivityForResult(
            Intent(this, CreateClassActivity::class.java).putExtras(extras)
                .putExtra("PARAM_BATCH_ID", viewModel.batchId)
                .putExtra("PARAM_DAY_SELECTED", day.get(Calendar.DAY_OF_WEEK)), REQUEST_ADD_CLASS
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed creation leaves the list as it is.
        if (requestCode == REQUEST_ADD_CLASS && resultCode == RESULT_OK) viewModel.fetchTimings(true)
    }

    companion object {
        /**
         * WeeklyTimingActivity uses this same request code for its class creation results.
         */
        const val REQUEST_ADD_CLASS = 9435
    }
}
