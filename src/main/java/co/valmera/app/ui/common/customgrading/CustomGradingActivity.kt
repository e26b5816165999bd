/*
 * Turns the grading scheme into text and back. showGrades writes one line per grade into the
 * read-only text and the edit box, and save parses the edited lines with LINE into the JSON body
 * for updateGrades. After a save the scheme is loaded again, so the screen shows what the server
 * stored.
 */
package co.valmera.app.ui.common.customgrading

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.grades.GradesPresenterContract
import app.grades.GradesView
import co.valmera.app.R
import co.valmera.app.data.model.gradingSetting.GradingSetting
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The tutor's grading scheme (app.grades.GradesPresenter): shows the grades with their ranges of
 * marks in percent and saves the edited scheme, one grade a line as "A: 90-100".
 */
class CustomGradingActivity : BaseActivity(), GradesView {

    lateinit var presenter: GradesPresenterContract<GradesView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_grading)
        activityComponent.injectCustomGradingActivity(this)
        presenter.attachView(this)
        findViewById<android.view.View>(R.id.btn_save_grades)!!.setOnClickListener { save() }
        presenter.getGrades()
    }

    private fun save() {
        val grades = JsonArray()
        // Each line is trimmed and blank lines are skipped, so an empty box sends an empty
        // gradeList.
        for (line in findViewById<EditText>(R.id.et_grades)!!.text.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            // The first line that does not fit stops the whole save with a message naming it;
            // nothing is sent.
            val match = LINE.matchEntire(line) ?: return showMessage(getString(R.string.grades_line_format, line))
            grades.add(JsonObject().apply {
                addProperty("name", match.groupValues[1].trim())
                // With "B+ : 75 - 89 %" the name is "B+", minPercent 75 and maxPercent 89.
                addProperty("minPercent", match.groupValues[2].toInt())
                addProperty("maxPercent", match.groupValues[3].toInt())
            })
        }
        presenter.updateGrades(JsonObject().apply { add("gradeList", grades) })
    }

    override fun showGrades(gradingSetting: GradingSetting) {
        // Written in the same "name: min-max" form that LINE reads, so an unedited box saves the
        // same scheme again.
        val lines = gradingSetting.gradeList.orEmpty().joinToString("\n") { "${it.name}: ${it.minPercent}-${it.maxPercent}" }
        findViewById<TextView>(R.id.tv_grades)!!.text = lines.ifEmpty { getString(R.string.grades_none) }
        findViewById<EditText>(R.id.et_grades)!!.setText(lines)
    }

    override fun onGradesUpdated() {
        showMessage(getString(R.string.grades_saved))
        // Loads again so the text and box show the stored scheme.
        presenter.getGrades()
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    private companion object {
        /**
         * The name is the shortest text before the colon; the spaces around ":" and "-" and the
         * trailing "%" are optional.
         */
        val LINE = Regex("""(.+?)\s*:\s*(\d+)\s*-\s*(\d+)\s*%?""")
    }
}
