/*
 * Lists the profile's courses. Each row binds one course's name and sends two kinds of tap to the
 * listener: the whole row goes to onCourseClicked and the receipt view goes to onReceiptClicked.
 * The adapter keeps the list it was given and refills that same list in updateCourses.
 */
package courses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.course.CourseModel

/** The courses of the profile's courses tab: a course's name (opens it) and its receipt button. */
class CoursesAdapter(
    context: Context,
    private val courses: ArrayList<CourseModel>,
    private val listener: Listener
) : RecyclerView.Adapter<CoursesAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)

    interface Listener {
        fun onReceiptClicked(courseBaseModel: CourseModel)
        fun onCourseClicked(courseBaseModel: CourseModel)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tv_course_name)
        val receipt: View = view.requireViewById(R.id.tv_receipt)
    }

    /**
     * Clears and refills the list the adapter was built with rather than replacing it. A null list
     * leaves it empty, so the tab then shows no rows.
     */
    fun updateCourses(list: ArrayList<CourseModel>?) {
        courses.clear()
        list?.let { courses.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.item_profile_course, parent, false))

    override fun getItemCount(): Int = courses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val course = courses[position]
        holder.name.text = course.name
        // Each listener captures the course bound at this position, so a recycled holder gets
        // fresh listeners on every bind.
        holder.itemView.setOnClickListener { listener.onCourseClicked(course) }
        holder.receipt.setOnClickListener { listener.onReceiptClicked(course) }
    }
}
