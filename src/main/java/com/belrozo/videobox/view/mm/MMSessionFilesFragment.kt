/*
 * Shows a chat session's shared files, images or whiteboards as a list or grid, with sort, filter,
 * search, pull-to-refresh and paging. onCreateView reads the session id, mode and an optional
 * folder from the arguments and sets up titles and empty texts. onViewCreated passes these values
 * to MMSessionFilesViewModel, starts the first load and observes its LiveData and sort flow to
 * drive the list, empty, error and authentication views. Taps on files, menus and buttons go back
 * into the view model or launch other screens, whose results return through onActivityResult keyed
 * by request code. Request ids and the clicked file id survive recreation through the
 * saved-instance bundle.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.SearchContentResultSortType
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.view.ZMSearchBar
import com.belrozo.videobox.viewmodel.MMSessionFilesViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.BundleHelper
import us.zoom.proguard.ContextMenuPopup
import us.zoom.proguard.ErrorMessageResolver
import us.zoom.proguard.FileListUiModel
import us.zoom.proguard.FileModuleProvider
import us.zoom.proguard.FileShareLauncher
import us.zoom.proguard.FileTransferManager
import us.zoom.proguard.FilterLauncher
import us.zoom.proguard.FragmentInjector
import us.zoom.proguard.FragmentShowUtil
import us.zoom.proguard.MMSessionFilesViewModelFactory
import us.zoom.proguard.MyNotesHelper
import us.zoom.proguard.SearchFeatureUtil
import us.zoom.proguard.SelectedItemParser
import us.zoom.proguard.SessionNavigator
import us.zoom.proguard.ShareFileChecker
import us.zoom.proguard.SortMenuAdapter
import us.zoom.proguard.SortOptionItem
import us.zoom.proguard.SpaceItemDecoration
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TitleViewHelper
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.UrlLauncher
import us.zoom.proguard.WhiteboardPreviewHelper
import us.zoom.proguard.ZMActivityLauncher
import us.zoom.proguard.ZoomAppContext
import us.zoom.proguard.ZmAlertDialog.ZMAlertDialogBuilder
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.uicommon.widget.view.ZMAlertView
import us.zoom.videomeetings.R

/**
 * Declared open so it can be subclassed; the companion's openFiles builds the argument bundle that
 * this class reads in onCreateView.
 */
open class MMSessionFilesFragment : FragmentShowUtil() {
    /**
     * Assigned in onViewCreated, not onCreateView; because it is lateinit, any access before that
     * throws.
     */
    private lateinit var viewModel: MMSessionFilesViewModel
    /**
     * Replaced on every setupRecyclerView call, so the grid's span lookup and the list observers
     * always read the current instance through this property.
     */
    private lateinit var adapter: FileListUiModel
    
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var searchBar: ZMSearchBar
    private lateinit var loadingErrorView: TextView
    private lateinit var emptyView: TextView
    private lateinit var sortByButton: TextView
    private lateinit var filterButton: Button
    private lateinit var authFileStorageButton: TextView
    private lateinit var authenticateFileStorageLayout: ConstraintLayout
    private lateinit var authTypeView: TextView
    private lateinit var sortFilterView: ConstraintLayout
    private lateinit var timedChatHintPanel: ZMAlertView

    /**
     * Held weakly so the fragment does not keep a closed sort popup alive; dismissPopup clears it
     * on pause and before a new popup is shown.
     */
    private var popupRef: WeakReference<ContextMenuPopup>? = null
    /**
     * Read from the arguments and set to an empty string when that entry is missing, which makes
     * onCreateView finish the fragment.
     */
    private lateinit var sessionId: String
    /**
     * Round-trips through the saved-instance bundle under the key mClickFileId; nothing else in
     * this class writes it.
     */
    private var clickFileId: String? = null
    /**
     * Holds one of TYPE_WEB_FILE, TYPE_PIC or TYPE_WB and chooses the title, the empty text and
     * whether the sort panel shows; TYPE_PIC also selects the image grid.
     */
    private var fileMode: Int = 0
    /**
     * Non-null when browsing inside a folder: the search bar is hidden, the title uses the folder
     * name, and the root-folder observer no longer continues the search with the root id.
     */
    private var folder: ZmFolder? = null
    /**
     * Chooses the preference key under which a dismissed timed-chat hint is recorded.
     */
    private var isMyNotes: Boolean = false
    private var unshareReqId: String? = null
    private var shareReqId: String? = null
    /**
     * Kept as a single shared instance so setupRecyclerView can remove it before adding it again
     * and never stacks duplicate spacing.
     */
    private val itemDecoration = SpaceItemDecoration(10, 10)
    /**
     * Holds the last resolved authentication label, updated by the authState observer.
     */
    private var authTypeText = ""

    // Loads the next page once scrolling has come to rest
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Starts at -1, which matches no real scroll state, so the very first IDLE event cannot
        // trigger paging.
        private var lastScrollState = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // A DRAGGING or SETTLING to IDLE transition triggers paging, so a drag released
            // without a fling also fetches more data.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && 
                (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING ||
                    lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                checkLoadMore(recyclerView)
            }
            // Recorded after the check so the next event is compared against the previous state.
            lastScrollState = newState
        }
    }

    /**
     * Builds a new adapter and layout manager, either the image grid when show2 is true or the
     * plain list. It runs from onViewCreated and again when a filter result changes the file type,
     * so every step here must tolerate running twice.
     */
    private fun setupRecyclerView(show2 : Boolean = false) {
        // Passes the user's own id, or an empty string when none is known, together with show2.
        adapter = FileListUiModel(
            viewModel.getMyJid() ?: "",
            show2,
            object : FileListUiModel.Listener {
                override fun onFileClicked(file: MMZoomFile) {
                    // A nonzero storage source opens the file's location link instead of going
                    // through shareFile.
                    if (file.fileStorageSource != 0) {
                        // A blank nodeId means no authentication is pending, so the link opens at
                        // once; otherwise the user is first asked to authenticate.
                        if (viewModel.nodeId.value.isNullOrBlank()) {
                            openFileLink(file.locationLink, true)
                        } else {
                            // Falls back to auth state 1 when no value is present yet; an unmapped
                            // state leaves an empty label in the dialog title and message.
                            val authStateRes = ErrorMessageResolver.getStringRes(viewModel.authState.value ?: 1)
                            val authStateStr = if (authStateRes != null) {
                                getString(authStateRes)
                            } else {
                                ""
                            }
                            ZMAlertDialogBuilder(requireContext())
                                .setMessage(getString(R.string.zm_You_need_to_authenticate_to_212554, authStateStr))
                                .setTitle(getString(R.string.zm_authenticate_to_212554, authStateStr))
                                .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                                .setPositiveButton(R.string.zm_search_authenticate_212554) { _, _ ->
                                    openFileLink(file.locationLink, true)
                                }
                                .create()
                                .apply {
                                    // The positive button exists only after show(), so its
                                    // accessibility description is set afterwards; the ?. call
                                    // skips a missing button.
                                    show()
                                    val button = getButton(DialogInterface.BUTTON_POSITIVE)
                                    button?.contentDescription =
                                        getString(R.string.zm_search_authenticate_link_212554)
                                }
                        }
                    } else if (file.fileType == 7) {
                        // File type 7 opens its integration URL directly, with no relative-URL
                        // resolution.
                        openFileLink(file.fileIntegrationUrl)
                    } else if (file.isWhiteboardPreview) {
                        // Whiteboard previews open through the preview helper and log a tracking
                        // event.
                        WhiteboardPreviewHelper.openPreview(context, file.whiteboardLink)
                        trackWhiteboardPreview()
                    } else {
                        // Reached only for files with storage source 0 that are neither type 7 nor
                        // whiteboard previews.
                        shareFile(file.webID)
                    }
                }

                override fun onFileLongClicked(file: MMZoomFile): Boolean {
                    showFileMenu(file)
                    // Returns true every time, even when showFileMenu exits early without showing
                    // a menu.
                    return true
                }

                override fun onFolderClicked(folder: ZmFolder) {
                    // Opens a nested copy of this screen for the folder, in web-file mode with
                    // request code 0.
                    openFiles(this@MMSessionFilesFragment, sessionId, 0, 0, folder)
                }

                override fun onTimedChatHintClicked() {
                    // Shown through the fragment manager returned for type 1, under a fixed tag.
                    TimedChatFragment().show(getFragmentManagerByType(1), "TimedChatFragment")
                }

                override fun onFolderLongClicked(folder: ZmFolder): Boolean {
                    // Folder long presses are consumed without any action.
                    return true
                }
            },
            ZoomAppContext.getInstance()
        )

        recyclerView.apply {
            layoutManager = createLayoutManager(show2)
            // Qualified with this@ because inside apply the bare name adapter would resolve to
            // RecyclerView.adapter instead of this fragment's property.
            recyclerView.adapter = this@MMSessionFilesFragment.adapter
            if (show2) {
                // Removing before adding keeps one decoration when setup runs again, and in list
                // mode it strips any decoration left over from an earlier grid.
                removeItemDecoration(itemDecoration)
                addItemDecoration(itemDecoration)
            } else {
                removeItemDecoration(itemDecoration)
            }
        }
        recyclerView.apply {
            // The same remove-then-add pattern keeps repeated setup from registering the scroll
            // listener twice.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are injected in onCreate, before any view is built.
        FragmentInjector.inject(this, FragmentInjector.createComponent(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.zm_mm_file_content, container, false)

        // Initialize views
        sortByButton = view.findViewById(R.id.sort_by_button)!!
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)!!
        recyclerView = view.findViewById(R.id.rvItems)!!
        titleView = view.findViewById(R.id.txtTitle)!!
        searchBar = view.findViewById(R.id.edtSearch)!!
        filterButton = view.findViewById(R.id.filters_btn)!!
        authFileStorageButton = view.findViewById(R.id.authFileStorageButton)!!
        authenticateFileStorageLayout = view.findViewById(R.id.authenticateFileStorageLayout)!!
        authTypeView = view.findViewById(R.id.authTypeTextView)!!
        sortFilterView = view.findViewById(R.id.panel_listview_content_title)!!
        timedChatHintPanel = view.findViewById(R.id.panelTimedChatHint)!!
        // The error text is HTML and is rendered once here; tapping this view retries the load, as
        // wired in setupClickListeners.
        loadingErrorView = view.findViewById<TextView>(R.id.txtLoadingError)!!.apply {
            text = HtmlCompat.fromHtml(getString(R.string.zm_lbl_content_load_error), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        emptyView = view.findViewById(R.id.txtEmptyView)!!

        // Get arguments
        arguments?.let { args ->
            sessionId = args.getString(SESSION_ID_KEY) ?: ""
            // The mode defaults to TYPE_WEB_FILE when absent, and the folder stays null at the top
            // level.
            fileMode = args.getInt(FILE_MODE_KEY, 0)
            folder = args.getSerializable(FILE_STORAGE_INFO_KEY) as ZmFolder?
        }

        // The messenger may be null; each lookup below then falls back to false.
        val zoomMessenger = ZoomAppContext.getInstance().zoomMessenger
        // An empty session id skips the lookup and counts as not a group.
        val isGroupSession = !StringUtils.isEmpty(sessionId) && 
            zoomMessenger?.getSessionById(sessionId)?.isGroup ?: false
        isMyNotes = MyNotesHelper.isMyNotesFor(sessionId, ZoomAppContext.getInstance())
        // A room is a group session whose group record is flagged as a room; this only switches
        // the empty-state wording between chat and channel.
        val isRoom = isGroupSession && zoomMessenger?.getGroupById(sessionId)?.isRoom ?: false

        // Setup UI based on file mode
        when (fileMode) {
            // Only web-file mode shows the sort and filter panel; a mode value outside the three
            // constants leaves the layout's defaults untouched.
            TYPE_WEB_FILE -> {
                sortFilterView.visibility = View.VISIBLE
                titleView.setText(R.string.zm_mm_lbl_group_files)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_file_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_file_in_channel_209757
                )
            }
            TYPE_PIC -> {
                sortFilterView.visibility = View.GONE
                titleView.setText(R.string.zm_mm_lbl_group_images)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_image_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_image_in_channel_209757
                )
            }

            TYPE_WB -> {
                sortFilterView.visibility = View.GONE
                titleView.setText(R.string.zm_mm_lbl_group_whiteboards_194181)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_whiteboard_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_whiteboard_in_channel_209757
                )
            }
        }

        // Validate sessionId
        if (sessionId.isBlank()) {
            // A blank id finishes the screen and returns the inflated view without restoring
            // state, applying folder settings or wiring click listeners.
            finishFragment(false)
            return view
        }

        // Restore state
        savedInstanceState?.let { bundle ->
            unshareReqId = bundle.getString("mUnshareReqId")
            // These keys must match the ones written in onSaveInstanceState exactly, or restored
            // request ids come back null.
            shareReqId = bundle.getString("mShareReqId")
            clickFileId = bundle.getString("mClickFileId")
        }

        if (folder != null) {
            // Inside a folder there is no search entry, and the title switches to the folder name
            // when the folder has one.
            searchBar.visibility = View.GONE
        }
        folder?.let { currentFolder ->
            currentFolder.name?.let { titleView.text = it }
        }
        // Lets links inside the timed-chat hint text respond to taps.
        timedChatHintPanel.setMovementMethod(LinkMovementMethod.getInstance())

        // Listeners are wired only after the session id check passes.
        setupClickListeners(view)

        // On large screens the back arrow is replaced by a close button, and the title bar
        // switches to a white background with primary text colour.
        if (ActivityUtils.isLargeScreen(VideoBoxApplication.getNonNullInstance())) {
            view.findViewById<Button>(R.id.btnClose)!!.visibility = View.VISIBLE
            view.findViewById<ImageButton>(R.id.btnBack)!!.visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.panelTitleBar)!!
                .setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.zm_white))
            titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary))
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        // Closes any open sort popup so it does not outlive the paused screen.
        dismissPopup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mUnshareReqId", unshareReqId)
        outState.putString("mShareReqId", shareReqId)
        outState.putString("mClickFileId", clickFileId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to this fragment, so the view model outlives view recreation,
        // while the setters and loadListData below run again on every onViewCreated.
        val factory = MMSessionFilesViewModelFactory(ZoomAppContext.getInstance())
        viewModel = ViewModelProvider(this, factory)[MMSessionFilesViewModel::class.java]

        // The folder, filter type and session id are set before the first load so that this load
        // already uses them.
        folder?.let { viewModel.selectFolder(it) }
        viewModel.setFiltersType(fileMode)
        viewModel.setSessionId(sessionId)
        // This call, the error-view retry and pull-to-refresh pass true; only paging in
        // checkLoadMore passes false.
        viewModel.loadListData("onViewCreated", true)

        viewModel.rootFolder.observe(viewLifecycleOwner) {
            if (it != null) {
                val isSuccess = it.id.isNotBlank()
                // At the top level, a root with a non-blank id continues the search with that id.
                // Otherwise, including inside a folder, the search continues without an id only
                // when the flag is exactly true; a null or false flag starts no search.
                if (isSuccess && folder == null) {
                    viewModel.continueToSearchCall(it.id)
                } else if (it.isZoomNormalSearchWithout3rdPartyFileIntegration == true) {
                    viewModel.continueToSearchCall(null)
                }
            }
        }

        viewModel.authState.observe(viewLifecycleOwner) {
            // The resolved label is cached in authTypeText and shown in the authenticate banner;
            // unmapped states give an empty label.
            val authStateRes = ErrorMessageResolver.getStringRes(it)
            authTypeText = if (authStateRes != null) {
                getString(authStateRes)
            } else {
                ""
            }
            authTypeView.text =
                getString(R.string.zm_search_authenticate_to_view_212554, authTypeText)
        }

        // observe sort menu type
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there, so the button is never updated while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sortType.collect { type ->
                    when (type) {
                        SearchContentResultSortType.MOST_RELEVANT -> {
                            sortByButton.text =
                                getString(R.string.zm_lbl_search_sort_by_relevant_119637)
                            sortByButton.contentDescription = getString(R.string.zm_lbl_search_sort_by_relevant_acc_text_212356)
                        }
                        SearchContentResultSortType.NAME_A_TO_Z -> {
                            sortByButton.text =
                                getString(R.string.zm_search_sort_by_alphabetical_212554)
                            sortByButton.contentDescription = getString(R.string.zm_search_sort_by_alphabetical_acc_button_212554)
                        }
                        SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                            sortByButton.text =
                                getString(R.string.zm_search_sort_by_most_recently_added_212554)
                            sortByButton.contentDescription = getString(R.string.zm_search_sort_by_most_recently_added_acc_button_212554)
                        }
                    }
                }
            }
        }

        // The authenticate banner is visible exactly when nodeId holds a non-blank value, and that
        // value is also the URL that openAuthUrl opens.
        viewModel.nodeId.observe(viewLifecycleOwner) {
            if (it.isNullOrBlank()) {
                authenticateFileStorageLayout.visibility = View.GONE
            } else {
                authenticateFileStorageLayout.visibility = View.VISIBLE
            }
        }

        // observe file filters
        viewModel.getFilterParamsLiveData().observe(viewLifecycleOwner) {
            // The button text shows the active filter count as formatted by the filter params.
            filterButton.text = it.getFiltersCountText()
        }

        // observe error messages
        viewModel.errorType.observe(viewLifecycleOwner) {
            // Error types without a mapped resource show nothing; mapped ones build a message that
            // includes the current auth state.
            ErrorMessageResolver.getErrorResId(it)?.let { resId ->
                val context = requireContext()
                ToastUtil.show(
                    ErrorMessageResolver.buildMessage(
                        context,
                        resId,
                        viewModel.authState.value
                    ), Toast.LENGTH_LONG, Gravity.CENTER
                )
            }
        }

        // observe refreshing state
        viewModel.showEmptyStateLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored, so the spinner keeps its previous state.
            if (it != null) {
                swipeRefreshLayout.isRefreshing = it
            }
        }

        // observe search results list
        viewModel.getSearchResultsLiveData().observe(viewLifecycleOwner) { resState ->
            when (resState.status) {
                // While loading, any partial data is shown at once and the empty view follows it,
                // so an empty first page shows the empty text under the spinner.
                Status.LOADING -> {
                    swipeRefreshLayout.isRefreshing = true
                    resState.data?.let { adapter.submitList(it) }
                    loadingErrorView.visibility = View.GONE
                    if (resState.data.isNullOrEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                }

                // On success the spinner stops, and the empty view shows exactly when the data is
                // null or empty.
                Status.SUCCESS -> {
                    swipeRefreshLayout.isRefreshing = false
                    resState.data?.let { adapter.submitList(it) }
                    if (resState.data.isNullOrEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                    loadingErrorView.visibility = View.GONE
                }

                // On error the list keeps its last contents; only the tappable error view appears,
                // along with a toast.
                Status.ERROR -> {
                    swipeRefreshLayout.isRefreshing = false
                    ToastUtil.show(
                        getString(R.string.zm_msg_error_message_unknown_error_212554),
                        Toast.LENGTH_LONG,
                        Gravity.CENTER
                    )
                    loadingErrorView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                }
            }
        }
        // The adapter is created after the observers are registered. LiveData and the
        // STARTED-bound collector deliver only once the view lifecycle reaches STARTED, which
        // happens after this method returns, so submitList finds the adapter already assigned.
        setupRecyclerView(fileMode == TYPE_PIC)
    }

    private fun setupClickListeners(view: View) {
        // Back and close both finish the screen with true.
        view.findViewById<ImageButton>(R.id.btnBack)!!.setOnClickListener {
            finishFragment(true)
        }
        view.findViewById<Button>(R.id.btnClose)!!.setOnClickListener {
            finishFragment(true)
        }
        // Dismissing the hint stores true under timed_chat_mynote for the notes session and under
        // timed_chat for any other session.
        timedChatHintPanel.setVisibilityListener(object : ZMAlertView.VisibilityListener {
            override fun onDismiss() {
                if (isMyNotes) {
                    PreferenceUtil.saveBooleanValue("timed_chat_mynote", true)
                } else {
                    PreferenceUtil.saveBooleanValue("timed_chat", true)
                }
            }
        })
        loadingErrorView.setOnClickListener {
            viewModel.loadListData("on error loading click", true)
        }
        searchBar.setOnClickListener {
            openFileSearch()
        }
        sortByButton.setOnClickListener {
            // Passes the current sort type; showSortMenu does nothing while that value is null.
            showSortMenu(viewModel.sortType.value)
        }
        filterButton.setOnClickListener {
            openFilterSettings()
        }
        authFileStorageButton.setOnClickListener {
            onAuthFileStorageClick()
        }
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadListData("on refresh", true)
        }
    }

    private fun onAuthFileStorageClick() {
        openAuthUrl()
    }

    private fun openFileSearch() {
        // Search opens only when the feature is enabled and a session id exists.
        if (!SearchFeatureUtil.isEnabled()) return
        if (sessionId.isEmpty()) return
        FileShareLauncher.startFileSearch(this, 0, sessionId)
    }

    private fun openFilterSettings() {
        // The current filters, which may be null, seed the filter screen; its result arrives in
        // onActivityResult under REQUEST_CODE_FILTERS.
        val currentFilters = viewModel.getFilterParamsLiveData().value
        FilterLauncher.openFilters(
            this,
            REQUEST_CODE_FILTERS,
            0,
            sessionId,
            currentFilters,
            MMSessionFilesFragment::class.java.name
        )
    }

    private fun openAuthUrl() {
        // nodeId also serves as the authentication URL; nothing opens when it is blank or when the
        // fragment has no context.
        val url = viewModel.nodeId.value
        if (url.isNullOrBlank()) return
        context?.let { ctx ->
            UrlLauncher.openUrl(ctx, url)
        }
    }

    private fun createLayoutManager(show2: Boolean): RecyclerView.LayoutManager {
        return if (show2) {
            // The span count comes from a resource. With a value of 4, for example, each
            // view-type-1 item takes one of four cells, while every other row spans all four.
            val maxCount = resources.getInteger(R.integer.zm_content_max_images_each_line)
            GridLayoutManager(context, maxCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Items of view type 1 fill a single cell, all others take the whole row
                        return if (adapter.getItemViewType(position) != 1) {
                            maxCount
                        } else {
                            DEFAULT_LINE_COUNT
                        }
                    }
                }
            }
        } else {
            LinearLayoutManager(context)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // This is the result of sendFileToSession called from shareFile; action 1 with a
            // non-blank web id removes that file from the list.
            REQUEST_CODE_ZM_SEARCH -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val action = data.getIntExtra("action", 0)
                    val fileId = data.getStringExtra("zoomFileWebId")
                    handleFileResult(action, fileId)
                }
            }

            REQUEST_CODE_FILTERS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val filters =
                        data.getSerializableExtra("filters_serializable")

                    // Results of any other type are ignored. File type 2 rebuilds the list in grid
                    // mode and any other type in list mode, before the new filters reach the view
                    // model.
                    if (filters is MMSearchFilterParams) {
                        setupRecyclerView(filters.getFileType() == 2)
                        viewModel.setFilterParams(filters)
                    }
                }
            }

            // This is the result of the share dialog started with 131 in openShareDialog; a
            // missing extra, file id or selection ends handling silently.
            131 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val bundle = data.extras ?: return
                    val fileId = bundle.getString(SHARE_FILE_ID_KEY)
                    if (fileId.isNullOrEmpty()) return
                    val selectedItemsJson = data.getStringExtra("selectedItem")
                    if (selectedItemsJson.isNullOrEmpty()) return
                    // The parsed session ids are shared only when at least one exists.
                    val sessionIds = SelectedItemParser.parse(selectedItemsJson)
                    if (sessionIds.size > 0) {
                        shareFiles(sessionIds, fileId)
                    }
                }
            }
        }
    }

    private fun handleFileResult(action: Int, zoomFileWebId: String?) {
        // Blank ids and any action other than 1 are ignored.
        if (zoomFileWebId.isNullOrBlank()) return
        when (action) {
            1 -> viewModel.removeWebFile(zoomFileWebId)
        }
    }

    private fun trackOpenContent() {
        // Tracking is skipped when the messenger or the session cannot be found.
        val sessionById =
            ZoomAppContext.getInstance().zoomMessenger?.getSessionById(sessionId) ?: return
        ZoomLogEventTracking.eventTrackOpenContent(sessionById.isGroup)
    }

    private fun trackWhiteboardPreview() {
        ZoomLogEventTracking.eventTrackWhiteboardPreview(9, 171)
    }

    /**
     * Despite its name, this hands the file to sendFileToSession for the current session. It needs
     * a non-empty web id and the share checker's approval first.
     */
    private fun shareFile(webId: String) {
        if (webId.isEmpty()) return
        val context = activity
        if (!ShareFileChecker.get().canShare(context, webId)) return
        // Request code REQUEST_CODE_ZM_SEARCH routes the result to handleFileResult.
        FileModuleProvider.fileHelper().sendFileToSession(
            this, sessionId, "", "", 0L, webId, REQUEST_CODE_ZM_SEARCH
        )
        // The open-content event is logged only after the send call has been made.
        trackOpenContent()
    }

    private fun shareFiles(sessionIds: ArrayList<String>, fileId: String) {
        FileModuleProvider.fileHelper().shareFilesToSession(
            getFragmentManagerByType(1),
            sessionIds,
            fileId,
            "",
            sessionId,
            null,
            this,
            132
        )
    }


   /**
    * When isPending is true, as in the storage-source branch of onFileClicked, the link is first
    * resolved through the view model; blank links open nothing.
    */
   private fun openFileLink(location: String?, isPending: Boolean = false) {
        if (location.isNullOrBlank()) return
        var link = location
        if (isPending) {
            link = viewModel.resolveRelativeUrl(link)
        }
        UrlLauncher.openUrl(activity, link)
    }

    private fun openShareDialog(file: MMZoomFile) {
        val bundle = Bundle().apply {
            // onActivityResult for code 131 reads the file id from the result extras under this
            // same key.
            putString(SHARE_FILE_ID_KEY, file.webID)
            putString(SESSION_ID_KEY, sessionId)
        }

        val isMyNoteGroup = ZoomAppContext.getInstance().zoomMessenger?.isEnableMyNotes() == true

        ZoomLogEventTracking.eventTrackIntegrationFileShare(
            file.fileIntegrationType,
            false,
            file.fileIntegrationThirdFileStorage
        )

        // Integration-type and externally stored files get a different flag combination, and the
        // result returns with request code 131.
        FileShareLauncher.startShareDialog(
            this,
            bundle,
            false,
            false,
            isMyNoteGroup,
            0,
            file.isIntegrationType,
            131,
            !file.isIntegrationType && !file.fileIntegrationThirdFileStorage,
            false
        )
    }

    private fun handleFileAction(action: Int, file: MMZoomFile) {
        // The action codes match those set in showFileMenu: 5 shares, 1 deletes and 6 copies the
        // whiteboard link.
        when (action) {
            5 -> {
                openShareDialog(file)
            }

            1 -> {
                confirmDeleteFile(file.webID)
            }

            6 -> {
                copyWhiteboardLink(file)
            }
        }
    }

    private fun copyWhiteboardLink(file: MMZoomFile) {
        // A toast appears only when this call returns true.
        if (ZmMimeTypeUtils.a(context, file.whiteboardLink)) {
            ToastUtil.show(getString(R.string.zm_msg_link_copied_to_clipboard_91380), Toast.LENGTH_LONG, Gravity.CENTER)
        }
    }

    private fun showFileMenu(file: MMZoomFile) {
        val context = context ?: return
        // No menu is shown for a pending file that is still transferring.
        if (file.isPending && FileTransferManager.getInstance().isTransferring(file.reqId)) return

        val zoomFileContentMgr = ZoomAppContext.getInstance().zoomFileContentMgr ?: return
        val myself = ZoomAppContext.getInstance().zoomMessenger?.myself ?: return
        // The lookup serves only as an existence check; the object is passed to destroyFileObject
        // right away, and the menu uses the list item's own fields.
        val zoomfile = zoomFileContentMgr.getFileWithWebFileID(file.webID) ?: return

        zoomFileContentMgr.destroyFileObject(zoomfile)

        // When file transfer is disabled, the menu is suppressed entirely.
        if (ZoomAppContext.getInstance().isFileTransferDisabled()) return

        val adapter = ZMMenuAdapter<MMContentFilesListView.MenuItem>(context, false)
        val items = mutableListOf<MMContentFilesListView.MenuItem>()

        // Share needs a non-empty web id; delete also needs the current user to own the file and
        // the file's storage source to be 0.
        val showShare = file.webID != null && file.webID.isNotEmpty()
        val isOwner = file.webID != null &&
                file.webID.isNotEmpty() &&
                StringUtils.isEqual(myself.jid, file.ownerJid)


        if (showShare) {
            val shareItem = MMContentFilesListView.MenuItem(getString(R.string.zm_btn_share), 5)
            shareItem.fileWebId = file.webID
            items.add(shareItem)
        }

        if (isOwner && (file.fileStorageSource == 0)) {
            val deleteItem = MMContentFilesListView.MenuItem( getString(R.string.zm_btn_delete), 1)
            deleteItem.fileWebId = file.webID
            items.add(deleteItem)
        }

        if (file.isWhiteboardPreview) {
            items.add(
                MMContentFilesListView.MenuItem(
                    getString(R.string.zm_mm_copy_link_68764),
                    6
                )
            )
        }

        // When no item applies, nothing is shown.
        if (items.isEmpty()) return

        adapter.addAll(items)
        ZMAlertDialogBuilder(context)
            .setAdapter(adapter, DialogInterface.OnClickListener { _, which: Int ->
                val item = adapter.getItem(which)
                // The tapped row is resolved back to its menu item, and the dialog dispatches on
                // that item's action code.
                handleFileAction(item.action, file)
            })
            .create()
            .show()
    }

    private fun confirmDeleteFile(fileId: String) {
        // Empty ids never reach the dialog, and deletion runs only from the positive button.
        if (StringUtils.isEmpty(fileId)) return
        val dialog = ZMAlertDialogBuilder(requireContext())
            .setTitle(R.string.zm_msg_delete_file_confirm_89710)
            .setMessage(R.string.zm_msg_delete_file_warning_89710)
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .setPositiveButton(R.string.zm_btn_delete) { _, _ ->
                viewModel.deleteFileWithSDK(fileId)
            }
            .create()
        dialog.show()
    }

    private fun showSortMenu(type: SearchContentResultSortType?) {
        val context = getContext() ?: return
        // A null sort type means no value has been emitted yet, so no menu is shown.
        if (type == null) return

        val adapter = SortMenuAdapter<SortOptionItem>(context, ZoomAppContext.getInstance())

        val sortOptionItems = mutableListOf<SortOptionItem>()
        // The first option is alphabetical for channels that pass the view model's check and
        // relevance for all others; most-recently-added is always offered. Each item carries its
        // enum ordinal as its action and is marked selected when it matches the current type.
        if (viewModel.isSharePointChannel()) {
            sortOptionItems.add(SortOptionItem(getString(R.string.zm_search_sort_by_alphabetical_212554), SearchContentResultSortType.NAME_A_TO_Z.ordinal, type == SearchContentResultSortType.NAME_A_TO_Z, getString(R.string.zm_msg_selected_292937)))
        } else {
            sortOptionItems.add(SortOptionItem(getString(R.string.zm_lbl_search_sort_by_relevant_119637), SearchContentResultSortType.MOST_RELEVANT.ordinal, type == SearchContentResultSortType.MOST_RELEVANT, getString(R.string.zm_msg_selected_292937)))
        }

        sortOptionItems.add(SortOptionItem(getString(R.string.zm_search_sort_by_most_recently_added_212554), SearchContentResultSortType.MOST_RECENTLY_ADDED.ordinal, type == SearchContentResultSortType.MOST_RECENTLY_ADDED, getString(R.string.zm_msg_selected_292937)))

        adapter.addAll(sortOptionItems)

        // Any previous popup is closed first, so only one is referenced at a time.
        dismissPopup()
        getContext()?.let { ctx ->
            popupRef = WeakReference(
                FileModuleProvider.fileHelper().showContextMenu(
                    activity?.supportFragmentManager!!,
                    ContextMenuPopup.Builder(ctx)
                        .setCustomTitle(
                            TitleViewHelper.create(ctx, null, getString(R.string.zm_lbl_sort_by_119637))
                        )
                        .setAdapter(adapter, object : ContextMenuPopup.OnContextMenuClickListener {
                            override fun onContextMenuClick(v: View, pos: Int) {
                                val item = adapter.getItem(pos)
                                // A null item for the tapped position is ignored.
                                item?.let { applySortOption(it) }
                            }

                            override fun onSortMenuDismissed(action: Int) {
                            }

                            override fun onContextMenuAction(
                                anchor: View,
                                flags: Int,
                                text: CharSequence,
                                actionData: Any?
                            ) {
                            }
                        })
                )
            )
        }
    }

    private fun applySortOption(item: SortOptionItem) {
        val action = item.action
        // The action is the enum ordinal set in showSortMenu, so values()[action] maps it back;
        // for example, the ordinal of MOST_RECENTLY_ADDED returns MOST_RECENTLY_ADDED. An ordinal
        // outside the enum would throw.
        val type = SearchContentResultSortType.values()[action]
        // Because this when is exhaustive and maps each value to itself, adding an enum constant
        // forces this mapping to be extended.
        val sortType = when (type) {
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> SearchContentResultSortType.MOST_RECENTLY_ADDED
            SearchContentResultSortType.MOST_RELEVANT -> SearchContentResultSortType.MOST_RELEVANT
            SearchContentResultSortType.NAME_A_TO_Z -> SearchContentResultSortType.NAME_A_TO_Z
        }
        viewModel.changeSortType(sortType)
    }

    /**
     * Public so the scroll listener can call it. It requests the next page only when the last item
     * is visible and the list holds more items than are currently laid out.
     */
    fun checkLoadMore(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return

        // A missing layout manager ends the check, and any manager that is neither a grid nor a
        // staggered grid is cast to LinearLayoutManager.
        val lastVisibleItemPosition = when (layoutManager) {
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // Staggered grids report one last position per span; sorting and taking the final
                // entry picks the largest. For example, spans reporting [39, 37] sort to [37, 39],
                // giving 39.
                val spanCount = layoutManager.spanCount
                val lastVisibleItemPositions = IntArray(spanCount)
                layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                java.util.Arrays.sort(lastVisibleItemPositions)
                lastVisibleItemPositions[spanCount - 1]
            }

            else -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // With 40 items and 12 children, reaching position 39 (40 - 1) loads more. When everything
        // fits, for example 10 items with 10 children, paging is never requested.
        if (layoutManager.childCount > 0 && layoutManager.itemCount > layoutManager.childCount) {
            if (lastVisibleItemPosition >= layoutManager.itemCount - 1) {
                viewModel.loadListData("reach end load more", false)
            }
        }
    }

    private fun dismissPopup() {
        // Clearing the reference after dismissing makes repeated calls do nothing.
        popupRef?.get()?.dismiss()
        popupRef = null
    }

    companion object {
        /**
         * These argument keys are shared with openFiles, onCreateView and openShareDialog, so
         * renaming one breaks the other side.
         */
        const val SESSION_ID_KEY = "sessionId"
        const val FILE_MODE_KEY = "fileMode"
        const val FILE_STORAGE_INFO_KEY = "fileStorageInfo"

        /**
         * Mode values passed as FILE_MODE_KEY, which openFiles takes as its mode parameter.
         */
        private const val TYPE_WEB_FILE: Int = 0
        private const val TYPE_PIC: Int = 1
        private const val TYPE_WB: Int = 2
        const val SHARE_FILE_ID_KEY = "shareFileId"
        const val WB_LINK_KEY: String = "wblink"
        private const val DEFAULT_LINE_COUNT = 1
        /**
         * Request codes checked in onActivityResult; the share dialog's 131 is written inline
         * instead.
         */
        private const val REQUEST_CODE_FILTERS = 133
        private const val REQUEST_CODE_ZM_SEARCH = 130


        /**
         * Builds the argument bundle and shows this screen, either through the parent fragment
         * manager on large screens or in a SimpleActivity otherwise.
         */
        fun openFiles(
            fragment: Fragment,
            sessionId: String,
            mode: Int,
            requestCode: Int,
            folder: ZmFolder? = null
        ) {
            // A blank session id opens nothing.
            if (sessionId.isBlank()) return
            val bundle = BundleHelper.of(SESSION_ID_KEY, sessionId, FILE_MODE_KEY, mode)
            if (folder != null) {
                bundle.putSerializable(FILE_STORAGE_INFO_KEY, folder)
            }
            if (ActivityUtils.isLargeScreen(VideoBoxApplication.getNonNullInstance())) {
                // Large screens receive the raw values rather than the bundle built above.
                SessionNavigator.openFilesInParent(
                    fragment.parentFragmentManager,
                    sessionId,
                    mode,
                    folder,
                    requestCode
                )
            } else {
                SimpleActivity.show(
                    fragment,
                    MMSessionFilesFragment::class.java.name,
                    bundle,
                    requestCode,
                    true,
                    1
                )
            }
        }
    }

    /**
     * Dialog opened from the timed-chat hint; tapping outside it does not close it.
     */
    class TimedChatFragment : FragmentShowUtil() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dlg: ZMAlertDialogBuilder =
                ZMAlertDialogBuilder(requireActivity())
                    .setMessage(R.string.zm_mm_msg_timed_chat3_33479)
                    .setPositiveButton(
                        R.string.zm_mm_msg_timed_chat_ok_33479,
                    ) { dialog, which -> onLearnMoreIgnored(dialog, which) }
                    .setNegativeButton(
                        R.string.zm_mm_msg_timed_chat_learn_more_33479,
                    ) { _, _ ->
                        val url: Uri = Uri.parse(getString(R.string.zm_zoom_learn_more))
                        // The learn-more URL comes from a string resource and opens through a view
                        // intent.
                        val actionViewIntent: Intent = Intent(Intent.ACTION_VIEW, url)
                        ZMActivityLauncher.startActivity(activity, actionViewIntent)
                    }

            val ret = dlg.create()
            ret.setCanceledOnTouchOutside(false)
            return ret
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onLearnMoreIgnored(dialog: DialogInterface?, which: Int) {
        }
    }
}
