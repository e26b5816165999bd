/*
 * Lets the user pick batches from a paged, searchable list and sends the chosen batch ids to a
 * view model that is shared through the host activity. Each successful result from the view
 * model's batch LiveData either replaces or extends the adapter's rows, depending on the Boolean
 * that comes with it. Scrolling to the bottom asks for the next page. Typing reloads from the
 * first page 500 ms after the last change. The adapter reports selection changes into the view
 * model's course count, and the count observer holds that count at 10. setupViews depends on the
 * binding and view model that onCreateView creates.
 */
package co.valmera.app.ui.tutor.zoom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zoom.batches.ZoomBatchListAdapter
import zoom.batches.ZoomBatchListAdapter.BatchListAdapterListener
import co.valmera.app.R
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import app.ui.binding.FragmentSelectZoomCoursesBinding
import app.liveclass.LiveCoursesViewModel
import app.mvp.Resource
import app.ui.view.ViewUtils
import java.util.Timer
import java.util.TimerTask

class SelectZoomBatchesFragment : BaseFragment(), BatchListAdapterListener {

    private lateinit var binding: FragmentSelectZoomCoursesBinding
    private lateinit var viewModel: LiveCoursesViewModel
    private var adapter: ZoomBatchListAdapter? = null
    /**
     * Fixed at 1 and passed to every loadBatches call.
     */
    private val pageType = 1
    /**
     * Replaced on each keystroke, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var searchTimer: Timer = Timer()
    /**
     * Bound to the looper of the thread that constructs the fragment, so the debounced search runs
     * there and not on the timer's own thread.
     */
    private val handler = Handler()

    companion object {
        const val PARAM_TYPE_VIEW = "PARAM_TYPE_VIEW"

        // setupViews reads back the type stored under PARAM_TYPE_VIEW.
        fun newInstance(type: String): SelectZoomBatchesFragment {
            return SelectZoomBatchesFragment().apply {
                val bundle = Bundle()
                bundle.putString(PARAM_TYPE_VIEW, type)
                arguments = bundle
            }
        }
    }

    override fun showErrorMessage(resId: Int) = showMessage(getString(resId))

    /**
     * The adapter's value is added to the running total. The observer in observeViewModel adds -1
     * again when the total goes over 10.
     */
    override fun updateSelectedCount(count: Int) {
        viewModel.addToCourseCount(count)
    }

    /**
     * Needs onCreateView to have set the view model and setupRecyclerView to have created the
     * adapter; the !! throws while the adapter is null.
     */
    fun submitSelectedBatches() {
        if (::viewModel.isInitialized) {
            val batchIdsJsonArray = com.google.gson.JsonArray().apply { addAll(adapter?.getSelectedBatchIdsJson()!!) }
            viewModel.attachEntities(batchIdsJsonArray, 3)
        }
    }

    private fun observeViewModel() {
        viewModel.getBatchListLiveData().observe(viewLifecycleOwner, { onBatchesResult(it) })

        // Example: a total of 11 shows the error and adds -1, so the observer runs again with 10
        // and stops there.
        viewModel.getCourseCountLiveData().observe(viewLifecycleOwner, {
            viewModel.setSelectedCount(it)

            if (it > 10) {
                showMessageResource(R.string.zoom_max_batches_error)
                viewModel.addToCourseCount(-1)
            }
        })
    }

    private fun updateBatchList(shouldClear: Boolean, data: ZoomBatchListModel) {
        // Clearing the in-progress flag first lets the scroll listener request the next page. A
        // null zoomBatchModel leaves the rows as they are.
        viewModel.setBatchInProgress(false)

        data.zoomBatchModel?.let {
            adapter?.updateBatches(shouldClear, it)
        }
    }

    /**
     * Null until the course count LiveData has received a value.
     */
    override fun getSelectedCount(): Int? {
        return viewModel.getCourseCountLiveData().value
    }

    private fun setupRecyclerView() {
        binding.rvBatches.layoutManager = LinearLayoutManager(activity)
        adapter = ZoomBatchListAdapter(arrayListOf(), this)
        binding.rvBatches.adapter = adapter

        // The first page is appended to the empty list that was just created.
        viewModel.loadBatches(false, pageType)

        binding.rvBatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //Detect scroll end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Prevents duplicate page requests while one is in flight or after the last
                    // page.
                    if (!viewModel.getBatchInProgress() && viewModel.getBatchHasMore()) {
                        loadBatches(false)
                    }
                }
            }
        })
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Debounce: run the search 500 ms after the last keystroke, on the main thread
                searchTimer.cancel()
                searchTimer = Timer()
                searchTimer.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post {
                            // Empty text clears the query with null rather than an empty string.
                            if (sequence.isNullOrEmpty()) {
                                viewModel.setSearchQuery(null)
                            } else {
                                viewModel.setSearchQuery(sequence.toString())
                            }
                            // Passes true so the new results replace the old rows instead of being
                            // appended.
                            loadBatches(true)
                        }
                    }
                }, 500L)
            }

            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    private fun loadBatches(shouldClear: Boolean) {
        viewModel.loadBatches(shouldClear, pageType)
    }

    /**
     * In the data pair, first says whether to clear the list and second holds the page.
     * tvBatchCount is shown only when isValidCount accepts the count; otherwise its visibility is
     * left unchanged.
     */
    private fun onBatchesResult(resource: Resource<Pair<Boolean, ZoomBatchListModel>>){
        when (resource.status) {
            ResourceStatus.LOADING -> showProgress()
            ResourceStatus.SUCCESS -> {
                hideProgress()

                val data = resource.data
                if (ViewUtils.isValidCount(data?.second?.count)) {
                    binding.tvBatchCount.visibility = View.VISIBLE
                    binding.tvBatchCount.text = getString(R.string.batches_recipientList, data?.second?.count)
                }
                // Both !! assertions throw if a SUCCESS result arrives without data.
                updateBatchList(data?.first!!, data!!.second)
            }
            ResourceStatus.ERROR -> {
                hideProgress()
                // Falls back to a generic message when the error or its message is missing.
                onError(resource.error?.localizedMessage ?: getString(R.string.some_error_occurred))
            }
            else -> {}
        }
    }

    override fun setupViews(view: View) {
        val type = arguments?.getString(PARAM_TYPE_VIEW)
        val dataList = ArrayList<Any>()

        // setupRecyclerView runs before observeViewModel, so the adapter exists when results start
        // arriving; otherwise the adapter?. calls would skip them.
        setupSearch()
        setupRecyclerView()
        observeViewModel()

        binding.tvMaxBatches.text = getString(R.string.zoom_max_batches)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only RESULT_OK is handled. A missing intent or missing PARAM_CODE extra shows
            // zoom_auth_error instead of updating the filter.
            10001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("PARAM_CODE")?.let {
                        viewModel.updateSearchFilter(it)
                    } ?: showMessage(getString(R.string.zoom_auth_error))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectZoomCoursesBinding.inflate(inflater, container, false)
        rootView = binding.root
        // Scoping to the activity shares one view model instance with other fragments in that
        // activity.
        viewModel = ViewModelProvider(requireActivity()).get(LiveCoursesViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancels any pending search so it cannot post work after the view is gone.
        searchTimer.cancel()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible while resumed, the course count is pushed again and selection is
        // enabled only while the batch count is 0 or less. The !! throws if that LiveData has no
        // value.
        if (isResumed && isVisibleToUser) {
            viewModel.getCourseCountLiveData().value?.let { viewModel.setSelectedCount(it) }
            adapter?.let {
                it.setSelectionEnabled(viewModel.getBatchCountLiveData().value!! <= 0)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onBatchChecked(liveBatchModel: ZoomBatchModel, position: Int, checked: Boolean) {
    }
}
