/*
 * Loads the roster for one class and date and adds one checkbox per student, tagged with the
 * student's id. The save button turns the boxes into present and absent id lists and sends them.
 * The marked flag on the event chooses between markAttendance and updateAttendance. Both requests
 * run on the io scheduler and answer on the ui scheduler. They are held in one
 * CompositeDisposable, which is cleared when the activity is destroyed.
 */
package co.valmera.app.ui.tutor.attendance

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Marking a class's attendance, opened from the attendance tab with PARAM_EVENT (the class; none
 * for a class without timings), PARAM_DATE and param_batch_details: the batch's students for that
 * class, each ticked when present. Saving marks the class (markAttendance), or changes its marks
 * once marked (updateAttendance), and returns RESULT_OK so the tab shows the new counts.
 */
class AttendanceActivity : BaseActivity() {

    /**
     * Clearing these in onDestroy disposes any request still running, so no result reaches a
     * destroyed activity.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAttendanceActivity(this)
        setContentView(R.layout.activity_attendance)
        val event = intent.getParcelableExtra<Timing>("PARAM_EVENT")
        val date = intent.getStringExtra("PARAM_DATE")
        // Without batch details the requests go out with batch id -1.
        val batchId = intent.getParcelableExtra<BatchList>("param_batch_details")?.batchId ?: -1
        // Only a marked value of exactly 1 counts as marked. This flag picks both the button text
        // and the request used when saving.
        val marked = event?.marked == 1
        // The subject and the date go on separate lines. A missing one is left out, and with
        // neither the text is empty.
        requireViewById<TextView>(R.id.tv_attendance_class).text = listOfNotNull(event?.subjectName, date).joinToString("\n")
        val save = requireViewById<Button>(R.id.btn_save_attendance)
        save.setText(if (marked) R.string.update_attendance else R.string.mark_attendance)
        val rows = requireViewById<LinearLayout>(R.id.ll_attendance_students)
        // The class's id and one-time flag are sent as they are, or as null when there is no
        // event.
        disposables.add(dataManager.getClassAttendance(dataManager.accessToken, batchId, date, event?.classId, event?.isOneTimeClass)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                val students = model.data?.students.orEmpty()
                // An empty roster shows the no-students hint instead of the tick hint.
                requireViewById<TextView>(R.id.tv_attendance_hint)
                    .setText(if (students.isEmpty()) R.string.no_students_added else R.string.tick_students_present)
                students.forEach { student ->
                    rows.addView(CheckBox(this).apply {
                        text = student.name
                        tag = student.studentId
                        // A box starts ticked only when the server's status is exactly "present".
                        isChecked = student.status == "present"
                    })
                }
            }, { showErrorMessage((it as? RetrofitException)?.errorMessage ?: it.message) }))

        save.setOnClickListener {
            val present = JsonArray()
            val absent = JsonArray()
            // Each box goes into present or absent by its tick, using the student id kept in its
            // tag.
            for (i in 0 until rows.childCount) (rows.getChildAt(i) as CheckBox).let { (if (it.isChecked) present else absent).add(it.tag as Int?) }
            val body = JsonObject().apply {
                addProperty("attDate", date)
                addProperty("classId", event?.classId)
                addProperty("isOneTimeClass", event?.isOneTimeClass)
                add("present", present)
                add("absent", absent)
            }
            // An already marked class is sent as an update, and any other class as a new mark.
            val call = if (marked) dataManager.updateAttendance(dataManager.accessToken, batchId, body)
                else dataManager.markAttendance(dataManager.accessToken, batchId, body)
            disposables.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    showToast(it.message)
                    // RESULT_OK lets the opening tab know the counts changed. The activity closes
                    // only after the server answers with success.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, { showErrorMessage((it as? RetrofitException)?.errorMessage ?: it.message) }))
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
