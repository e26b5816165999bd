/*
 * Drives a StudentListAdapter without a RecyclerView: each row is made with the adapter's own
 * onCreateViewHolder and onBindViewHolder, and the listener's callbacks are logged as short
 * strings in events. The test checks ticking, the select-all state on a page appended later, and
 * the about tap in one ordered run, so each step depends on the state the previous steps left.
 */
package student2

import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A selectable student list: ticks, select all (pages added later come in ticked) and the "about" tap. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StudentListAdapterTest {

    /**
     * Builds a BaseUser from JSON text, with each batch name wrapped as {"name": ...}. The mobile
     * number is the id appended to a fixed prefix, so id "11" gives "9876500011". With no batches
     * the array is empty.
     */
    private fun user(id: String, name: String, vararg batches: String) = Gson().fromJson(
        """{"student": {"id": "$id", "name": "$name", "mobile": "98765000$id"},
            "batches": [${batches.joinToString { "{\"name\": \"$it\"}" }}]}""", BaseUser::class.java)

    private val events = mutableListOf<String>()
    private var abouts = 0
    /**
     * Each callback appends "+id", "-id" or "=count" to events, so the order of calls can be
     * asserted. The trailing lambda counts the about taps.
     */
    private val adapter = StudentListAdapter(object : StudentListAdapter.StudentAdapterListener {
        override fun onStudentSelected(id: String) { events += "+$id" }
        override fun onStudentDeselected(id: String) { events += "-$id" }
        override fun onSelectionCountChanged(count: Int) { events += "=$count" }
    }) { abouts++ }

    /**
     * Each call makes a new holder under a new parent and binds it, so its checkbox shows the
     * adapter's state at that moment rather than a reused view's.
     */
    private fun row(position: Int): StudentListAdapter.StudentViewHolder {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        return adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
    }

    @Test
    fun ticksCountAndSelectAllCarriesOverToAddedPages() {
        adapter.setItems(listOf(user("11", "Ravi", "Maths"), user("12", "Meena")))
        val first = row(0)
        assertEquals("Ravi", first.nameView.text.toString())
        first.checkBox.performClick()
        first.checkBox.performClick()
        // Each tick or untick reports the student first and then the new count: ticking 11 gives
        // "+11", "=1", and unticking it gives "-11", "=0".
        assertEquals(listOf("+11", "=1", "-11", "=0"), events)

        adapter.selectAll()
        adapter.appendItems(listOf(user("13", "Kiran")))
        assertTrue(row(2).checkBox.isChecked)
        adapter.deselectAll()
        assertFalse(row(1).checkBox.isChecked)

        // The about tap on Ravi's row bumps abouts. It also leaves that row's name and its single
        // batch, Maths, readable on the adapter.
        row(0).aboutView.performClick()
        assertEquals(1, abouts)
        assertEquals("Ravi", adapter.selectedStudentName)
        assertEquals(listOf("Maths"), adapter.batchNames)
    }
}
