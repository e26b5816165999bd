/*
 * Shows a paged list of free tests and folders and handles each row action. onCreateView inflates
 * the binding, builds the view model and registers the observers. The base class's onViewCreated
 * hook then applies the arguments, sets up the header and installs the listeners, search and sort
 * menu. loadData asks for the tutor or the student listing depending on role. Results arrive
 * through the LiveData observers, and bindResponse appends them to the adapter. A full reload
 * always goes through refreshList (clear the adapter, reset pagination, load), and each activity
 * launcher triggers that reload when its screen returns RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources.freetest

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.LockContentBottomSheet
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import app.ui.binding.BottomSheetTestOptionsBinding
import app.ui.binding.FragmentFreeTestBinding
import app.dialog.ImageMessageDialog
import app.ui.view.AppUtils
import app.ui.view.DateConstants
import app.ui.view.DeeplinkNavigator
import app.ui.view.ViewUtils
import freetest.FreeTestAdapter
import freetest.FreeTestViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Acts as the adapter's listener, so every row tap, option, edit or delete in the list calls back
 * into the overrides below.
 */
class FreeTestFragment : BaseFragment(), FreeTestAdapter.FreeTestListener {

    companion object {
        /**
         * Stores the arguments under the same keys that onViewCreated reads back; a null
         * categoryId later becomes an empty category filter there.
         */
        fun newInstance(categoryId: String?, isFilterVisible: Boolean): FreeTestFragment {
            val fragment = FreeTestFragment()
            val bundle = Bundle()
            bundle.putString("PARAM_ID", categoryId)
            bundle.putBoolean("PARAM_IS_FILTER_VISIBLE", isFilterVisible)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentFreeTestBinding
    private lateinit var viewModel: FreeTestViewModel
    /**
     * Stays null until setupSortMenu runs at the end of onViewCreated, so the sort click's safe
     * call does nothing before then.
     */
    private var sortMenu: PopupMenu? = null
    /**
     * Kept in a field so the detach callback can remove the same instance it added.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Set only when the host context implements FreeTestCallback; otherwise it stays null and
     * onFreeTestChanged is skipped.
     */
    private var listener: FreeTestCallback? = null
    /**
     * Created empty on first access; rows accumulate across pages until refreshList clears them.
     */
    private val adapter by lazy { FreeTestAdapter(ArrayList(), this) }

    /**
     * All four launchers are registered as property initializers, which keeps registration during
     * fragment construction as the Activity Result API requires. Each reloads from page one only
     * on RESULT_OK, so a cancelled screen leaves the list untouched.
     */
    private val cmsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) refreshList()
        }

    private val importLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) refreshList()
        }

    private val folderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) refreshList()
        }

    private val timelineLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) refreshList()
        }

    /**
     * Defaults to true until onViewCreated reads the argument, and is forwarded unchanged to the
     * folder details and folder editor screens.
     */
    private var filterVisible = true

    /**
     * Called from onCreateView, so viewModel exists before observeViewModel and onViewCreated
     * touch it.
     */
    private fun setupViewModel() {
        activityComponent.injectFreeTestFragment(this)
        viewModel = ViewModelProvider(this, vmFactory).get(FreeTestViewModel::class.java)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = this@FreeTestFragment.adapter
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so callbacks stop with the view and are
     * registered afresh when a new view is created.
     */
    private fun observeViewModel() {

        // The tutor and student listings are handled identically: LOADING shows the loader,
        // SUCCESS appends through bindResponse, and ERROR only hides the loader, keeping the rows
        // already shown.
        viewModel.tutorListing.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()

                    // A successful result with null data hides the loader and changes nothing
                    // else.
                    resource.data?.let { response ->
                        bindResponse(response)
                    }
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> Unit
            }
        }


        // Filled by loadStudentListing, which loadData calls for student users.
        viewModel.studentListing.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()

                    resource.data?.let { response ->
                        bindResponse(response)
                    }
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> Unit
            }
        }


        // After a delete succeeds, the list is rebuilt from page one, so the removed row
        // disappears and the total is refreshed.
        viewModel.deleteTestResult.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    refreshList()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> Unit
            }
        }


        // Each emission restarts the listing from page one with whatever query the view model now
        // holds.
        viewModel.searchTriggered.observe(viewLifecycleOwner) {
            refreshList()
        }


        viewModel.deleteFolderResult.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    refreshList()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> Unit
            }
        }


        // On success the returned value is opened as the CMS page URL, passed as-is even when
        // null.
        viewModel.shareLinkResult.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    openCms(resource.data)
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> Unit
            }
        }
    }

    /**
     * Appends rather than replaces, so consecutive pages stack up; callers wanting a fresh list
     * must clear the adapter first, as refreshList does.
     */
    private fun bindResponse(data: ResponseData) {

        val testFolderList = data.testFolderList
        if (testFolderList != null && testFolderList.isNotEmpty()) {
            adapter.addItems(testFolderList)
        }

        ViewUtils.show(binding.layoutSection.banner)
        // The sort control depends only on this response: it is visible when this page had items
        // and hidden when the list was null or empty.
        binding.layoutSection.llSort.visibility = ViewUtils.visibilityOf(data.testFolderList?.isNotEmpty())

        // Recomputed on every response and overrides the canUseFreeTests choice made in
        // onViewCreated.
        binding.layoutHeader.llItemAnnouncementsHeader.visibility = ViewUtils.visibilityOf(viewModel.isTeacher())

        // The empty state depends on the adapter's total, not on this page. For example, page one
        // adds 10 rows and page two returns none: itemCount stays 10, the empty view stays hidden
        // and only the total text is rewritten.
        if (adapter.itemCount < 1) {
            val emptyFreeTest = AppUtils.getDrawable(R.drawable.ic_empty_free_test, requireActivity())
            binding.ivNoResources.setImageDrawable(emptyFreeTest)
            if (viewModel.isStudent()) binding.tvNoResourcesDescription.text = getText(R.string.free_tests_which_have_not_started_yet_will_appear_here)
            // With an active query the search bar stays visible so the user can change or clear
            // it; with no query the whole bar is hidden.
            if (ViewUtils.isNotEmpty(viewModel.getSearchQuery())) {
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvNoResources.setText(R.string.no_results_found)
            } else {
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvNoResources.setText(R.string.no_tests_found)
            }
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
        } else {
            ViewUtils.hide(binding.llNoResources)
            // The total comes from the server's count, not from the number of rows loaded so far.
            binding.layoutSection.tvTotal.text = getString(R.string.total_x, data.total)
        }

    }

    override fun isTeacher(): Boolean = viewModel.isTeacher()

    override fun isStudent(): Boolean = viewModel.isStudent()

    override fun getSearchQuery(): String? = viewModel.getSearchQuery()

    /**
     * Teachers open the preview deeplink. Students get the lock sheet with the start and end times
     * for a case-insensitive UpComing category, and the stats deeplink otherwise. A missing
     * deeplink, or a user who is neither role, makes the tap do nothing.
     */
    override fun onTestPreview(item: TestFolderListItem) {
       if (viewModel.isTeacher()) {
            item.testPreview?.deeplink?.let {
                DeeplinkNavigator.navigate(
                    requireContext(),
                    it,
                    null
                )
            }
        } else if (viewModel.isStudent()) {
           if (TestBaseModel.TestDateType.UpComing.name.equals(item.testCategory, true)) {
               val date = LockContentBottomSheet(item.epochStartTime, item.epochEndTime)
               date.show(childFragmentManager, LockContentBottomSheet::class.simpleName)
           } else {
               item.testStats?.deeplink?.let {
                   DeeplinkNavigator.navigate(
                       requireContext(),
                       it,
                       null
                   )
               }
           }
        }
    }

    /**
     * Builds a new bottom sheet on every tap; the local binding shadows the fragment's binding
     * inside this method.
     */
    @SuppressLint("SetTextI18n")
    override fun onTestOptionsClick(item: TestFolderListItem) {
        val dialog = BottomSheetDialog(requireContext())
        val binding = BottomSheetTestOptionsBinding.inflate(layoutInflater)
        binding.llWhatsappShare.setOnClickListener {
            item.whatsappShare?.deeplink?.let {
                DeeplinkNavigator.navigate(requireContext(), it, viewModel.getUser())
            }
        }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.tvTestLink.text = item.testURL
        binding.ivCopyLink.setOnClickListener {
            AppUtils.copyToClipboard(requireContext(), item.testURL)
            showMessage(getString(R.string.copied_to_clipboard))
        }
        binding.tvTestName.text = item.name

        // An invalid count or -1 both show "unlimited"; any other count is printed, e.g. 3 shows
        // "3".
        if (!ViewUtils.isInvalidCount(item.noOfAttempts)) {
            if (item.noOfAttempts != -1) {
                binding.tvAttempts.text = item.noOfAttempts.toString()
            }
            else {
                binding.tvAttempts.text = getString(R.string.unlimited)
            }
        } else {
            binding.tvAttempts.text = getString(R.string.unlimited)
        }

        // With both times, it shows "begin - end". With only the end, it shows "anytime - end".
        // With only the start, or when neither time is valid, it shows just "anytime".
        if (!ViewUtils.isInvalidTime(item.epochStartTime) || !ViewUtils.isInvalidTime(item.epochEndTime)) {
            val startTime = item.epochStartTime
            val endTime = item.epochEndTime
            if (startTime != null && endTime != null) {
                val begin = DateConstants.format(startTime.toLong())
                val end = DateConstants.format(endTime.toLong())
                binding.tvTestTiming.text = "$begin - $end"
            }
            else if (endTime != null) {
                binding.tvTestTiming.text = "${getString(R.string.anytime)} - ${DateConstants.format(endTime.toLong())}"
            } else if (startTime != null) {
                binding.tvTestTiming.text = getString(R.string.anytime)
            }
        } else {
            binding.tvTestTiming.text = getString(R.string.anytime)
        }

        // The type is compared case-insensitively, so "Folder" also gets the folder icon; anything
        // else gets the test icon.
        val isTypeFolder = ViewUtils.isTrue(item.type?.equals("folder", true))
        binding.ivTestType.setImageResource(if (isTypeFolder) R.drawable.ic_folder_new else R.drawable.ic_test_new)
        dialog.setContentView(binding.root)
        dialog.show()
    }

    /**
     * The flag records whether a deeplink existed, so the "stats not available" message appears
     * only when nothing was opened.
     */
    override fun onTestStats(item: TestFolderListItem) {
        var navigated = false
        item.testStats?.deeplink?.let {
            DeeplinkNavigator.navigate(
                requireContext(),
                it,
                viewModel.getUser()
            )
            navigated = true
        }
        if (!navigated) {
            showMessage(getString(R.string.stats_not_available))
        }
    }

    /**
     * Needs a shared test id; without one the tap does nothing.
     */
    override fun onSharedTestClick(item: TestFolderListItem) {
        item.sharedTestid?.let { viewModel.loadSharedTest(it) }
    }

    /**
     * Opens the timeline screen in edit mode with the full item; a RESULT_OK return reloads the
     * list through timelineLauncher.
     */
    override fun onEditTest(item: TestFolderListItem) {
        val intent = Intent(requireContext(), ImportTestTimelineActivity::class.java).apply {
            putExtra("param_test_folder_list_item", item)
            putExtra("param_test_edit_type", true)
        }
        timelineLauncher.launch(intent)
    }

    override fun onDeleteTest(item: TestFolderListItem) {
        showDeleteTestDialog(item)
    }

    /**
     * Started without a result launcher, so coming back from the folder does not reload this list;
     * the slide animation is applied right after the start.
     */
    override fun onFolderClick(item: TestFolderListItem) {
        MultilevelFolderDetailsActivity.start(
            requireActivity(),
            item.name,
            item.id,
            FreeTestFragment::class.simpleName,
            null,
            filterVisible
        )
        requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
    }

    /**
     * Passes the current category filter as the parent folder id, so the editor works within the
     * folder being shown here.
     */
    override fun onEditFolder(item: TestFolderListItem) {
        val intent = Intent(requireContext(), NewFolderActivity::class.java).apply {
            putExtra("PARAM_TYPE", 8)
            putExtra("PARAM_TEST_FOLDER_ID", item.id)
            putExtra("PARAM_NAME", item.name)
            putExtra("PARAM_FILTER_VISIBLE", filterVisible)
            putExtra("PARAM_TEST_PARENT_FOLDER_ID", viewModel.getCategoryFilter())
        }
        folderLauncher.launch(intent)
    }

    override fun onDeleteFolder(item: TestFolderListItem) {
        showDeleteFolderDialog(item)
    }

    /**
     * A user who is neither teacher nor student loads nothing, but the fragment is still marked as
     * loaded.
     */
    override fun loadData() {
        // Can be triggered before the view model has been created
        if (::viewModel.isInitialized) {
            if (viewModel.isTeacher()) {
                viewModel.loadTutorListing()
            } else if (viewModel.isStudent()) {
                viewModel.loadStudentListing()
            }
            setDataLoaded(true)
        }
    }

    /**
     * The order matters: bindResponse only appends, so skipping clear would duplicate rows, and
     * skipping resetPagination would continue from the last page instead of page one.
     */
    private fun refreshList() {
        adapter.clear()
        viewModel.resetPagination()
        loadData()
    }

    private fun setupListeners() {

        binding.layoutHeader.addButton.setOnClickListener {
            val intent = Intent(activity, ImportFreeTestActivity::class.java)
            importLauncher.launch(intent)
        }

        // Swipe refresh
            binding.swipeRefresh.setOnRefreshListener {
                // The swipe spinner is stopped at once; loading feedback then comes from
                // showLoading in the observers.
                binding.swipeRefresh.isRefreshing = false
                refreshList()
        }

        // Tapping anywhere on the bar expands a collapsed SearchView and hides the placeholder
        // text.
        binding.llCommonSearchView.llSearch.setOnClickListener {
            if (binding.llCommonSearchView.searchView.isIconified) {
                ViewUtils.hide(binding.llCommonSearchView.tvSearch)
                binding.llCommonSearchView.searchView.isIconified = false
            }
        }

        // Loads the next page once the list has been scrolled to its end
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            // Fires when the list's bottom edge exactly meets the viewport's bottom. For example,
            // bottom 2400, viewport height 1600 and scrollY 800 give 0, so the next page loads.
            // The loading and hasMore checks stop repeat requests while a page is in flight or
            // after the last page.
            if ((binding.recyclerView.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY)) == 0) {
                if (!viewModel.loading && viewModel.hasMore) {
                    loadData()
                }
            }
        }.also { binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(it) }
        // The view is already off the window in onDestroyView, where viewTreeObserver is no longer
        // the window's one, so the listener is taken off as the view detaches.
        binding.nestedScrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                scrollListener?.let { v.viewTreeObserver.removeOnScrollChangedListener(it) }
            }
        })

        binding.layoutSection.llSort.setOnClickListener {
            sortMenu?.show()
        }
    }

    private fun setupSearch() {
        // Repaints the SearchView's internal plate white, and only if the plate view is found.
        binding.llCommonSearchView.searchView.findViewById<View>(R.id.search_plate)
            ?.setBackgroundColor(resources.getColor(R.color.white))

        // Returning false keeps the SearchView's own close behaviour and shows the placeholder
        // text again.
        binding.llCommonSearchView.searchView.setOnCloseListener {
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
            false
        }

        binding.llCommonSearchView.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false
            // Every keystroke is pushed to the view model's publisher; the search itself runs when
            // searchTriggered emits.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.searchPublisher.onNext(newText)
                return true
            }
        })

        binding.llCommonSearchView.searchView.setOnSearchClickListener {
            ViewUtils.hide(binding.llCommonSearchView.tvSearch)
        }

        // Losing focus with an empty query collapses the field back to the placeholder; a typed
        // query keeps it expanded.
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.llCommonSearchView.searchView.query.toString().length == 0) {
                    binding.llCommonSearchView.searchView.onActionViewCollapsed()
                    ViewUtils.show(binding.llCommonSearchView.tvSearch)
                }
            }
        }
    }

    /**
     * The filter and sort rows start hidden; bindResponse later shows the sort row when a page has
     * items. The host callback fires each time a view is created.
     */
    override fun onViewCreated(view: View?) {

        setupRecyclerView()

        viewModel.setCategoryFilter(arguments?.getString("PARAM_ID") ?: "")

        filterVisible = arguments?.getBoolean("PARAM_IS_FILTER_VISIBLE", true) ?: true

        binding.layoutHeader.headerIconBackground.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_document_type_color)

        binding.layoutHeader.ivHeader.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_test_new))

        binding.layoutHeader.tvHeaderDescription.text = getString(R.string.test_header_description)

        binding.layoutSection.llFilter.visibility = View.GONE
        binding.layoutSection.llSort.visibility = View.GONE

        // The free-trial message uses the empty-state views, which any later bindResponse call
        // rewrites.
        if (viewModel.isFreeTrial()) {
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
            binding.tvNoResources.setText(R.string.this_will_only_accessible_by_your_childs_account)
        }

        if(viewModel.canUseFreeTests()) ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader) else ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)

        listener?.onFreeTestChanged()

        setupListeners()
        setupSearch()
        setupSortMenu()
    }

    /**
     * Sort choices are stored through setSubjectFilter with the chosen sort value and then reload
     * from page one; other menu ids are not consumed.
     */
    private fun setupSortMenu() {
        sortMenu = PopupMenu(context, binding.layoutSection.tvSortBy).apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.sort_option_recently_added -> {
                        viewModel.setSubjectFilter(AppConstants.SortOption.CREATED_AT.value)
                        refreshList()
                        true
                    }
                    R.id.sort_option_name -> {
                        viewModel.setSubjectFilter(AppConstants.SortOption.NAME.value)
                        refreshList()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Opens the CMS web view for the given URL; a RESULT_OK return reloads the list.
     */
    fun openCms(url: String?) {
        val intent = Intent(activity, CMSWebviewActivity::class.java)
            .putExtra("PARAM_CMS_URL", url)
        cmsLauncher.launch(intent)
    }

    /**
     * Access is granted with full access, or when both the view and the edit permissions are
     * valid.
     */
    override fun isAccessAllowed(): Boolean = viewModel.hasFullAccess() ||
            (ViewUtils.isValid(viewModel.dataManager.getViewPermission()) &&
                    ViewUtils.isValid(viewModel.dataManager.getEditPermission()))

    /**
     * Deletes only when the folder has an id; the outcome comes back through deleteFolderResult,
     * which reloads on success. Cancel does nothing.
     */
    private fun showDeleteFolderDialog(item: TestFolderListItem){
        ImageMessageDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ImageMessageDialog.ClickListener{
                override fun onConfirm(resultCode: Int) {
                    item.id?.let { viewModel.deleteFolder(it) }
                }

                override fun onCancel(resultCode: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    /**
     * Confirming passes the test id to deleteTest; deleteTestResult then reloads the list on
     * success.
     */
    private fun showDeleteTestDialog(item: TestFolderListItem){
        ImageMessageDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.sure_you_want_to_delete_test),
            "",
            getString(R.string.yes_comma_remove),
            object : ImageMessageDialog.ClickListener{
                override fun onConfirm(resultCode: Int) {
                    viewModel.deleteTest(item.id)
                }

                override fun onCancel(resultCode: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true,
            false,
            getString(R.string.test_removed_async_info)
        ).show()
    }


    /**
     * Keeps the host as listener only if it implements FreeTestCallback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FreeTestCallback) {
            listener = context
        }
    }

    /**
     * The binding is inflated first, then the view model is built, then the observers are
     * registered, because each step relies on the one before it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = FragmentFreeTestBinding.inflate(inflater, container, false)
        setupViewModel()
        observeViewModel()
        return binding.root
    }

    /**
     * Adds nothing of its own; the scroll listener is removed by the detach callback set up in
     * setupListeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host, which is notified from onViewCreated each time this fragment's view
     * is set up.
     */
    interface FreeTestCallback {
        fun onFreeTestChanged()
    }
}
