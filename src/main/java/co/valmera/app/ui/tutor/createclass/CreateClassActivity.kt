/*
 * Collects a class for a batch and sends it through the injected presenter. Seven day toggles
 * decide which days the adapter lists, and each listed day holds its own slots. The subject and
 * faculty groups are drawn when the presenter calls showSubjects and showFaculties, and times
 * picked in a dialog are written straight into the adapter's slot objects. Saving checks the picks
 * and every slot's range, then calls addClass or updateClass; both answers end the screen through
 * done.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.batch.timing2.BatchTimingPresenterContract
import app.batch.timing2.BatchTimingView
import app.batch.timing2.DayTimingsAdapter
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.BaseActivity
import java.text.DateFormatSymbols
import java.util.Locale
import javax.inject.Inject

/**
 * Adds a batch's classes (PARAM_BATCH_ID; PARAM_DAY_SELECTED, a Calendar weekday, is picked at the
 * start) or, with PARAM_TIMING, edits that class: the subject and the faculty (from the batch's
 * lists), the days and each day's slots (from and to times). Saving checks the choices and every
 * slot's range, then the presenter sends the class; the result is RESULT_OK.
 */
class CreateClassActivity : BaseActivity(), BatchTimingView, DayTimingsAdapter.DayListener {

    @Inject
    lateinit var presenter: BatchTimingPresenterContract<BatchTimingView>
    private lateinit var daysAdapter: DayTimingsAdapter
    private var batchId = -1
    private var timing: Timing? = null
    /**
     * Indexes 1 to 7 match Calendar's weekday numbers, 1 being Sunday, so a weekday number picks
     * its name directly; index 0 is not used.
     */
    private val dayNames = DateFormatSymbols(Locale.getDefault()).weekdays

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateClassActivity(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_create_class)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)
        timing = intent.getParcelableExtra("PARAM_TIMING")
        title = getString(if (timing == null) R.string.add_classes else R.string.edit_class)

        daysAdapter = DayTimingsAdapter(ArrayList(), this)
        requireViewById<RecyclerView>(R.id.rv_days).apply {
            layoutManager = LinearLayoutManager(this@CreateClassActivity)
            adapter = daysAdapter
        }
        val toggles = requireViewById<LinearLayout>(R.id.ll_day_toggles)
        // Each toggle's tag is its weekday number, which findViewWithTag uses later to find it.
        for (day in 1..7) {
            toggles.addView(CheckBox(this).apply {
                text = dayNames[day].take(3)
                tag = day
                setOnCheckedChangeListener { _, _ -> showDays() }
            })
        }
        val edited = timing
        // An edited class starts on its own day. A missing PARAM_DAY_SELECTED gives -1, which
        // matches no tag, so no day starts checked.
        val firstDay = edited?.day ?: intent.getIntExtra("PARAM_DAY_SELECTED", -1)
        toggles.findViewWithTag<CheckBox>(firstDay)?.isChecked = true
        // Checking the toggle above has already run showDays, so the adapter holds that one day;
        // its slots are then replaced by the edited class's single slot.
        if (edited != null) {
            daysAdapter.days.firstOrNull()?.timingList?.apply {
                clear(); add(DayV2.Timing(edited.start, edited.end))
            }
            daysAdapter.notifyDataSetChanged()
        }
        requireViewById<Button>(R.id.btn_save_class).setOnClickListener { save() }

        presenter.fetchSubjects(batchId)
        presenter.fetchFaculties(batchId.toString(), -1, "")
    }

    /** The checked days, in week order, each keeping the slots it has. */
    private fun showDays() {
        val toggles = requireViewById<LinearLayout>(R.id.ll_day_toggles)
        // Days already listed are kept by number. Checking Wednesday next to a Monday with two
        // slots keeps both of Monday's slots, while an unchecked day loses its slots and starts
        // empty if checked again.
        val kept = daysAdapter.days.associateBy { it.dayNumber }
        val days = (0 until toggles.childCount).map { toggles.getChildAt(it) as CheckBox }
            .filter { it.isChecked }
            .map { kept[it.tag as Int] ?: DayV2(it.tag as Int, dayNames[it.tag as Int]) }
        daysAdapter.updateDays(days)
    }

    private fun save() {
        val days = daysAdapter.days
        when {
            presenter.subject == null -> return onError(R.string.pick_subject)
            presenter.faculty == null -> return onError(R.string.pick_faculty)
            // A listed day with no slot also stops the save.
            days.isEmpty() || days.any { it.timingList.isEmpty() } -> return onError(R.string.pick_days)
        }
        for (slot in days.flatMap { it.timingList }) {
            // isTimeRangeValid reads the presenter's startTime and endTime, so each slot is copied
            // there first. A missing time is passed as empty text, and the first bad slot stops
            // the save.
            presenter.startTime = slot.dayStartTime ?: ""
            presenter.endTime = slot.dayEndTime ?: ""
            if (!presenter.isTimeRangeValid()) return onError(R.string.invalid_time_range)
        }
        val edited = timing
        if (edited == null) {
            presenter.addClass(ArrayList(days), batchId, null)
        } else {
            // For an edit, the times sent are those of the first day's first slot.
            presenter.startTime = days[0].timingList[0].dayStartTime ?: ""
            presenter.endTime = days[0].timingList[0].dayEndTime ?: ""
            // classId is used when present, otherwise the timing's id.
            presenter.updateClass(edited.classId ?: edited.id, batchId, edited.className, edited.date, edited.isOneTimeClass)
        }
    }

    override fun onDayClicked(dayNumber: Int, dayName: String) {
        // Unchecking the toggle runs showDays, which removes the day from the list.
        requireViewById<LinearLayout>(R.id.ll_day_toggles).findViewWithTag<CheckBox>(dayNumber)?.isChecked = false
    }

    /** A slot's from or to time was tapped: the picked time is written "HH:mm" into the slot. */
    override fun onTimingChanged(day: DayV2, timingPosition: Int, dayPosition: Int, isFrom: Boolean) {
        // The dialog opens at 09:00 in 24-hour form; a pick of 9 hours 5 minutes is written
        // "09:05".
        TimePickerDialog(this, { _, hour, minute ->
            setSlotTime(dayPosition, timingPosition, isFrom, String.format(Locale.US, "%02d:%02d", hour, minute))
        }, 9, 0, true).show()
    }

    fun setSlotTime(dayPosition: Int, timingPosition: Int, isFrom: Boolean, time: String) {
        // The positions index the adapter's current lists, so they must still point at the slot
        // the dialog was opened for.
        val slot = daysAdapter.days[dayPosition].timingList[timingPosition]
        if (isFrom) slot.dayStartTime = time else slot.dayEndTime = time
        daysAdapter.notifyDataSetChanged()
    }

    /** An edited class comes with its own subject and faculty picked, found by their names. */
    override fun showSubjects() {
        // A subject already picked is kept when the list is shown again.
        presenter.subject = presenter.subject ?: timing?.let { edited -> presenter.subjects.firstOrNull { it.name == edited.subjectName } }
        showChoices(R.id.rg_subjects, presenter.subjects, presenter.subject) { presenter.subject = it }
    }

    override fun showFaculties() {
        presenter.faculty = presenter.faculty ?: timing?.let { edited -> presenter.faculties.firstOrNull { it.name == edited.facultyName } }
        showChoices(R.id.rg_faculties, presenter.faculties, presenter.faculty) { presenter.faculty = it }
    }

    private fun showChoices(groupId: Int, items: List<NameId>, chosen: NameId?, pick: (NameId) -> Unit) {
        val group = requireViewById<RadioGroup>(groupId)
        group.removeAllViews()
        items.forEach { item ->
            group.addView(RadioButton(this).apply {
                id = View.generateViewId() // the group unchecks only a button with an id
                text = item.name
                isChecked = item.id == chosen?.id
                setOnClickListener { pick(item) }
            })
        }
    }

    override fun onClassAdded() = done()

    override fun onClassUpdated() = done()

    private fun done() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showErrorState() {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
