package co.valmera.app.ui.common.survey

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import start.StartApp
import testsupport.StandIn
import testsupport.waitFor

/** The KYC survey the home opens for a seeded tutor who has not answered it (Dev Menon, 9876500006). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SurveyActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theHomeOpensTheSurveyWhichRefusesAMissingAnswerAndTakesAFullOne() {
        val survey = StartApp.reach(standIn.server, "9876500006") as SurveyActivity
        val status = survey.requireViewById<android.widget.TextView>(R.id.tv_survey_status)
        // The title, a question and a state option must all be on screen before anything is
        // answered.
        assertTrue(StartApp.texts(survey.window.decorView).containsAll(listOf("Tell us about your teaching", "Where do you teach?", "Karnataka")))

        val submit = survey.requireViewById<View>(R.id.btn_survey_submit)
        submit.performClick()
        waitFor { status.text.isNotEmpty() }
        assertEquals("Please answer: How many students do you teach?", status.text.toString())

        // The container's children are listed once; the RecyclerViews among them are the choice
        // lists in order, and the single EditText is the free-text answer.
        val lists = survey.requireViewById<LinearLayout>(R.id.ll_survey_questions).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
        // A row that is a ViewGroup has its first child clicked as the option; any other row is
        // clicked itself.
        fun option(list: Int, row: Int): View = (lists.filterIsInstance<RecyclerView>()[list]).getChildAt(row).let {
            (it as? ViewGroup)?.getChildAt(0) ?: it
        }
        option(0, 1).performClick()             // 20 to 100
        option(1, 0).performClick()             // School
        option(1, 2).performClick()             // Competitive exams
        option(2, 0).performClick()             // Karnataka: its cities load under it
        // Runs queued and delayed UI tasks on every poll until the fourth list, the cities, shows
        // two rows.
        waitFor { ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); (lists.filterIsInstance<RecyclerView>()[3]).childCount == 2 }
        option(3, 1).performClick()             // Mysuru
        lists.filterIsInstance<EditText>().single().setText("Bright Minds")
        submit.performClick()

        waitFor { survey.isFinishing }
        // The stored answer is turned into one string and each expected id or text is searched in
        // it, so order and nesting are not checked.
        val sent = standIn.server.surveys.answers["kyc1:106"]!!.toString()
        // Each expected value is also the assertion message, so a failure names the one that is
        // missing.
        listOf("o12", "o21", "o23", "o31", "o312", "Bright Minds").forEach { assertTrue(it, sent.contains(it)) }
    }
}
