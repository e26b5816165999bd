/*
 * Shows the courses from a LiveCoursesViewModel in a RecyclerView, lets the user search and select
 * them, and sends the selected ids through attachEntities in submitSelection. onCreateView must
 * run first, because it sets the binding and the view model that onViewCreated and every later
 * call rely on. onViewCreated then wires the search box, the list and the observers. Typing
 * restarts a Timer that runs SearchTask, which sets the query and calls fetchCourses(true), while
 * scrolling to the end calls fetchCourses(false). Results come back through the course list
 * LiveData into the adapter, and the selected count lives in the view model's batch count
 * LiveData, whose observer caps it at 10.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.LiveCoursesViewModel
import app.mvp.Resource
import app.ui.binding.FragmentSelectZoomCoursesBinding
import co.valmera.app.R
import co.valmera.app.data.model.liveClasses.courseList.CourseListModel
import co.valmera.app.data.model.liveClasses.courseList.IxbeVexModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import extensions.isNegative
import extensions.isPositive
import extensions.isTrue
import com.google.gson.JsonArray
import ixbevex.IxbeVexListAdapter
import java.util.Timer

class SelectZoomCoursesFragment : BaseFragment(), IxbeVexListAdapter.CourseListAdapterListener{
    private lateinit var binding: FragmentSelectZoomCoursesBinding
    /**
     * Internal so that SearchTask can reach it, and taken from the activity scope, so other
     * fragments of the same activity share the same instance.
     */
    internal lateinit var viewModel: LiveCoursesViewModel
    /**
     * Its selected entries are merged with the adapter's selection in getSelectedCourseIds.
     */
    private var selectedCourses: ArrayList<IxbeVexModel>? = null
    private var adapter: IxbeVexListAdapter? = null

    /**
     * This is a var because a cancelled Timer cannot be scheduled again, so every keystroke
     * replaces it.
     */
    private var searchTimer = Timer()
    /**
     * Bound to the looper of the thread that builds the fragment; SearchTask posts through it to
     * leave the timer thread.
     */
    internal val handler = Handler()

    companion object {
        fun newInstance(type: String) = SelectZoomCoursesFragment().apply {
            arguments = Bundle().apply {
                putString("PARAM_TYPE_VIEW", type)
            }
        }
    }

    /**
     * Fixed at 1, and every loadCourses call passes it.
     */
    private val page = 1

    override fun onViewCreated(view: View?) {
        // The view type is read from the arguments but not used further
        arguments?.getString("PARAM_TYPE_VIEW")
        // Keeps an existing list if the view is created again for the same fragment instance.
        if (selectedCourses == null) {
            selectedCourses = arrayListOf()
        }
        // The list's first load starts before the observers attach; LiveData hands its latest
        // value to a new active observer, so that result still arrives.
        setupSearch()
        setupRecyclerView()
        setupViewModel()
        binding.tvMaxCourses.text = getString(R.string.zoom_max_courses)
    }

    private fun setupRecyclerView() {
        binding.rvCourses.layoutManager = LinearLayoutManager(activity)
        adapter = IxbeVexListAdapter(arrayListOf(), this@SelectZoomCoursesFragment, -1)
        binding.rvCourses.adapter = adapter
        viewModel.loadCourses(false, getSelectedCourseIds(), page)

        binding.rvCourses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom; the loading and
                // can-load-more checks stop duplicate or pointless requests while a page is in
                // flight.
                if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE && !viewModel.getCourseLoading() && viewModel.getCanLoadMoreCourses()) {
                    fetchCourses(false)
                }
            }
        })
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Restart the 500 ms debounce on every keystroke
                searchTimer.cancel()
                // The fresh Timer is needed because calling schedule on a cancelled one throws
                // IllegalStateException.
                searchTimer = Timer()
                searchTimer.schedule(SearchTask(this@SelectZoomCoursesFragment, char), 500)
            }
        })
    }

    private fun setupViewModel() {
        observeViewModel()
    }

    fun submitSelection(){
        if (::viewModel.isInitialized) {
            // The guard makes this a no-op if it is called before onCreateView has set the view
            // model.
            viewModel.attachEntities(buildCourseIdRequest(), 2)
        }
    }

    private fun buildCourseIdRequest(): JsonArray {
        return JsonArray().apply {
            adapter?.getCourseList()?.forEach {
                // A null id becomes -1 and is skipped, so only non-negative ids that are selected
                // are sent; for example, a selected course with id 7 is added, while a selected
                // course with a null id is not.
                if (!(it.courseId ?: -1).isNegative() && it.isSelected.isTrue()) {
                    add(it.courseId)
                }
            }
        }
    }

    internal fun fetchCourses(forceLoad: Boolean) {
        viewModel.loadCourses(forceLoad, getSelectedCourseIds(), page)
    }

    /**
     * Ids from selectedCourses come first, then the adapter's ids; the list is not deduplicated.
     */
    fun getSelectedCourseIds(): ArrayList<Int> {
        val selectedCourseIds = arrayListOf<Int>()
        selectedCourses?.forEach {
            if (it.isSelected.isTrue()) {
                it.courseId?.let { id -> selectedCourseIds.add(id.toInt()) }
            }
        }

        adapter?.getSelectedCourseIds()?.let { selectedCourseIds.addAll(it) }
        return selectedCourseIds
    }

    private fun observeViewModel() {
        // Tying the observers to viewLifecycleOwner removes them when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.getCourseListLiveData().observe(viewLifecycleOwner, Observer(this::onCourseListState))
        viewModel.getBatchCountLiveData().observe(viewLifecycleOwner, Observer {
            onSelectedCountChanged(it)
        })
    }

    private fun onCourseListState(state: Resource<Pair<Boolean, CourseListModel>>) {
        when (state.status) {
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // The count label is only ever made visible here, never hidden again.
                if (state.data?.second?.count.isPositive()) {
                    binding.tvCourseCount.text = getString(R.string.courses_recipientList, state.data?.second?.count)
                    binding.tvCourseCount.visibility = View.VISIBLE
                }
                // The pair's first value is the forceLoad flag passed on to the adapter; the !!
                // throws if a SUCCESS state carries no data.
                handleCourseList(state.data?.first!!, state.data?.second)
            }

            ResourceStatus.LOADING -> showLoading()

            ResourceStatus.ERROR -> {
                hideLoading()
                onError(state.error?.localizedMessage ?: getString(R.string.some_error_occurred))
            }
        }
    }

    override fun showError(message: Int) {
        showToast(getString(message))
    }

    internal fun handleCourseList(forceLoad: Boolean, courseList: CourseListModel?) {
        // Clearing the flag lets the scroll listener request the next load.
        viewModel.setCourseLoading(false)
        // A null ixbeVexListModel leaves the adapter unchanged, while a null CourseListModel
        // throws.
        adapter?.replaceCourses(forceLoad, courseList!!.ixbeVexListModel ?: return)
    }


    override fun onCourseSelectionChanged(courseListModel: IxbeVexModel, position: Int, isSelected: Boolean) {

    }

    /**
     * Each change feeds the batch count LiveData, whose observer enforces the limit.
     */
    override fun updateSelectedCount(delta: Int) {
        viewModel.addToBatchCount(delta)
    }

    /**
     * This returns null until a count has been posted.
     */
    override fun getSelectedCount(): Int? {
        return viewModel.getBatchCountLiveData().value
    }

    private fun onSelectedCountChanged(selectedCount: Int) {
        viewModel.setSelectedCount(selectedCount)
        // At most 10 courses may be selected; undo the last selection beyond that
        if (selectedCount > 10) {
            showToastFromRes(R.string.zoom_max_courses_error)
            // For example, an 11th pick makes the count 11, which shows the toast and posts 10;
            // the observer then runs again with 10 and does nothing more.
            viewModel.addToBatchCount(-1)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isResumed makes sure the view, adapter and view model exist, since this hint can arrive
        // before the view is created.
        if (isResumed && isVisibleToUser) {
            viewModel.getBatchCountLiveData().value?.let {
                viewModel.setSelectedCount(it)
            }
            // Multi-select turns on only when the course count is zero or below; the !! throws if
            // that LiveData has no value yet.
            adapter?.multiSelect = viewModel.getCourseCountLiveData().value!! <= 0

            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the Zoom authorization screen
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // A null intent or a missing "PARAM_CODE" extra falls through to the error toast.
            data?.getStringExtra("PARAM_CODE")?.let {
                viewModel.updateSearchFilter(it)
            }?: run {
                showToast(getString(R.string.zoom_auth_error))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectZoomCoursesBinding.inflate(inflater, container, false)
        attachRootView(binding.root)
        viewModel = ViewModelProvider(requireActivity()).get(LiveCoursesViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelling stops a pending SearchTask from posting a search after the view is gone.
        searchTimer.cancel()
        super.onDestroyView()
    }
}
