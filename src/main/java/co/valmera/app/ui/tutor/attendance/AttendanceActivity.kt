package co.valmera.app.ui.tutor.attendance

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.ui.base.BaseActivity

/**
 * Marking a class's attendance, opened from the attendance tab with PARAM_EVENT (the class),
 * PARAM_DATE and param_batch_details. Shell: it shows the class and the date until the job that
 * marks attendance fills it.
 */
class AttendanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val event = intent.getParcelableExtra<Timing>("PARAM_EVENT")
        setContentView(TextView(this).apply {
            text = listOfNotNull(event?.subjectName, intent.getStringExtra("PARAM_DATE")).joinToString("\n")
        })
    }
}
