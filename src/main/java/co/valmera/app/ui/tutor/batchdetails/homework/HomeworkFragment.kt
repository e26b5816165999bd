/*
 * Shows one batch's homework as a paged, grouped list and opens its detail on a tap. onCreateView
 * injects, builds the view model and adapter, wires paging and the grouping toggle, then starts
 * the first load. Each successful page goes through showPage(), which inserts group headers before
 * handing rows to the HomeworkAdapter. scopeId on the view model is the single grouping state: it
 * is what adapter.groupBy is set from and what groupTitle() checks. reload() re-syncs adapter and
 * paging whenever it changes.
 */
package co.valmera.app.ui.tutor.batchdetails.homework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.HomeworkAdapter
import app.attachment.HomeworkViewModel
import app.mvp.NetworkErrorWrapper
import app.ui.view.DateConstants
import co.valmera.app.R
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.utils.AppConstants

/**
 * A batch's homework (PARAM_BATCH_ID) through [HomeworkViewModel], 10 a page: the tutor's list or
 * the student's (a parent's ward's), grouped under a header by the month it was set or by
 * category (the toggle). A row opens the tutor's submissions or the student's own homework.
 */
class HomeworkFragment : BaseFragment(), HomeworkAdapter.HomeworkClickListener {

    lateinit var viewModel: HomeworkViewModel
    private lateinit var adapter: HomeworkAdapter
    private lateinit var root: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_homework, container, false)
        activityComponent.injectHomeworkFragment(this)
        viewModel = ViewModelProvider(this, vmFactory)[HomeworkViewModel::class.java]
        // requireArguments throws if the fragment was built without a bundle; a missing id reads
        // as 0.
        viewModel.batchId = requireArguments().getInt(PARAM_BATCH_ID)
        // Grouping starts by month, since scopeId holds the created-at sort value.
        viewModel.scopeId = AppConstants.SortType.CREATED_AT.value
        adapter = HomeworkAdapter(this, viewModel.isTeacher(), arrayListOf())
        adapter.groupBy = viewModel.scopeId
        val list = root.requireViewById<RecyclerView>(R.id.rv_homework)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fetches the next page when the list cannot scroll further down, more pages exist
                // and none is loading.
                if (!recyclerView.canScrollVertically(1) && viewModel.isHasMore && !viewModel.isLoading) viewModel.fetchHomeworks()
            }
        })
        root.requireViewById<Button>(R.id.btn_group_by).setOnClickListener {
            // Month mode becomes CATEGORY and the reverse. The label is chosen from the mode being
            // left, and reload() then rebuilds from the first page in the new grouping.
            val byMonth = viewModel.scopeId == AppConstants.SortType.CREATED_AT.value
            viewModel.scopeId = if (byMonth) CATEGORY else AppConstants.SortType.CREATED_AT.value
            (it as Button).setText(if (byMonth) R.string.homework_by_month else R.string.homework_by_category)
            reload()
        }
        // Success appends the page, or an empty list when the response has no homework. An error
        // shows in the empty text, falling back to homework_not_loaded when there is no server
        // message.
        viewModel.getHomeworkResultLiveData().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> showPage(result.data?.homework ?: arrayListOf())
                ResourceStatus.ERROR -> showEmpty((result.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage
                    ?: getString(R.string.homework_not_loaded))
                else -> {}
            }
        }
        reload()
        return root
    }

    private fun reload() {
        // The adapter is cleared and given the new groupBy before paging is reset and the first
        // page fetched, so old rows never mix with the new grouping.
        adapter.clearItems()
        adapter.groupBy = viewModel.scopeId
        viewModel.reset()
        viewModel.fetchHomeworks()
    }

    /** The page's rows, each group (month or category) headed where it starts. */
    private fun showPage(page: ArrayList<HomeworkDateItem>) {
        val rows = ArrayList<HomeworkDateItem>()
        // Starts from the key of the adapter's last row, so a group that carries over to the next
        // page gets no second header. If page one ends in a "Maths" category row and page two
        // opens with another, the keys match and no header is added.
        var lastKey = if (adapter.itemCount > 0) groupKey(adapter.getLastItem()) else null
        for (item in page) {
            val key = groupKey(item)
            // A null key adds no header and also clears lastKey, so the next item with a key gets
            // a header.
            if (key != null && key != lastKey) rows.add(HomeworkDateItem(title = groupTitle(item), isOnlyHeader = true))
            lastKey = key
            rows.add(item)
        }
        adapter.addHomeworkItems(rows)
        // Empty only when nothing is listed at all, counting earlier pages.
        if (adapter.itemCount == 0) showEmpty(getString(R.string.no_homework)) else root.requireViewById<View>(R.id.tv_homework_empty).visibility = View.GONE
    }

    private fun showEmpty(message: String) {
        root.requireViewById<TextView>(R.id.tv_homework_empty).apply { text = message; visibility = View.VISIBLE }
    }

    /**
     * Read on each call, so headers always follow the current scopeId.
     */
    private fun byMonth() = viewModel.scopeId == AppConstants.SortType.CREATED_AT.value

    /** The adapter's group key: a header's title, else the month set ("mar 2024") or the category, lower case. */
    private fun groupKey(item: HomeworkDateItem): String? =
        if (item.isOnlyHeader) item.title?.lowercase() else groupTitle(item)?.lowercase()

    /**
     * Month mode reformats createdAt from the timestamp pattern to "MMM yyyy"; category mode uses
     * the category as is. groupKey lowercases both, so headers and rows compare regardless of
     * case.
     */
    private fun groupTitle(item: HomeworkDateItem): String? =
        if (byMonth()) DateConstants.formatter.convertDate(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM yyyy") else item.category

    /**
     * Teachers open the submissions screen with the homework id and title; everyone else opens the
     * student's own detail with the id.
     */
    override fun onHomeworkClicked(item: HomeworkDateItem) {
        if (viewModel.isTeacher()) HomeworkDetailActivity.start(requireContext(), item.id, item.title)
        else StudentHomeworkDetailActivity.start(requireContext(), item.id)
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val CATEGORY = "category"

        fun newInstance(batchId: Int) = HomeworkFragment().apply { arguments = bundleOf(PARAM_BATCH_ID to batchId) }
    }
}
