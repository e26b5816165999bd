/*
 * Shows a tutor's batches in a swipe-to-refresh RecyclerView, with a debounced search box, a
 * two-option sort menu, paging on scroll and help-video banners. onCreateView inflates the
 * bindings, runs injection and obtains BatchListViewModel. The setupViews override then wires the
 * observers, adapter, search, sort and help videos, unless the view model reports isOnline, in
 * which case only a login button is offered. Each load goes through viewModel.fetchBatches with
 * the current sortBy key, and results return through the LiveData observed in observeViewModel,
 * which updates the adapter, the count label and the bottom note. The swipeRefresh spinner doubles
 * as the loading flag that isIdle reads.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.batchlist.BatchListAdapter
import app.batchlist.BatchListViewModel
import app.ui.binding.FragmentBatchesBinding
import app.ui.binding.LayoutBatchBinding
import app.ui.view.AppUtils
import app.ui.view.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.valmera.app.utils.AppConstants
import app.ui.view.ViewUtils
import events.RefreshEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable

class BatchesFragment : BaseFragment() {
    companion object {
        /**
         * Stores the batch code and tab in the arguments. Because TO_PERFORM_API_WORK is absent,
         * onAttach's getBoolean falls back to false, so setupViews does no initial fetch.
         */
        fun newInstance(batchCode: String?, openTab: String?) = BatchesFragment().apply {
            arguments = Bundle().apply {
                putString("param_batch_code", batchCode)
                putString("param_open_tab", openTab)
            }
        }

        /**
         * Like newInstance, but also stores TO_PERFORM_API_WORK. onAttach copies it into
         * toPerformApiWork, and when it is true setupViews calls refreshData if no data has been
         * loaded yet.
         */
        fun newInstanceWithApiWork(
            batchCode: String?, openTab: String?, toPerformApiWork: Boolean
        ) = BatchesFragment().apply {
            arguments = Bundle().apply {
                putString("param_batch_code", batchCode)
                putString("param_open_tab", openTab)
                putBoolean("TO_PERFORM_API_WORK", toPerformApiWork)
            }
        }
    }

    /**
     * A marker with no methods; onAttach throws unless the host context implements it.
     */
    interface OnFragmentInteractionListener



    private lateinit var binding: FragmentBatchesBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding
    private lateinit var viewModel: BatchListViewModel
    /**
     * Stays null until setupViews builds it, and remains null in the isOnline branch, which is why
     * updateBatchesList uses safe calls.
     */
    private var adapter: BatchListAdapter? = null
    private var sortMenu: PopupMenu? = null
    private var listener: OnFragmentInteractionListener? = null
    private var openTab: String? = null
    /**
     * Makes updateGuestViews open the login screen at most once per fragment instance.
     */
    private var loginPrompted: Boolean = false
    private var bottomHelpVideo: HelpVideoData? = null
    private var centerHelpVideo: HelpVideoData? = null
    /**
     * Server total from the last successful load; it is sent to CreateBatchActivity as
     * TOTAL_BATCH_COUNT.
     */
    private var totalBatches = 0

    private var searchDisposable: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    private var subscription: Disposable? = null
    /**
     * API sort key, either "createdAt" (the default, recently added) or "batchName". It is sent
     * with every fetch, and refreshData and onRefresh mirror it in sortByText.
     */
    private var sortBy: String = "createdAt"

    /**
     * Acts only while the empty state is visible. Unsubscribed users whose premium status is not
     * enabled get the upgrade sheet. Everyone else gets CreateBatchActivity under request code
     * 1231, and a RESULT_OK for that code in onActivityResult resets the search and reloads.
     */
    private fun onAddBatchClick() {
        if(viewModel.isEmptyStateVisible()) {
            if (!viewModel.isSubscribed() && !ViewUtils.isEnabled(viewModel.dataManager.premiumStatus)) {
                UpgradeProTutorFragment().show(childFragmentManager, UpgradeProTutorFragment.TAG)
                return
            } else {
                val intent = Intent(activity, CreateBatchActivity::class.java)
                intent.putExtra("TOTAL_BATCH_COUNT", totalBatches)
                startActivityForResult(intent, 1231)
            }
        }
    }

    /**
     * Uses request code 1011, which onActivityResult watches. A null batch yields null code and id
     * extras. param_open_tab is put only for a non-empty tab, so otherwise the details screen gets
     * no such key.
     */
    private fun openBatchDetails(batch: BatchesListingModel.BatchNew?, tab: String?, joinValue: Boolean) {
        val bIntent = Intent(activity, BatchDetailsActivity::class.java)
        bIntent.putExtra("PARAM_BATCH_CODE", batch?.batchCode)
        bIntent.putExtra("PARAM_BATCH_ID", batch?.batchId)

        if (!TextUtils.isEmpty(tab)) {
            bIntent.putExtra("param_open_tab", tab)
        }
        bIntent.putExtra("PARAM_OPEN_TAB_JOIN", joinValue)
        startActivityForResult(bIntent, 1011)
    }

    /**
     * Disposes any earlier bus subscription first, so repeated setupViews calls do not stack
     * listeners. Any RefreshEvent on the application's bus runs refreshData. onDestroy disposes
     * it.
     */
    private fun subscribeToEvents() {
        subscription?.dispose()
        subscription = CompositeDisposable()
        subscription = (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable().subscribe {
            if (it is RefreshEvent) {
                refreshData()
            }
        }

    }

    /**
     * -1 is the value updateBatchesList passes when the response has no total; the text is then
     * left untouched and visibility follows ViewUtils.isValidCount. For total 3, the plural form
     * for quantity 3 is chosen and formatted with 3.
     */
    private fun setBatchCount(total: Int) {
        layoutBatchBinding.batchCountText.visibility = ViewUtils.visibleIf(ViewUtils.isValidCount(total))
        if (total != -1) {
            layoutBatchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, total, total)
        }
    }

    /**
     * Injection must finish before onCreateView reads vmFactory to build the view model.
     */
    private fun injectViews(view: View) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    private fun initRootView(root: ViewGroup) {}

    /**
     * Keeps the last HOME_BOTTOM and the last HOME_CENTER item, so a later duplicate of a type
     * overwrites an earlier one. Each banner shows only if its video was found and the user is a
     * teacher. When getHelpVideos returns null, the banners keep their layout visibility and get
     * no click listeners.
     */
    private fun setupHelpVideos() {
        val helpVideos = viewModel.getHelpVideos()
        if (helpVideos != null) {
            for (item in helpVideos) {
                item?.let {helpVideo ->
                    if (helpVideo.type == AppConstants.HelpVideoType.HOME_BOTTOM.value) {
                        bottomHelpVideo = helpVideo
                    }
                    if (helpVideo.type == AppConstants.HelpVideoType.HOME_CENTER.value) {
                        centerHelpVideo = helpVideo
                    }
                }
            }

            val showBottomHelp = bottomHelpVideo != null && viewModel.isTeacher()
            layoutBatchBinding.homeBottomHelp.root.visibility = ViewUtils.visibleIf(showBottomHelp)
            if (showBottomHelp) {
                layoutBatchBinding.homeBottomHelp.helpButton.text =
                    bottomHelpVideo?.buttonText
            }

            val showCenterHelp = centerHelpVideo != null && viewModel.isTeacher()
            layoutBatchBinding.homeCenterHelp.root.visibility = ViewUtils.visibleIf(showCenterHelp)
            if (showCenterHelp) {
                layoutBatchBinding.homeCenterHelp.helpButton.text =
                    centerHelpVideo?.buttonText
            }
            // The listeners are attached even to hidden banners; the let makes a click do nothing
            // when that video is null.
            layoutBatchBinding.homeBottomHelp.root.setOnClickListener {
                bottomHelpVideo?.let {
                    DeeplinkNavigator.openHelpVideo(requireContext(), it)
                }
            }
            layoutBatchBinding.homeCenterHelp.root.setOnClickListener {
                centerHelpVideo?.let {
                    DeeplinkNavigator.openHelpVideo(requireContext(), it)
                }
            }
        }
    }

    /**
     * Choosing an option always updates the label but fetches only when the key changes. For
     * example, picking "recently added" while sortBy is already createdAt sends no request. A
     * fetch keeps the current search text.
     */
    private fun setupSortMenu() {
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout)
        sortMenu!!.menuInflater.inflate(R.menu.menu_batches_sort, sortMenu!!.menu)
        sortMenu!!.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.sort_option_batch_name -> {
                    layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
                    if (sortBy != "batchName") {
                        sortBy = "batchName"
                        viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                    }
                }

                R.id.sort_option_recently_added -> {
                    layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
                    if (sortBy != "createdAt") {
                        sortBy = "createdAt"
                        viewModel.fetchBatches(true,  layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                    }
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true

        }
    }

    private fun setupSearch() {
        // Paints the SearchView's internal search_plate white when that child is found.
        layoutBatchBinding.searchView.findViewById<View>(R.id.search_plate)?.setBackgroundColor(resources.getColor(android.R.color.white))

        // searchOverlay covers the collapsed SearchView; tapping the icon hides the overlay and
        // expands the view.
        layoutBatchBinding.searchIcon.setOnClickListener {
            if (layoutBatchBinding.searchView.isIconified) {
                layoutBatchBinding.searchOverlay.visibility = View.GONE
                layoutBatchBinding.searchView.isIconified = false
            }
        }


        // Created here and completed in onDestroy. onQueryTextChange feeds it and the debounced
        // pipeline below consumes it.
        searchSubject = PublishSubject.create()

        searchDisposable = CompositeDisposable()
        // Debounce 750 ms: typing "abc" quickly produces a single query, "abc", 750 ms after the
        // last keystroke, handled on the main thread. A non-empty query sets the no-batch-found
        // text and an empty one restores the add-first prompt before the fetch. Errors are only
        // printed.
        searchDisposable?.add(searchSubject!!
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ query ->
                if (!TextUtils.isEmpty(query)) {
                    layoutBatchBinding.emptyStateView.visibility = ViewUtils.visibleIf(false)
                    layoutBatchBinding.emptyStateText.text = getString(R.string.no_batch_found)
                } else {
                    layoutBatchBinding.emptyStateView.visibility = ViewUtils.visibleIf(true)
                    layoutBatchBinding.emptyStateText.text = getString(R.string.add_your_first_batch)
                }
                viewModel.fetchBatches(true, query, sortBy, 0)
            },
                {
                    it.printStackTrace()
                })
        )

        // Returning false lets the SearchView carry out its default close after the overlay is
        // restored.
        layoutBatchBinding.searchView.setOnCloseListener {
            layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
            return@setOnCloseListener false
        }

        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every edit, including clearing the field, goes to the subject, so an empty query
                // also reloads once debounced.
                searchSubject?.onNext(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Submit is not consumed; searching is driven only by text changes.
                return false
            }
        })

        layoutBatchBinding.searchView.setOnSearchClickListener {
            layoutBatchBinding.searchOverlay.visibility = View.GONE
        }

        // Losing focus with an empty query collapses the view and restores the overlay; a
        // non-empty query keeps it expanded.
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (layoutBatchBinding.searchView.query.toString().isEmpty()) {
                    layoutBatchBinding.searchView.onActionViewCollapsed()
                    layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both lateinit fields are checked because this can run before onCreateView, for example from
     * a RefreshEvent. It syncs the label with sortBy and reloads with an empty query, ignoring any
     * text in the search view. setDataLoaded(true) stops setupViews' toPerformApiWork path from
     * fetching again.
     */
    override fun refreshData() {
        if (this::layoutBatchBinding.isInitialized) {

            if(sortBy == "batchName") {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
            } else {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
            }
        }
        if(this::viewModel.isInitialized) {
            viewModel.fetchBatches(true, "", sortBy, 0)
            setDataLoaded(true)
        }

    }

    /**
     * Opens the login/registration screen through a deeplink using the guest user type; paramOne
     * is passed as it stands.
     */
    private fun openLoginScreen() {
        val deeplink = DeeplinkModel()
        deeplink.screen = "UTIL_LOGIN_REGISTRATION"
        deeplink.paramOne = "level_0"
        DeeplinkNavigator.openDeeplink(
            requireContext(), deeplink,
            AppConstants.UserType.GUEST.value
        )
    }
    /**
     * Receives the Boolean from getFolderCheckState. When true, it shows the guest banner and an
     * action that deeplinks to SCREEN_MATERIAL. When false, it hides both and opens the login
     * screen, once only because of loginPrompted.
     */
    private fun updateGuestViews(isGuestUser: Boolean) {
        layoutBatchBinding.guestBanner.visibility = ViewUtils.visibleIf(isGuestUser)
        layoutBatchBinding.guestAction.visibility = ViewUtils.visibleIf(isGuestUser)
        if (isGuestUser) {
            layoutBatchBinding.guestAction.setOnClickListener {
                val deeplink = DeeplinkModel()
                deeplink.screen = "SCREEN_MATERIAL"
                DeeplinkNavigator.openDeeplink(
                    requireContext(), deeplink,
                    AppConstants.UserType.GUEST.value
                )
            }
        } else if (!loginPrompted) {
            loginPrompted = true
            openLoginScreen()
        }

    }

    override fun setupViews(view: View) {
        // Runs before the early return, so folder-check results still reach updateGuestViews in
        // the login-only layout.
        observeViewModel()
        // When the view model reports online (a guest: see its isOnline), the batch list, sort and
        // pull-to-refresh are disabled and only the login button is offered. Setup ends here.
        if(viewModel.isOnline()) {
            layoutBatchBinding.emptyStateText.visibility = View.GONE
            layoutBatchBinding.emptyStateView.visibility = View.GONE
            layoutBatchBinding.sortLayout.visibility = View.GONE
            layoutBatchBinding.bottomNote.visibility = View.GONE
            (binding.swipeRefresh).isEnabled = false
            layoutBatchBinding.loginButton.visibility = View.VISIBLE
            layoutBatchBinding.loginButton.setOnClickListener {
                openLoginScreen()
            }
            return
        }
        // Default empty-state text; the debounced search handler swaps it per query.
        layoutBatchBinding.emptyStateText.text = getString(R.string.add_your_first_batch)

        layoutBatchBinding.batchRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        // Starts with an empty list; updateBatchesList fills it from each successful load.
        adapter = BatchListAdapter(requireContext(), ArrayList<BatchesListingModel.BatchNew>())
        adapter!!.setBatchClickListener(object : BatchListAdapter.BatchClickListener {
            // Both branches open details with the openTab field; only the PARAM_OPEN_TAB_JOIN
            // extra differs, carrying joinValue.
            override fun onBatchClick(batch: BatchesListingModel.BatchNew, joinValue: Boolean) {
                if(joinValue) {
                    openBatchDetails(batch, openTab, true)
                } else {

                    openBatchDetails(batch, openTab, false)
                }
            }

            // With joinValue true this opens the students tab, using StudentsFragment.TAG as the
            // tab, with join false. Otherwise it behaves like a plain click with join false.
            override fun onBatchToggle(batch: BatchesListingModel.BatchNew, joinValue: Boolean) {
                viewModel.isTeacher()
                if (joinValue) {
                    openBatchDetails(
                        batch,
                        StudentsFragment.TAG,
                        false
                    )
                } else {
                    openBatchDetails(batch, openTab, false)
                }
            }
        })

        layoutBatchBinding.batchRecyclerView.adapter = adapter

        layoutBatchBinding.batchRecyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on the LinearLayoutManager set above.
                val linearLayoutManager = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                val position = linearLayoutManager.findLastVisibleItemPosition()
                val numItems = recyclerView.adapter?.itemCount
                // Load the next page once the last item is visible.
                if (numItems != null && position + 1 == numItems) {
                    // isLoading blocks the repeated onScrolled calls at the bottom from firing
                    // overlapping requests, and hasMoreBatches stops paging at the end. For
                    // example, with 20 items and last visible index 19, 19 + 1 == 20 triggers a
                    // fetch.
                    if (!viewModel.isLoading()) {
                        if (viewModel.hasMoreBatches()) {
                            viewModel.fetchBatches(false,  layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                        }
                    }
                }
            }
        })
        (binding.swipeRefresh).setOnRefreshListener {
            onRefresh()
        }

        setupSearch()
        setupSortMenu()
        setupHelpVideos()
        // toPerformApiWork comes from onAttach and isDataLoaded is set by refreshData, so a
        // fragment that has already loaded does not fetch again when its view is rebuilt.
        if(toPerformApiWork) {
            if(!isDataLoaded()) {
                refreshData()
            }
        }

        layoutBatchBinding.sortLayout.setOnClickListener {
            sortMenu?.show()
        }


        viewModel.isTeacher()
        // The empty-state view acts as the add-batch button; onAddBatchClick checks again that it
        // is showing.
        layoutBatchBinding.emptyStateView.setOnClickListener { onAddBatchClick() }
        subscribeToEvents()
    }

    /**
     * Fetches only while swipeRefresh reports refreshing, which is its state when it calls the
     * refresh listener. The current query is kept, and if there is text but the view is collapsed,
     * the view is expanded so the active filter stays visible.
     */
    private fun onRefresh() {
        if (!isIdle()) {
            layoutBatchBinding.sortByText.setText(if (sortBy == "batchName") R.string.sort_by_batch_name else R.string.sort_by_recently_added)

            if(!TextUtils.isEmpty(layoutBatchBinding.searchView.query)) {
                if (layoutBatchBinding.searchView.isIconified) {
                    layoutBatchBinding.searchOverlay.visibility = View.GONE
                    layoutBatchBinding.searchView.isIconified = false
                }
            }

            viewModel.fetchBatches(true,  layoutBatchBinding.searchView.query.toString(), sortBy, 0)
        }
    }

    private fun observeViewModel() {
        // LOADING and ERROR only toggle the spinner; errors show no message here. SUCCESS carries
        // a Pair whose second Boolean goes to the adapter as batchAdded; a null pair or null first
        // is ignored.
        viewModel.getBatchesState().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.ERROR -> hideLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val pair = it.data
                    if (pair != null) {
                        pair.first?.let {batchesListingModel ->
                            updateBatchesList(batchesListingModel, pair.second)
                        }
                    }

                }
            }
        })

        // Unlike the batches state, errors here show a message. A successful Boolean drives
        // updateGuestViews.
        viewModel.getFolderCheckState().observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val availableFolders = it.data
                    if(availableFolders != null) {
                        updateGuestViews(availableFolders)
                    }
                }
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    showErrorMessage(it.error?.localizedMessage)
                }
            }
        }
    }

    /**
     * The total is kept for the create screen and the count label, with -1 passed when it is
     * absent. The list container is hidden when the adapter holds 0 items. The bottom note is
     * shown whenever an adapter exists and is never hidden here.
     */
    private fun updateBatchesList(batches: BatchesListingModel.TotalBatchesNew, batchAdded: Boolean) {
        batches.totalBatchesCount?.let {
            totalBatches = it.toInt()
        }

        batches.batchList?.let { adapter?.updateBatches(it, batchAdded) }
        if(batches.totalBatchesCount != null) {
            setBatchCount(batches.totalBatchesCount!!)
        }
        else {
            setBatchCount(-1)
        }
        layoutBatchBinding.batchListContainer.visibility = ViewUtils.visibleIf(!ViewUtils.isEqual(adapter?.getItemCount(), 0))
        if(adapter != null) {
            adapter?.getItemCount()
            layoutBatchBinding.bottomNote.visibility = View.VISIBLE
        }
    }

    /**
     * isRefreshing is the flag isIdle reads, so a pending load makes onRefresh skip.
     */
    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    fun isIdle(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }

    /**
     * Both handled results reset the search: the overlay shows, the view collapses and the list
     * reloads with an empty query. Code 1231 reacts only to RESULT_OK, code 1011 only to result
     * code 12322, and any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1231 -> if (resultCode == Activity.RESULT_OK) {
                layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
                layoutBatchBinding.searchView.onActionViewCollapsed()
                viewModel.fetchBatches(true, "", sortBy, 0)
            }
            1011 -> if (resultCode == 12322) {
                layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
                layoutBatchBinding.searchView.onActionViewCollapsed()
                viewModel.fetchBatches(true, "", sortBy, 0)
            }
        }

    }

    /**
     * Reads TO_PERFORM_API_WORK here, before setupViews consults it. With null arguments the flag
     * keeps its prior value.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
        arguments?.let {
            toPerformApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // layoutBatchBinding must be assigned before setupViews uses it. ViewModelProvider(this)
        // scopes the view model to this fragment.
        binding = FragmentBatchesBinding.inflate(inflater, container, false)
        val view: View = binding.root
        layoutBatchBinding = binding.layoutBatch
        injectViews(view)
        val factory = vmFactory
        viewModel = ViewModelProvider(this, factory).get(BatchListViewModel::class.java)

        return view
    }

    /**
     * Disposes the search pipeline and the bus subscription, then completes the subject so no
     * further queries reach it. This happens in onDestroy, not when the view is destroyed.
     */
    override fun onDestroy() {
        if (searchDisposable != null && !searchDisposable!!.isDisposed) {
            searchDisposable!!.dispose()
        }
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        searchSubject?.onComplete()
        super.onDestroy()
    }


    /**
     * This visibility callback can arrive before onCreateView assigns viewModel; the resulting
     * lateinit exception is caught and logged. When visible and isOnline, it starts a folder check
     * whose result reaches updateGuestViews.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            try {
                if (viewModel.isOnline()) {
                    viewModel.checkFolders()
                }
            } catch (e: Exception) {
                AppUtils.logException(e)
            }
        }
    }
}
