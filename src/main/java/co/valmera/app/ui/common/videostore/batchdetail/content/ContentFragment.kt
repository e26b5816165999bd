/*
 * Shows a course's contents as a paged list. Each page from ContentPresenter is added to a local
 * list that the inner adapter reads. The presenter keeps the paging state (loading flag, more
 * pages, offset), so the fragment only asks it to fetch and appends whatever arrives. A search
 * resets that offset and the local list together before loading again. Row taps and long presses
 * go straight back to the presenter with the course id or the content.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.BaseFragment
import content.ContentPresenter
import content.ContentView

/**
 * A course's contents (PARAM_COURSE_ID) on [ContentPresenter]: pages of 20 loaded as the list reaches
 * its end, a search by name that starts over, a tap that tells the server the content was opened and a
 * long press that keeps it for offline use.
 */
class ContentFragment : BaseFragment(), ContentView {

    lateinit var presenter: ContentPresenter<ContentView>

    /**
     * Read from the arguments written by newInstance; until then it is 0.
     */
    private var courseId = 0
    /**
     * All pages fetched so far, in arrival order. Only a new search clears it.
     */
    private val contents = ArrayList<ContentBaseModel>()
    private lateinit var list: RecyclerView
    private lateinit var message: TextView

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun newInstance(courseId: Int) = ContentFragment().apply { arguments = Bundle().apply { putInt(PARAM_COURSE_ID, courseId) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_course_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before attachView, because presenter is lateinit.
        activityComponent.injectContentFragment(this)
        presenter.attachView(this)
        courseId = requireArguments().getInt(PARAM_COURSE_ID)
        message = view.requireViewById(R.id.tv_content_message)
        list = view.requireViewById(R.id.rv_content)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = Adapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list can't move further down. The
                // isLoading and hasMorePages checks stop repeated scroll events from asking for
                // the same page again or asking past the last page.
                if (!recyclerView.canScrollVertically(1) && !presenter.isLoading() && presenter.hasMorePages()) load()
            }
        })
        val search = view.requireViewById<EditText>(R.id.et_content_search)
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            // A blank query is sent as null. The order matters: set the query, reset the
            // presenter's offset, then empty the local list, so the next load brings the first
            // page of the new search into an empty list.
            presenter.setSearchQuery(search.text.toString().trim().ifEmpty { null })
            presenter.resetPageOffset()
            contents.clear()
            list.adapter?.notifyDataSetChanged()
            load()
            true
        }
        load()
    }

    /**
     * The call never names a page; which page comes back depends on the presenter's own offset,
     * which is why a search resets it there.
     */
    private fun load() = presenter.fetchContent(-1, courseId, null)

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showContent(batchContentModel: GetBatchContentModel.BatchContentModel) {
        // New rows go after the existing ones. With 20 shown and 20 arriving, rows 20 to 39 are
        // reported inserted. A null page adds nothing and reports a range of 0.
        val start = contents.size
        contents.addAll(batchContentModel.contentList ?: emptyList())
        list.adapter?.notifyItemRangeInserted(start, contents.size - start)
        // The empty text shows only while nothing at all has loaded; any row clears it.
        message.text = if (contents.isEmpty()) getString(R.string.content_list_empty) else ""
    }

    override fun showEmptyState() {
        message.text = getString(R.string.content_list_empty)
    }

    override fun showContentError(errorMessage: String?) {
        message.text = errorMessage
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_course_content, parent, false)) {}

        override fun getItemCount() = contents.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val content = contents[position]
            holder.itemView.requireViewById<TextView>(R.id.tv_content_name).text = content.name
            holder.itemView.setOnClickListener {
                // A content without an id is reported as 0.
                presenter.postCourseEvent(courseId, content.id ?: 0, 1)
            }
            holder.itemView.setOnLongClickListener {
                // bindingAdapterPosition is read at press time, so it matches the row's current
                // place. RecyclerView gives NO_POSITION (-1) for a row being removed. The toast
                // appears at once, not after any answer from the presenter.
                presenter.downloadContentOffline(content, holder.bindingAdapterPosition)
                showMessage(getString(R.string.content_kept_offline, content.name))
                true
            }
        }
    }
}
