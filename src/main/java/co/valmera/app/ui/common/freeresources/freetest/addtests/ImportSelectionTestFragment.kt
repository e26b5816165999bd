/*
 * Lists test folders or tests for import, with paging on scroll and a debounced search, and
 * reports picks to the hosting activity. Arguments from the factory methods are copied into the
 * view model when the list is set up. The preloaded flag decides whether fetchTests loads tests or
 * folders. Both view model LiveData streams append into one adapter, and a refresh clears it
 * first. Tapping an item forwards it at once through onTestItemSelected, while the select button
 * sends the adapter's selected item through onTestItemAdded.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus

import app.ui.binding.CommonSearchViewBinding
import app.ui.binding.ImportSelectionBinding

import app.ui.view.ViewUtils

import app.freetest.ImportTestViewModel
import app.freetest.TestFolderListAdapter

import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class ImportSelectionTestFragment : BaseFragment(), TestFolderListAdapter.AdapterListener {

    private lateinit var binding: ImportSelectionBinding
    private lateinit var searchBinding: CommonSearchViewBinding
    private lateinit var viewModel: ImportTestViewModel
    /**
     * Set in onAttach from the host context, which must implement TestSelectionListener.
     */
    private var listener: TestSelectionListener? = null
    /**
     * Created lazily on first use, with an empty list and this fragment as its listener.
     */
    private val adapter by lazy {
        TestFolderListAdapter(ArrayList(), this)
    }
    /**
     * Recreated by each setupSearch call and disposed in onDestroy.
     */
    private var disposables : CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null

    companion object {
        private val PAGE_ONE_TAG: String = "ImportSelectionTestFragmentPageOne"
        private val PAGE_TWO_TAG: String = "ImportSelectionTestFragmentPageTwo"

        fun getPageOneTag(): String {
            return PAGE_ONE_TAG
        }

        fun getPageTwoTag(): String {
            return PAGE_TWO_TAG
        }

        fun newInstance(
            parent_folder_id: String?,
        ): ImportSelectionTestFragment {
            val fragment = ImportSelectionTestFragment()
            val bundle = Bundle()
            bundle.putString("param_test_parent_folder_id", parent_folder_id)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Unlike newInstance, this also stores the DIY flag and, only when it is non-null, the
         * batch id. A missing batch id is read back as -1.
         */
        fun newDiyBatchInstance(
            parent_folder_id: String?,
            batchId: Int?,
            isDiyBatch: Boolean
        ): ImportSelectionTestFragment {
            val fragment = ImportSelectionTestFragment()
            val bundle = Bundle()
            bundle.putString("param_test_parent_folder_id", parent_folder_id)
            bundle.putBoolean("PARAM_IS_DIY_BATCH", isDiyBatch)
            batchId?.let {
                bundle.putInt("param_batch_id", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host does not implement the listener, so a misconfigured host fails at
        // attach time instead of on the first selection.
        if (context !is TestSelectionListener) {
            throw RuntimeException(context.toString() + " must implement ImportSelectionTestFragment")
        } else {
            listener = context as TestSelectionListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImportSelectionBinding.inflate(inflater, container, false)
        searchBinding = binding.llCommonSearchView
        val view = binding.root
        // Must run before the other setup steps, since they all use the view model it creates.
        injectDependencies()
        setupRecyclerView()
        observeViewModel()
        setupSearch()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    private fun injectDependencies() {
        activityComponent.injectImportSelectionTestFragment(this)
        viewModel =
            ViewModelProvider(this, vmFactory)[ImportTestViewModel::class.java]
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ImportSelectionTestFragment.adapter
        }

        // The header shows only when selection is disabled.
        binding.headerView.setVisibility(ViewUtils.toVisibility(!isSelectionEnabled()))
        // Loads the next page once the list is scrolled to the bottom
        binding.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val canScrollVertically = recyclerView.canScrollVertically(1)
                // canScrollVertically(1) turns false once the bottom is reached. Together with the
                // idle state and the loading and hasMore checks, each stop at the bottom asks for
                // at most one further page.
                if (!canScrollVertically && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!viewModel.loading) {
                        if (viewModel.hasMore) {
                            fetchTests(false)
                        }
                    }
                }
            }
        })

        binding.btnSelect.setOnClickListener {
            onSelectClicked(it)
        }

        // The parent folder id goes into keyword. The batch id goes into testType, or -1 when
        // absent. The DIY flag goes into preloaded, or false when absent.
        arguments?.let {
            viewModel.keyword = it.getString("param_test_parent_folder_id")
            viewModel.testType = it.getInt("param_batch_id", -1)
            viewModel.preloaded = it.getBoolean("PARAM_IS_DIY_BATCH", false)
        }

        fetchTests(true)
    }

    override fun isSelectionEnabled(): Boolean {
        val organization = viewModel.getSelectedOrganization()
        // True only when a selected organization exists and its buildType is 6. With no
        // organization the result is false.
        return organization != null && organization.buildType == 6
    }

    override fun onTestItemClicked(folderListItem: TestFolderListItem) {
        listener?.onTestItemSelected(folderListItem)
    }

    private fun fetchTests(isRefresh:Boolean) {
        // A refresh clears the adapter first so the first page replaces the old items. Paging
        // calls keep the existing items and append to them.
        if (isRefresh) {
            adapter.clearItems()
        }

        // Comparing with true also treats a null preloaded as false, so folders are loaded in that
        // case.
        if (viewModel.preloaded == true) {
            viewModel.fetchTestList(isRefresh)
        } else {
            viewModel.fetchFolderList(isRefresh)
        }
    }

    private fun observeViewModel() {
        this.viewModel.getFolderList().observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }

                ResourceStatus.ERROR -> {
                    hideProgress()
                }

                // Each successful page is appended to the adapter. Errors only hide the progress
                // and leave the current items in place.
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    it.data.let { data ->
                        data?.let {
                            adapter.addItems(it)
                        }
                    }
                }

                else -> {}
            }
        }

        // Handled the same way as the folder list and feeds the same adapter.
        this.viewModel.getTestList().observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }

                ResourceStatus.ERROR -> {
                    hideProgress()
                }

                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    it.data.let { data ->
                        data?.let {
                            adapter.addItems(it)
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    private fun setupSearch() {
        // Paints the search plate white. The lookup result is null-checked in case the view lacks
        // that child.
        val v = searchBinding.searchView.findViewById<View>(R.id.search_plate)
        v?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // Drops any subscription left from an earlier view creation, since onDestroy runs only
        // when the fragment itself is destroyed.
        disposables?.dispose()
        searchSubject = PublishSubject.create()
        disposables = CompositeDisposable()
        // debounce emits a query only after 750 ms without new text. For example, typing "ma" and
        // then "mat" within that window triggers one search, for "mat". Results are delivered on
        // the main thread because onSearchTextChanged touches the adapter and the view model.
        searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ s -> onSearchTextChanged(s) }, { e -> logError(e) })
            ?.let { disposables?.add(it) }

        searchBinding.searchView.setOnCloseListener { onSearchClosed() }

        searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView, because the search is driven
            // by text changes instead.
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                searchSubject?.onNext(s)
                return true
            }
        })

        searchBinding.searchView.setOnSearchClickListener { onSearchOpened(it) }
        searchBinding.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(
                view,
                hasFocus
            )
        }
    }

    private fun onSearchFocusChanged(it: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // When focus leaves an empty query, the search view collapses and the title reappears.
            if (!ViewUtils.isNotEmpty(searchBinding.searchView.query.toString())) {
                searchBinding.searchView.onActionViewCollapsed()
                searchBinding.tvSearchTitle.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun onSearchTextChanged(s: String?) {
        // An empty query becomes null, so clearing the text refreshes the list with searchQuery
        // cleared.
        viewModel.searchQuery =
            if (s.isNullOrEmpty()) null else s

        fetchTests(true)
    }

    private fun onSelectClicked(view : View) {
        // Nothing is sent when the adapter has no selected item.
        adapter.getSelectedItem()?.let {
            listener?.onTestItemAdded(it)
        }
    }

    private fun onSearchClosed(): Boolean {
        searchBinding.tvSearchTitle.setVisibility(View.VISIBLE)
        // Returning false lets SearchView carry out its default close behaviour.
        return false
    }

    private fun onSearchOpened(view : View) {
        searchBinding.tvSearchTitle.setVisibility(View.GONE)
    }

    private fun logError(obj : Throwable) {
        obj.printStackTrace()
    }

    override fun setupViews(view: View) {}

    interface TestSelectionListener {
        fun onTestItemSelected(item:TestFolderListItem)
        fun onTestItemAdded(item:TestFolderListItem)
    }
}
