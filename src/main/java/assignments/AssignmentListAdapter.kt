/*
 * Shows the assignments tab as one list whose position 0 is always the filter header; every later
 * position is an assignment shifted by one. setItems replaces all rows at once, showError empties
 * them, and setFiltersEnabled rebinds only the header. The views are built in code and found again
 * by id when they are bound.
 */
package assignments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel

/**
 * The assignments tab's list: a header with the Filter button ([onFilterClick]; it reads
 * "Filter (on)" while filters are applied), then a row per assignment (title; batch, status and
 * day), a tap on which goes to the listener. After a failed or empty load only the header stays.
 */
class AssignmentListAdapter(private val onFilterClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AssignmentListAdapterListener {
        fun onAssignmentClicked(assignmentModel: AssignmentModel)
    }

    /**
     * List position i shows items[i - 1]; the header has no entry here.
     */
    private val items = ArrayList<AssignmentModel>()
    private var listener: AssignmentListAdapterListener? = null
    private var filtersEnabled = false

    fun setListener(listener: AssignmentListAdapterListener) {
        this.listener = listener
    }

    fun setItems(rows: List<AssignmentModel>) {
        items.clear()
        items.addAll(rows)
        notifyDataSetChanged()
    }

    fun setFiltersEnabled(enabled: Boolean) {
        // Returning on an unchanged value avoids rebinding the header for nothing;
        // notifyItemChanged(0) refreshes only its label.
        if (filtersEnabled == enabled) return
        filtersEnabled = enabled
        notifyItemChanged(0)
    }

    fun showError() = setItems(emptyList())

    /**
     * Adds one for the header, so an empty list still has one item: 0 assignments give a count of
     * 1.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // The ids set here are the ones that requireViewById looks up in onBindViewHolder; it
        // throws if a view lacks them.
        val view = if (viewType == HEADER) TextView(context).apply { id = R.id.tv_assignment_filter; setPadding(32, 24, 32, 24) }
        else LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            addView(TextView(context).apply { id = R.id.tv_assignment_title; textSize = 16f })
            addView(TextView(context).apply { id = R.id.tv_assignment_detail })
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An anonymous holder is enough, because binding reads the views off itemView each time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        if (position == 0) {
            (view as TextView).text = context.getString(if (filtersEnabled) R.string.assignment_filter_on else R.string.filter)
            view.setOnClickListener { onFilterClick() }
            return
        }
        val row = items[position - 1]
        view.requireViewById<TextView>(R.id.tv_assignment_title).text = row.title
        // Null batch, status or date parts are dropped before joining, and only the first ten
        // characters of createdAt are kept.
        view.requireViewById<TextView>(R.id.tv_assignment_detail).text =
            listOfNotNull(row.batchName, row.status, row.createdAt?.take(10)).joinToString(" · ")
        // If no listener has been set, a tap on a row does nothing.
        view.setOnClickListener { listener?.onAssignmentClicked(row) }
    }

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
