/*
 * Builds a course recommendation: a title, a message and an SMS flag, plus a list of recipients.
 * `filterPresenter` loads pages of students into `students`, and the inner `StudentAdapter` shows
 * them. Editing the search field reloads from the start, and scrolling near the end asks for the
 * next page. Tapping a student copies them into `recipientAdapter`. Send passes that adapter's
 * list to `presenter`. Both presenters are attached before the first fetch and detached in
 * `onDestroy`.
 */
package co.valmera.app.ui.common.videostore.zalnoRia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterContract
import app.filter.FilterListView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.zalnoRia.RecommendUser
import co.valmera.app.ui.base.BaseActivity
import zalnoria.RecommendAdapter
import zalnoria.RecommendPresenter
import zalnoria.RecommendView

/**
 * Recommends a store course (PARAM_COURSE_ID, from its detail) to students: a title, a message,
 * optionally as SMS, and the students picked from the recommend screen's filter options
 * ([FilterContract]: pages of 50 as the list nears its end, with search); a tapped student joins
 * the recipients ([RecommendAdapter], removable). [RecommendPresenter] sends it; the screen closes
 * with the server's message, or shows the server's refusal.
 */
class ZalnoRiaActivity : BaseActivity(), RecommendView, FilterListView, RecommendAdapter.DeleteItemListener {

    lateinit var presenter: RecommendPresenter<RecommendView>
    lateinit var filterPresenter: FilterContract<FilterListView>
    private lateinit var recipientAdapter: RecommendAdapter
    /**
     * Every loaded page, in order. It is cleared on a reset, and `StudentAdapter` reads it
     * directly.
     */
    private val students = ArrayList<NameId>()
    private var courseId = -1

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        fun intent(context: Context, courseId: Int, courseName: String?) =
            Intent(context, ZalnoRiaActivity::class.java).putExtra(PARAM_COURSE_ID, courseId).putExtra(PARAM_COURSE_NAME, courseName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_course)
        activityComponent.injectZalnoRiaActivity(this)
        presenter.attachView(this)
        filterPresenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        val courseName = intent.getStringExtra(PARAM_COURSE_NAME) ?: ""
        requireViewById<TextView>(R.id.tv_recommend_heading).text = getString(R.string.recommend_heading, courseName)
        // The title starts as the course name, and the user can edit it.
        requireViewById<EditText>(R.id.et_recommend_title).setText(courseName)

        // The recipient list starts empty. Only `addRecipient` grows it from this screen.
        recipientAdapter = RecommendAdapter(this, arrayListOf(), true, this)
        requireViewById<RecyclerView>(R.id.rv_recipients).apply {
            layoutManager = LinearLayoutManager(this@ZalnoRiaActivity)
            adapter = recipientAdapter
        }
        val studentList = requireViewById<RecyclerView>(R.id.rv_students)
        studentList.layoutManager = LinearLayoutManager(this)
        studentList.adapter = StudentAdapter()
        studentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast relies on the LinearLayoutManager set just below the adapter
                // assignment.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Fetches once the last visible row is within five of the end. With 50 loaded, row
                // 45 triggers it. The two presenter flags stop a second request while one is
                // loading, or once nothing is left.
                if (last >= students.size - 5 && !filterPresenter.isLoading && filterPresenter.canLoadMore) fetchStudents(false)
            }
        })
        // Each text change restarts the list from its first page with the current query.
        requireViewById<EditText>(R.id.et_search_students).doAfterTextChanged { fetchStudents(true) }
        requireViewById<Button>(R.id.btn_recommend_send).setOnClickListener {
            // Title and message are trimmed. The recipients are whatever the adapter holds when
            // Send is tapped.
            presenter.sendRecommendation(
                courseId,
                requireViewById<EditText>(R.id.et_recommend_title).text.toString().trim(),
                requireViewById<EditText>(R.id.et_recommend_message).text.toString().trim(),
                requireViewById<CheckBox>(R.id.cb_recommend_sms).isChecked,
                recipientAdapter.receipients
            )
        }
        // Loads the first page with the search field still empty.
        fetchStudents(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        filterPresenter.detachView()
        super.onDestroy()
    }

    /**
     * `clear` chooses between a fresh list and the next page. The query is trimmed, and the third
     * argument is always null here.
     */
    private fun fetchStudents(clear: Boolean) =
        filterPresenter.fetchFilters(clear, requireViewById<EditText>(R.id.et_search_students).text.toString().trim(), null)

    override fun showFilters(resetList: Boolean, filters: ArrayList<NameId?>?) {
        // A reset replaces the list, and other pages append. Null entries are dropped.
        if (resetList) students.clear()
        filters?.let { students.addAll(it.filterNotNull()) }
        // Redraws every row, because no positions are tracked.
        requireViewById<RecyclerView>(R.id.rv_students).adapter?.notifyDataSetChanged()
    }

    /** A tapped student joins the recipients once. */
    private fun addRecipient(student: NameId) {
        val recipients = recipientAdapter.receipients
        // Recipients store ids as strings, so a student with id 12 matches the recipient "12". A
        // repeat tap does nothing.
        if (recipients.any { it.id == student.id.toString() }) return
        // Hands the adapter a new list instead of adding to its current one.
        recipientAdapter.updateRecipients(ArrayList(recipients + RecommendUser(student.id.toString(), student.name)))
    }

    override fun closeView() = finish()

    private inner class StudentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                // Padding is in raw pixels.
                setPadding(8, 24, 8, 24)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The ViewHolder is anonymous because RecyclerView.ViewHolder is abstract and this row
            // needs no fields.
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun getItemCount() = students.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val student = students[position]
            (holder.itemView as TextView).text = student.name
            // Each bind replaces the listener, so a recycled row always adds the student it now
            // shows.
            holder.itemView.setOnClickListener { addRecipient(student) }
        }
    }
}
