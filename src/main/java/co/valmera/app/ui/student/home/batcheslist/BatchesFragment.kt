/*
 * Lists batches in pages from a BatchListViewModel and sends a typed code as a join request. The
 * fragment only calls the view model and reacts to its two LiveData streams: batchesData feeds the
 * adapter and the empty text, and batchRequestData reports the join result. A full reload starts
 * on every resume. Later pages load when the list reaches its bottom while the view model reports
 * more pages and no load running.
 */
package co.valmera.app.ui.student.home.batcheslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import batch.BatchListAdapter
import batch.BatchListViewModel
import co.valmera.app.R
import co.valmera.app.data.model.batchV2.BatchesListingModel.BatchNew
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity

/**
 * The student's (or the parent's wards') batches on the home's BATCHES tab, from [BatchListViewModel]
 * (the view-model factory): pages of the server's list, the next page on scrolling to the end; a row
 * opens [StudentBatchDetailsActivity]. A batch code typed below asks to join that batch.
 */
class BatchesFragment : BaseFragment() {

    lateinit var viewModel: BatchListViewModel
    private lateinit var adapter: BatchListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_student_batches, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityComponent.injectStudentBatchesFragment(this)
        // The view model is scoped to this fragment, so it outlives a configuration change of the
        // view.
        viewModel = ViewModelProvider(this, vmFactory)[BatchListViewModel::class.java]
        adapter = BatchListAdapter(requireContext(), ArrayList())
        adapter.setOnBatchClickListener(object : BatchListAdapter.OnBatchClickListener {
            override fun onBatchSelected(batch: BatchNew) = openBatch(batch)
        })
        val list = view.requireViewById<RecyclerView>(R.id.rv_student_batches)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false only at the bottom. The hasMore and isLoading
                // checks keep repeated scroll events from requesting the same page twice.
                if (!recyclerView.canScrollVertically(1) && viewModel.isHasMoreBatches && !viewModel.isLoading) {
                    viewModel.fetchBatches(false, null, null)
                }
            }
        })
        // Both observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // and re-attach with a new view.
        viewModel.batchesData.observe(viewLifecycleOwner) { onBatches(it) }
        viewModel.batchRequestData.observe(viewLifecycleOwner) { onJoinRequest(it) }
        val code = view.requireViewById<EditText>(R.id.et_join_batch_code)
        view.requireViewById<Button>(R.id.btn_join_batch).setOnClickListener {
            // The code is trimmed, so a field of only spaces counts as empty and sends no request.
            val text = code.text.toString().trim()
            if (text.isEmpty()) showErrorMessage(getString(R.string.homes_enter_batch_code))
            else viewModel.fetchBatchRequest(text)
        }
    }

    /** Each time the tab shows again (a ward linked meanwhile), the list is read afresh. */
    override fun onResume() {
        super.onResume()
        // The first argument is true here, for a fresh load, and false in the scroll listener,
        // which asks for further pages.
        viewModel.fetchBatches(true, null, null)
    }

    /**
     * The pair's Boolean is passed to updateBatches together with the page's list. A null batch
     * list becomes empty.
     */
    private fun onBatches(resource: Resource<Pair<co.valmera.app.data.model.batchV2.BatchesListingModel.TotalBatchesNew, Boolean>>) {
        val empty = requireView().requireViewById<TextView>(R.id.tv_student_batches_empty)
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // A success without data leaves the list and the empty text as they were.
                val page = resource.data ?: return
                adapter.updateBatches(page.first.batchList ?: arrayListOf(), page.second)
                // The empty text follows the adapter's count after the update, not the size of
                // this page.
                empty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
            ResourceStatus.ERROR -> showErrorMessage(errorText(resource))
            else -> {}
        }
    }

    private fun onJoinRequest(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // The field is cleared only on success, so a failed code stays in place for
                // editing.
                requireView().requireViewById<EditText>(R.id.et_join_batch_code).text.clear()
                showToast(getString(R.string.homes_join_request_sent))
            }
            ResourceStatus.ERROR -> showErrorMessage(errorText(resource))
            else -> {}
        }
    }

    /**
     * Prefers the server's message from the wrapped RetrofitException, then the error's own
     * message. With neither, the result is null.
     */
    private fun errorText(resource: Resource<*>): String? =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: resource.error?.message

    /**
     * A batch without an id is sent with -1 as its id.
     */
    private fun openBatch(batch: BatchNew) {
        startActivity(Intent(requireContext(), StudentBatchDetailsActivity::class.java)
            .putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_CODE, batch.batchCode)
            .putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_ID, batch.batchId ?: -1))
    }
}
