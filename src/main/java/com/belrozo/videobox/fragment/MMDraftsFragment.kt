/*
 * Shows the user's saved message drafts in a list and lets them reopen or delete each one.
 * DraftsViewModel does the loading, and this fragment only observes its LiveData. A tap or the
 * long-press menu calls requestToEdit or requestToDelete. The ViewModel answers through
 * editRequest or deleteRequest, and the observers in setupViewModel then open the chat or remove
 * the row. On tablets, chats open as fragments in rightFragmentContainer and the list reloads when
 * the parent back stack returns to a set depth. On phones, chats open as activities and the list
 * reloads on every resume. Links raised by SessionLinkEvent are checked and then sent either to
 * the shared DeepLinkViewModel or to UrlOpener.
 */
package com.belrozo.videobox.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.MMChatActivity
import com.belrozo.videobox.MMCommentActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import com.belrozo.videobox.deeplink.setupDeepLinkViewModelHelper
import com.belrozo.videobox.view.mm.IMWelcomeToZoomShareLinkFragment
import com.belrozo.videobox.view.mm.MMThreadFragment
import com.belrozo.videobox.viewmodel.DraftsViewModel
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.BundleHelper
import us.zoom.proguard.ContextMenuDialog
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.ContextMenuItemList
import us.zoom.proguard.DeepLinkStorageProvider
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DialogHelper
import us.zoom.proguard.DraftsAdapter
import us.zoom.proguard.DraftsComponent
import us.zoom.proguard.DraftsViewModelFactory
import us.zoom.proguard.Draft
import us.zoom.proguard.FragmentRouteUtil
import us.zoom.proguard.FragmentShowUtil
import us.zoom.proguard.SessionLinkEvent
import us.zoom.proguard.StringUtils
import us.zoom.proguard.UrlOpener
import us.zoom.proguard.ZMActivityLauncher
import us.zoom.proguard.ZoomAppContext
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMDynTextSizeTextView
import us.zoom.uicommon.widget.view.ZMIOSStyleTitlebarLayout
import us.zoom.videomeetings.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lifecycle callbacks at the end of the class wire up the views, observers and listeners, and
 * they pair each registration with its removal.
 */
class MMDraftsFragment : FragmentShowUtil() {
    companion object {
        /**
         * Action codes given to the two context menu items and matched again in
         * onContextMenuClick; they only need to differ from each other and from
         * MENU_RESULT_CANCEL.
         */
        private const val MENU_ITEM_EDIT = 0
        private const val MENU_ITEM_DELETE = 1
        private const val MENU_RESULT_CANCEL = -1
        /**
         * Parent back stack depth at which onBackStackChanged reloads the list; only exact
         * equality triggers it, so a depth of 2 or 4 does nothing.
         */
        private const val BACK_STACK_ENTRY_COUNT = 3

        // sessionId and threadSvr are accepted but not passed on
        fun show(
            activity: ZMActivity,
            sessionId: String? = null,
            threadSvr: Long? = null
        ) {
            // Opens this fragment by class name inside SimpleActivity with a null arguments
            // bundle; the remaining literal values are passed to SimpleActivity unchanged.
            SimpleActivity.show(activity, MMDraftsFragment::class.java.name, null, 0, false, true)
        }
    }

    /**
     * Scoped to this fragment as owner and created lazily on first access, using repositories
     * taken from DraftsComponent; a ViewModel obtained this way lives across configuration changes
     * of the fragment.
     */
    private val draftsViewModel: DraftsViewModel by viewModels({ this }) {
        val draftsRepository = DraftsComponent.get(ZoomAppContext.getInstance()).draftsRepository
        val chatInfoRepository = DraftsComponent.get(ZoomAppContext.getInstance()).chatInfoRepository
        val zoomAppContext = ZoomAppContext.getInstance()
        DraftsViewModelFactory(draftsRepository, chatInfoRepository, zoomAppContext)
    }

    /**
     * Set in setupDeepLinking from the activity-scoped provider, so every fragment of the same
     * activity gets the same instance; while it is still null, the safe calls in onPause, onResume
     * and onMessageEvent do nothing.
     */
    private var deepLinkViewModel: DeepLinkViewModel? = null

    /**
     * View references bound in onViewCreated; every use goes through a safe call, so a view
     * missing from the layout is skipped rather than failing.
     */
    private var titlebarLayout: ZMIOSStyleTitlebarLayout? = null
    private var titleTextView: ZMDynTextSizeTextView? = null
    private var backButton: ImageButton? = null
    private var closeButton: Button? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Created in onCreate rather than with the view, so the same adapter and its list survive view
     * recreation and are reattached in each onViewCreated.
     */
    private var draftsAdapter: DraftsAdapter? = null
    private var emptyDraftLayout: LinearLayout? = null

    /**
     * Kept as one instance so that onStop removes exactly the listener onStart added; both calls
     * happen only on tablets.
     */
    private val backStackChangedListener = FragmentManager.OnBackStackChangedListener { onBackStackChanged() }

    private fun setupAdapterListener() {
        // Read once when the listener is set, and later used only to choose the context menu mode.
        val isTablet = ActivityUtils.isTablet(VideoBoxApplication.getNonNullInstance())
        draftsAdapter?.let { adapter ->
            adapter.setListener(object : DraftsAdapter.OnItemListener {
                override fun onItemClick(draft: Draft?) {
                    // A tap and the menu's edit entry both go through requestToEdit, so every way
                    // of opening a draft ends in the editRequest observer in setupViewModel.
                    draftsViewModel.requestToEdit(draft?.sessionId, draft?.threadId)
                }

                override fun onItemLongClick(draft: Draft?): Boolean {
                    // Returns true to consume the long press even when the fragment has no
                    // activity and no menu is shown.
                    val activity = this@MMDraftsFragment.activity ?: return true
                    val dialog = ContextMenuDialog.create(activity)
                        .setItems(ContextMenuItemList(requireContext(), ZoomAppContext.getInstance()).apply {
                            add(
                                ContextMenuItem(
                                    MENU_ITEM_EDIT,
                                    getString(R.string.zm_draft_tab_edit_426252),
                                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                                    R.drawable.zm_ic_draft_pen
                                )
                            )
                            add(
                                ContextMenuItem(
                                    MENU_ITEM_DELETE,
                                    getString(R.string.zm_draft_tab_delete_426252),
                                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
                                    R.drawable.zm_ic_draft_delete
                                )
                            )
                        }, object : ContextMenuDialog.Listener {
                            override fun onContextMenuClick(v: View?, action: Int) {
                                when (action) {
                                    MENU_ITEM_EDIT -> draftsViewModel.requestToEdit(draft?.sessionId, draft?.threadId)
                                    // A null draft or server time is sent as 0L; the row leaves
                                    // the adapter only once deleteRequest emits.
                                    MENU_ITEM_DELETE -> draftsViewModel.requestToDelete(
                                        draft?.sessionId,
                                        draft?.threadId,
                                        draft?.threadServerTime ?: 0L
                                    )
                                    // When the menu returns the cancel code, the draft is left
                                    // untouched. Any unknown action code is dropped.
                                    MENU_RESULT_CANCEL -> {}
                                    else -> {}
                                }
                            }

                            // Dismissal and item selection need no handling; only
                            // onContextMenuClick acts on the choice.
                            override fun onMenuDismissed(result: Int) {
                            }

                            override fun onMenuItemSelected(v: View?, action: Int, item: CharSequence?, baseAdapter: Any?) {
                            }

                        })
                    // The mode depends only on the tablet flag read in setupAdapterListener.
                    dialog.mode = if (isTablet) 2 else 0
                    DialogHelper.getInstance().showContextMenu(parentFragmentManager, dialog)
                    return true
                }

            })
        }
    }

    private fun setupDeepLinking() {
        // Scoped to the activity rather than this fragment, so deep-link state is shared with
        // other fragments hosted by the same activity.
        deepLinkViewModel = DeepLinkViewModelFactory(
            DeepLinkStorageProvider.getInstance(),
            ZoomAppContext.getInstance()
        ).let { viewModelFactory ->
            ViewModelProvider(requireActivity(), viewModelFactory).get(DeepLinkViewModel::class.java)
        }

        // The helper is wired only while a context is present; the trailing lambda it receives
        // dismisses this screen.
        context?.let { safeContext ->
            deepLinkViewModel?.let { safeDeepLinkViewModel ->
                setupDeepLinkViewModelHelper(
                    safeContext,
                    safeDeepLinkViewModel,
                    this.viewLifecycleOwner,
                    childFragmentManager,
                    null
                ) {
                    dismiss()
                }
            }
        }

        // Only results not yet handled open IMWelcomeToZoomShareLinkFragment, built from the
        // session and thread ids and shown in the child fragment manager.
        deepLinkViewModel?.sessionResult?.observe(viewLifecycleOwner, Observer {
            if (it != null && !it.hasBeenHandled) {
                it.contentIfNotHandled?.let { deepLinkSession ->
                    IMWelcomeToZoomShareLinkFragment.newInstance(
                        deepLinkSession.sessionId,
                        deepLinkSession.threadId
                    ).show(childFragmentManager, "IMWelcomeToZoomShareLinkFragment")
                }
            }
        })
    }

    private fun setupViews() {
        val isTablet = ActivityUtils.isTablet(VideoBoxApplication.getNonNullInstance())
        if (isTablet) {
            // In tablet portrait this leaves both buttons as the layout defines them;
            // onConfigurationChanged handles later rotations.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backButton?.visibility = View.GONE
                closeButton?.visibility = View.VISIBLE
            }

            titlebarLayout?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.zm_white))
            titleTextView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary))
            // Tablets also get a white title bar, primary text colour and the tablet back icon,
            // whatever the orientation.
            backButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.zm_ic_back_tablet))
        }
        backButton?.setOnClickListener { dismiss() }
        closeButton?.setOnClickListener { dismiss() }
        // Pull-to-refresh only asks for a reload; the spinner is stopped by the loading observer,
        // not here.
        swipeRefreshLayout?.setOnRefreshListener {
            draftsViewModel.loadDraftsList()
        }
        // Title and body are joined with a newline so that accessibility services read both parts
        // of the empty state as one description.
        emptyDraftLayout?.contentDescription = "${getString(R.string.zm_draft_tab_empty_title_426252)}\n${getString(R.string.zm_draft_tab_empty_content_426252)}"
    }

    private fun setupViewModel() {
        // Each observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // registered again on the next onViewCreated.
        draftsViewModel.draftsList?.observe(viewLifecycleOwner) {
            draftsAdapter?.submitList(it)
        }
        draftsViewModel.editRequest?.observe(viewLifecycleOwner) {
            // Requests with a null session id are dropped. Otherwise the draft's chat opens, or its
            // thread when the second value of the pair, the thread id, is set.
            val sessionId = it.first ?: return@observe
            openDraftSession(sessionId, it.second)
        }
        draftsViewModel.deleteRequest?.observe(viewLifecycleOwner) {
            // Deletions with a null session id are ignored; the second value is passed to
            // removeDraft unchanged.
            val sessionId = it.first ?: return@observe
            draftsAdapter?.removeDraft(sessionId, it.second)
        }
        draftsViewModel.sendRequest?.observe(viewLifecycleOwner) {
            // Unlike editRequest, nothing is checked here; openDraftSession itself returns early
            // on a null session id.
            openDraftSession(it.first, it.second)
        }
        draftsViewModel.emptyState?.observe(viewLifecycleOwner) {
            // Exactly one of the list and the empty layout is visible at a time; true shows the
            // empty layout.
            if (it) {
                swipeRefreshLayout?.visibility = View.GONE
                emptyDraftLayout?.visibility = View.VISIBLE
            } else {
                swipeRefreshLayout?.visibility = View.VISIBLE
                emptyDraftLayout?.visibility = View.GONE
            }
        }
        draftsViewModel.loading?.observe(viewLifecycleOwner) {
            // This observer is the only code in the fragment that sets or clears the refresh
            // indicator, including after a pull to refresh.
            swipeRefreshLayout?.isRefreshing = it
        }
    }

    private fun setupViewModelForErrorStatus() {
        draftsViewModel.errorType?.observe(viewLifecycleOwner) {
            // A null error is ignored; NoSession and NoThread each show a dialog with only an OK
            // button, and any other type shows nothing.
            when (it ?: return@observe) {
                DraftsViewModel.DraftsErrorType.NoSession -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_channel_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }
                DraftsViewModel.DraftsErrorType.NoThread -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_thread_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }
                else -> {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Returns silently when the session id is null, the messenger is unavailable or the session is
     * not found. Example: on a phone, group session g1 with thread t1 starts MMCommentActivity
     * with groupId g1 and threadId t1, while an empty thread id starts MMChatActivity instead.
     */
    private fun openDraftSession(sessionId: String?, threadId: String?) {
        sessionId ?: return
        val messenger = ZoomAppContext.getInstance().zoomMessenger ?: return
        val session = messenger.getSessionById(sessionId) ?: return
        val isGroup = session.isGroup
        if (ActivityUtils.isTablet(requireContext())) {
            // The id goes under groupId or buddyId depending on session.isGroup, so the receiving
            // fragment can tell the two kinds of chat apart.
            val args = BundleHelper.createBundle("isGroup", isGroup).apply {
                putString(if (isGroup) "groupId" else "buddyId", sessionId)
                putString("route_action", "fragment_route_open")
                putBoolean("fragment_route_args_returnable", true)
            }
            // Both a null and an empty thread id open the whole session rather than a thread.
            if (StringUtils.isEmpty(threadId)) {
                args.putString("route_classname", MMSessionFragment::class.java.name)
                parentFragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    // The back stack entry lets Back pop the opened chat and return here, and on
                    // tablets that back stack change is what lets onBackStackChanged reload the
                    // list.
                    addToBackStack(null)
                    setCustomAnimations(
                        R.anim.zm_slide_in_right, R.anim.zm_fade_out,
                        R.anim.zm_fade_in, R.anim.zm_slide_out_right
                    )
                    add(R.id.rightFragmentContainer, MMSessionFragment::class.java, args, null)
                }.commit()
            } else {
                args.putString("threadId", threadId)
                // threadSvr is always 0 here, on both tablets and phones.
                args.putLong("threadSvr", 0)
                args.putString("route_classname", MMThreadFragment::class.java.name)
                parentFragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    addToBackStack(null)
                    setCustomAnimations(
                        R.anim.zm_slide_in_right, R.anim.zm_fade_out,
                        R.anim.zm_fade_in, R.anim.zm_slide_out_right
                    )
                    add(R.id.rightFragmentContainer, MMThreadFragment::class.java, args, null)
                }.commit()
            }
        } else {
            if (StringUtils.isEmpty(threadId)) {
                ZMActivityLauncher.startActivity(activity, Intent(activity, MMChatActivity::class.java).apply {
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the chat activity if it is already on top
                    // instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("isGroup", isGroup)
                    putExtra(if (isGroup) "groupId" else "buddyId", sessionId)
                    putExtra("pushNotification", false)
                    putExtra("jump_to_chat_thread", false)
                }).also {
                    activity?.overridePendingTransition(
                        R.anim.zm_slide_in_right,
                        R.anim.zm_slide_out_left
                    )
                }
            } else {
                ZMActivityLauncher.startActivity(activity, Intent(activity, MMCommentActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // The thread activity is always marked as a group and gets groupId, whatever
                    // session.isGroup reports.
                    putExtra("isGroup", true)
                    putExtra("groupId", sessionId)
                    putExtra("threadId", threadId)
                    putExtra("threadSvr", 0)
                }).also {
                    activity?.overridePendingTransition(
                        R.anim.zm_slide_in_right,
                        R.anim.zm_slide_out_left
                    )
                }
            }
        }
    }

    private fun onBackStackChanged() {
        // The count is read after the change, so the list reloads whenever the parent back stack
        // returns to exactly BACK_STACK_ENTRY_COUNT entries, for example after a pushed chat
        // fragment is popped.
        if (parentFragmentManager.backStackEntryCount == BACK_STACK_ENTRY_COUNT) {
            draftsViewModel.loadDraftsList()
        }
    }

    override fun dismiss() {
        // On tablets, a close action is routed through the manager returned by
        // getFragmentManagerByType(1) and nothing happens if that is null; on phones the fragment
        // finishes itself.
        if (ActivityUtils.isTablet(activity)) {
            val fragmentManager = getFragmentManagerByType(1)
            if (fragmentManager != null) {
                FragmentRouteUtil.routeFragment("route_action", "fragment_route_close", fragmentManager, "tablet_chats_fragment_route")
            }
        } else {
            finishFragment(0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        context ?: return
        // Unlike setupViews, this also restores the back button in every other case, including
        // tablet portrait and phones.
        if (ActivityUtils.isTablet(context) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton?.visibility = View.GONE
            closeButton?.visibility = View.VISIBLE
        } else {
            backButton?.visibility = View.VISIBLE
            closeButton?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        draftsAdapter = DraftsAdapter(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zm_fragment_drafts, container, false)
    }

    /**
     * Reloads each time the fragment becomes visible, in addition to the reloads triggered by
     * resume and by back stack changes.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        draftsViewModel.loadDraftsList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SessionLinkEvent?) {
        if (!isAdded && !isResumed) {
            return
        }

        val context = context
        if (event != null && context != null) {
            val messenger = ZoomAppContext.getInstance().zoomMessenger ?: return
            // The warning dialog appears only when the link is flagged and the reminder
            // preference, which counts as false when unset, is still false.
            val isSuspicious = messenger.isSuspiciousWhenOpenLink(event.url, event.sessionId)
            val hasRead = PreferenceUtil.readBooleanValue(
                PreferenceKeys.forKey("FTE_SUSPICIOUS_LINK_REMIND", ZoomAppContext.getInstance()),
                false
            )
            if (isSuspicious && !hasRead) {
                DialogHelper.getInstance().showSuspiciousLink(childFragmentManager, event.sessionId, event.url)
            } else {
                // Links that are not flagged, or whose reminder has been seen, go to the deep-link
                // ViewModel if they are deep links and to UrlOpener otherwise.
                if (ZoomAppContext.getInstance().isDeepLink(event.url)) {
                    deepLinkViewModel?.throttledRequest(event.url)
                } else {
                    UrlOpener.open(context, event.url)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerSessionListener in onResume, so session results are listened for only
        // while the fragment is resumed.
        deepLinkViewModel?.cancelSessionListener()
    }

    override fun onResume() {
        super.onResume()
        // Phones reload on every resume; tablets instead reload in onViewCreated and through the
        // back stack listener.
        if (!ActivityUtils.isTablet(context)) {
            draftsViewModel.loadDraftsList()
        }
        deepLinkViewModel?.registerSessionListener()
    }

    override fun onStart() {
        super.onStart()
        if (ActivityUtils.isTablet(context)) {
            parentFragmentManager.addOnBackStackChangedListener(backStackChangedListener)
        }
    }

    override fun onStop() {
        super.onStop()
        if (ActivityUtils.isTablet(context)) {
            parentFragmentManager.removeOnBackStackChangedListener(backStackChangedListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titlebarLayout = view.findViewById(R.id.panelTitleBar)
        titleTextView = view.findViewById(R.id.txtTitle)
        backButton = view.findViewById(R.id.btnBack)
        closeButton = view.findViewById(R.id.btnClose)
        emptyDraftLayout = view.findViewById(R.id.empty_draft_layout)
        swipeRefreshLayout = view.findViewById(R.id.draft_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.draft_recyclerview)
        // The adapter from onCreate is attached before the setup calls below, because
        // setupAdapterListener sets its listener.
        recyclerView?.adapter = draftsAdapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The views must be bound first, and setupDeepLinking and the observers rely on
        // viewLifecycleOwner, which exists only once the view has been created.
        setupViews()
        setupViewModel()
        setupViewModelForErrorStatus()
        setupAdapterListener()
        setupDeepLinking()
        // Initial load for tablets, which skip the reload in onResume.
        if (ActivityUtils.isTablet(context)) {
            draftsViewModel.loadDraftsList()
        }
    }
}
