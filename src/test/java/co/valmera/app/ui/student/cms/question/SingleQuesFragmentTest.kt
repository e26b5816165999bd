/*
 * Hosts a SingleQuesFragment in a bare FragmentActivity and drives it with questions whose second
 * option is the correct one. The first test covers three cases. Checking with nothing picked is
 * refused. A second pick replaces the first in the adapter's options. A wrong answer reveals the
 * correct row with its solution, while the wrong pick's solution stays hidden. The second test
 * sends raw touch events to an option's text instead of clicking its marker.
 */
package co.valmera.app.ui.student.cms.question

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.cms.question.QuestionOption
import co.valmera.app.data.model.cms.question.SingleQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SingleQuesFragmentTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun aSingleAnswerQuestionKeepsOnePickAndShowsTheRightOneWithItsSolution() {
        standIn.signInSeeded("9876500002")
        // The first argument is the solution shown under the correct option, as the row check
        // further down shows. The third argument is the question itself.
        val question = SingleQuestion("3 x 4 = 12", false, "What is 3 x 4?",
            arrayListOf(QuestionOption("a", "7"), QuestionOption("b", "12", correct = true), QuestionOption("c", "34")))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SingleQuesFragment.newInstance(question)
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = host.window.decorView
        val list = root.findViewById<RecyclerView>(R.id.rv_options)!!
        // Each lookup measures and lays the list out again, so the row reflects the adapter's
        // latest state.
        fun row(i: Int) = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }.getChildAt(i)

        root.findViewById<View>(R.id.btn_check_answer)!!.performClick()
        waitFor { "Pick an answer first" in shownTexts(root) }
        assertTrue("Pick an answer first" in shownTexts(root))

        row(0).findViewById<View>(R.id.option_marker)!!.performClick()
        row(2).findViewById<View>(R.id.option_marker)!!.performClick()
        // Only the last pick stays selected: picking c cleared a.
        assertEquals(listOf(false, false, true), fragment.adapter.options.map { it.selected })
        root.findViewById<View>(R.id.btn_check_answer)!!.performClick()
        // Option c is wrong, so the result line points to the correct answer.
        assertEquals("Not quite: the right answer is in green", root.findViewById<TextView>(R.id.tv_answer_result)!!.text.toString())
        // The correct row, index 1, now shows its solution text after the option's text.
        assertEquals(listOf("12", "3 x 4 = 12"), shownTexts(row(1)))
        // The wrong option c that was picked keeps its solution hidden.
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.solution_container)!!.visibility)
    }

    @Test
    fun aTapOnAnOptionsTextPicksIt() {
        standIn.signInSeeded("9876500002")
        val question = SingleQuestion("", false, "What is 3 x 4?", arrayListOf(QuestionOption("a", "7"), QuestionOption("b", "12", correct = true)))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SingleQuesFragment.newInstance(question)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = host.window.decorView.findViewById<RecyclerView>(R.id.rv_options)!!
        fun row(i: Int) = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }.getChildAt(i)

        // A finger down and up on the second option's text, the list laid out between them as on a phone
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events use time 0 and the point (1, 1), which lies inside the text view. They
            // go to the option's text, not its marker.
            row(1).findViewById<View>(R.id.option_text)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
        }
        // The second option ends up picked, from a touch on its text alone.
        assertEquals(listOf(false, true), fragment.adapter.options.map { it.selected })
    }
}
