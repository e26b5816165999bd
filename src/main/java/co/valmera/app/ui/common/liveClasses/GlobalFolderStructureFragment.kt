/*
 * Shows a paged, searchable list of folders for a set of course IDs under one parent folder, and
 * lets the user choose one as the parent folder or open a subfolder. Arguments written by
 * newInstance are read in onCreate, then onCreateView injects dependencies, creates
 * FolderListViewModel, observes its folders LiveData, builds the adapter and search, and asks for
 * a fresh first page. Loaded pages go from the view model into FolderAdapter through addFolders,
 * while search text is debounced through a PublishSubject that stores the query on the view model
 * and refetches from scratch. The host activity must implement Callback, which receives the chosen
 * parent folder and any opened subfolder.
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.FolderAdapter
import app.liveclass.FolderListViewModel
import app.ui.binding.FragmentGlobalFolderStructureBinding
import co.valmera.app.R
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import extensions.isGreaterThan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class GlobalFolderStructureFragment : BaseFragment(), FolderAdapter.FolderStructureListener {

    private lateinit var binding: FragmentGlobalFolderStructureBinding
    private var callback: Callback? = null
    private var courseIds: ArrayList<Int>? = null
    /**
     * Stays 0 when newInstance gets a null parent folder ID; it is sent with every fetch.
     */
    private var parentFolderId: Int = 0
    private var parentFolderName: String? = ""
    /**
     * -1 means no folder is preselected; the adapter receives it when it is built.
     */
    private var selectedParentFolderId: Int? = -1
    private lateinit var folderStructureAdapter: FolderAdapter
    /**
     * Null until setupSearch creates it, so the text watcher's safe call drops text until then.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    private lateinit var viewModel: FolderListViewModel

    companion object {
        private const val PARAM_COURSE_IDS = "param_course_ids"
        private const val PARAM_SELECTED_PARENT_FOLDER_ID = "param_selected_parent_folder_id"
        private const val PARAM_PARENT_FOLDER_ID = "param_parent_folder_id"
        private const val PARAM_PARENT_FOLDER_NAME = "param_parent_folder_name"


        /**
         * Null inputs become defaults here: parentFolderId becomes 0, selectedParentFolderId
         * becomes -1, and parentFolderName becomes the select_folder string, resolved with the
         * given context when the fragment is created.
         */
        fun newInstance(
            context: Context,
            courseIds: ArrayList<Int>,
            selectedParentFolderId: Int?,
            parentFolderId: Int?,
            parentFolderName: String? = null
        ): GlobalFolderStructureFragment {
            val globalFolderStructureFragment = GlobalFolderStructureFragment()
            val args = Bundle()
            args.putIntegerArrayList(PARAM_COURSE_IDS, courseIds)
            args.putInt(PARAM_PARENT_FOLDER_ID, parentFolderId ?: 0)
            args.putInt(PARAM_SELECTED_PARENT_FOLDER_ID, selectedParentFolderId ?: -1)
            args.putString(
                PARAM_PARENT_FOLDER_NAME, parentFolderName
                    ?: context.getString(R.string.select_folder)
            )
            globalFolderStructureFragment.arguments = args
            return globalFolderStructureFragment
        }
    }

    interface Callback {
        fun onParentFolderSelected(folder: FolderDetailsResult)
        fun onFolderDetailsSelected(folderDetails: FolderDetailsResult)
    }

    /**
     * Attaching to a host that does not implement Callback throws, so callback is never null once
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
        } else {
            throw RuntimeException(context.toString() + " must implement GlobalFolderStructureFragmentCallback")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults; courseIds stays null and fetchFolders
        // then returns without loading anything.
        arguments?.let {
            courseIds = it.getIntegerArrayList(PARAM_COURSE_IDS)
            parentFolderId = it.getInt(PARAM_PARENT_FOLDER_ID)
            selectedParentFolderId = it.getInt(PARAM_SELECTED_PARENT_FOLDER_ID)
            parentFolderName = it.getString(PARAM_PARENT_FOLDER_NAME)
        }
    }

    private fun injectDependencies(root: View) {
        activityComponent.inject(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGlobalFolderStructureBinding.inflate(inflater, container, false)
        val root = binding.root
        injectDependencies(root)
        // The view model is scoped to this fragment, so its paging state and searchQuery outlive a
        // recreated view.
        viewModel = ViewModelProvider(this, vmFactory)[FolderListViewModel::class.java]
        observeViewModel()
        setupViews(root)
        // This must run after setupViews, because fetchFolders calls clearFolders on the lateinit
        // adapter.
        fetchFolders(refresh = true) // Fetch fresh data
        return root
    }

    private fun observeViewModel() {
        viewModel.folders.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    // A null or empty page skips addFolders, and the empty check below uses the
                    // adapter's total count. For example, an empty second page with 20 folders
                    // already shown keeps the list visible.
                    resource.data?.folderDetailsResult?.takeIf { it.size.isGreaterThan(0) }?.let { folders ->
                        folderStructureAdapter.addFolders(folders)
                    }
                    if (!folderStructureAdapter.itemCount.isGreaterThan(0)) {
                        showEmptyState()
                    } else {
                        binding.layoutNoData.llNoData.visibility = View.INVISIBLE
                        binding.llFolders.visibility = View.VISIBLE
                    }
                    // For example, a name of "Select folder" and a count of 12 give "Select folder
                    // (12)".
                    binding.tvTitle.text =
                        "$parentFolderName (" + resource.data?.folderCount.toString() + ")"
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    showEmptyState()
                }

            }
        }
    }

    private fun showEmptyState() {
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.llFolders.visibility = View.GONE
        // With no query there is nothing to search, so the search bar and divider are hidden; with
        // a query, the no-data text changes to the no_folder_found message instead.
        if (viewModel.searchQuery.isNullOrEmpty()) {
            binding.layoutSearch.searchBar.visibility = View.GONE
            binding.viewDivider.visibility = View.GONE
        } else {
            binding.layoutNoData.tvNoData.text = requireContext().getString(R.string.no_folder_found)
        }
    }

    private fun fetchFolders(refresh: Boolean) {
        // Without course IDs nothing is requested, so the loading state never appears.
        val courseIdValue = courseIds ?: return

        // Clear adapter when refreshing data
        if (refresh) {
            folderStructureAdapter.clearFolders()
        }

        // The refresh flag and the current query are forwarded, and the view model decides which
        // page to load.
        viewModel.fetchFolders(refresh, courseIdValue, parentFolderId, viewModel.searchQuery)
    }

    override fun setupViews(view: View) {
        folderStructureAdapter =
            FolderAdapter(ArrayList(), this@GlobalFolderStructureFragment, selectedParentFolderId)

        binding.rvFolders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFolders.adapter = folderStructureAdapter

        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.btnSelectFolder.setOnClickListener {
            // -1 means nothing is selected, and the button then does nothing.
            if (folderStructureAdapter.getSelectedPosition() != -1) {
                callback?.onParentFolderSelected(folderStructureAdapter.getSelectedFolder())
            }
        }

        // Pagination scroll listener
        binding.rvFolders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom of the list, and the idle
                // check means one fetch per scroll that stops there, not one per scroll frame.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only fetch more if not currently loading and hasMore is true
                    if (!viewModel.isLoading && viewModel.hasMore) {
                        fetchFolders(refresh = false)
                    }
                }
            }
        })

        setupSearch()
    }

    private fun setupSearch() {
        // Hide filter button
        binding.layoutSearch.ivFilter.visibility = View.GONE

        // Push trimmed search text to the subject
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each keystroke emits the trimmed text, so "ab " and "ab" send the same query.
                searchSubject?.onNext(s.toString().trim())
            }

        })

        // Create PublishSubject with debounce
        searchSubject = PublishSubject.create()
        // With a 750 ms debounce, typing "abc" quickly produces one emission of "abc" 750 ms after
        // the last key. Results are observed on the main thread because fetchFolders touches the
        // adapter and the views.
        searchDisposable = searchSubject
            ?.debounce(750, TimeUnit.MILLISECONDS) // Debounce search input
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Empty text is stored as a null query, which clears the filter for the refetch.
                viewModel.searchQuery = if (it.isNullOrEmpty()) null else it
                fetchFolders(refresh = true)
            }, {
                it.printStackTrace()
            })
    }

    override fun onDestroyView() {
        // Disposing stops pending debounced searches from reaching fetchFolders and the binding
        // after the view is gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    /**
     * Only the first selection changes the button: it is enabled and set to full opacity, and
     * later selections find it already enabled.
     */
    override fun onFolderSelected(folderDetailsResult: FolderDetailsResult) {
        if (!binding.btnSelectFolder.isEnabled) {
            binding.btnSelectFolder.isEnabled = true
            binding.btnSelectFolder.alpha = 1.0F
        }
    }

    /**
     * Opening a subfolder is passed straight to the host, which handles navigation.
     */
    override fun onSubFolderOpened(folderDetailsResult: FolderDetailsResult) {
        callback?.onFolderDetailsSelected(folderDetailsResult)
    }

}
