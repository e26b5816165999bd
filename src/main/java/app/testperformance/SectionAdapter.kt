/*
 * The list is the caller's ArrayList, changed in place and redrawn whole. Each row is a plain
 * EditText built in code. Its watcher parses the text into the section at the holder's current
 * position and then tells the listener. The binding flag keeps the bind's own setText from
 * counting as an edit.
 */
package app.testperformance

import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.tests.TestSections

/**
 * A student's marks per section of a test, one field a section (hint: the section's name); a typed
 * score is kept in the section and the listener sums them.
 */
class SectionAdapter(
    private val context: Context,
    private val sections: ArrayList<TestSections>,
    private val listener: SectionListener
) : RecyclerView.Adapter<SectionAdapter.SectionHolder>() {

    interface SectionListener {
        fun onSectionMarksChanged()
    }

    /** The student whose sections are shown. */
    var studentId: Int = 0
    /**
     * Applied to every row at bind time; setSectionsEnabled rebinds all rows so the change shows
     * at once.
     */
    private var enabled = true

    fun clearSections() {
        sections.clear()
        notifyDataSetChanged()
    }

    fun addSections(list: List<TestSections>) {
        sections.addAll(list)
        notifyDataSetChanged()
    }

    fun setSectionsEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections.size

    /**
     * Decimal input allows marks like 7.5; without the signed flag a minus cannot be typed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionHolder(EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    })

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sections[position]
        // Raised around setText so the watcher returns early and neither overwrites the section
        // nor calls the listener.
        holder.binding = true
        holder.field.hint = section.name
        // Null marks show an empty field; 7.5 shows "7.5".
        holder.field.setText(section.scoredMarks?.toString() ?: "")
        holder.field.isEnabled = enabled
        holder.binding = false
    }

    inner class SectionHolder(val field: EditText) : RecyclerView.ViewHolder(field) {
        var binding = false

        init {
            field.doAfterTextChanged { text ->
                val section = sections.getOrNull(bindingAdapterPosition) ?: return@doAfterTextChanged
                if (binding) return@doAfterTextChanged
                // "7,5" becomes 7.5; an empty or unparsable text stores null, and the listener is
                // still told.
                section.scoredMarks = text?.toString()?.replace(",", ".")?.toDoubleOrNull()
                listener.onSectionMarksChanged()
            }
        }
    }
}
