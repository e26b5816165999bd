/*
 * Lets the user reorder and toggle the compose shortcuts of one chat session, on a screen opened
 * through SimpleActivity with the session id, thread id, E2E flag and PMC flag in its arguments.
 * onViewCreated reads those arguments, uses the view model to derive the channel flag, buddy info
 * and message item, builds the RecyclerView with a swipe-enabled ItemTouchHelper and registers
 * LiveData observers; onResume then asks the view model to load shortcuts. Loaded items pass
 * through buildShortcutList, which drops or hides items the session cannot use and holds the type
 * 12 item out of the list. Back saves the list with that item put back, and the update result
 * closes the screen; the overflow menu can reset to defaults, which triggers a reload.
 */
package com.belrozo.videobox.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.viewmodel.CustomizeComposeShortcutsViewModel
import us.zoom.proguard.BundleUtils
import us.zoom.proguard.ChatAppPictureUtil
import us.zoom.proguard.ComposeMessageOpt
import us.zoom.proguard.ComposeOptItem
import us.zoom.proguard.ComposeShortcutsViewModelFactory
import us.zoom.proguard.ContextMenuBuilder
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.CustomizeComposeShortcutsBinding
import us.zoom.proguard.FragmentShowUtil
import us.zoom.proguard.ItemSwipeCallback
import us.zoom.proguard.MessageOptUtils
import us.zoom.proguard.OnShortcutOptActionListener
import us.zoom.proguard.ShortcutsAdapter
import us.zoom.proguard.ShortcutsHost
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmPictureAdapterBase
import us.zoom.videomeetings.R

/**
 * Common compose shortcuts customize fragment
 */
abstract class MMCustomizeComposeShortcutsFragment : FragmentShowUtil(), SimpleActivity.OnBackPressedListener, ShortcutsHost {
    
    companion object {
        /**
         * Used as the first argument of the reset menu item and matched against item.action in
         * onMenuItemSelected.
         */
        const val TYPE_DEFAULT = 1

        /**
         * Bundle keys written by showWithSession and read back in initData, so each pair must stay
         * identical.
         */
        const val SESSION_ID_KEY = "session_id"
        const val THREAD_ID_KEY = "thread_id"
        const val IS_E2E_CHAT_KEY = "is_e2e_chat"
        const val IS_PMC_KEY = "is_pmc"
        
        @JvmStatic
        fun show(
            fragment: Fragment,
            fragmentName: String,
            sessionId: String?,
            type: Int
        ) {
            // Passes a null thread id and false flags, so the opened screen never builds a message
            // item and treats the chat as neither E2E nor PMC.
            showWithSession(fragment, fragmentName, sessionId, null, false, false, type)
        }
        
        @SuppressLint("UnsafeCast")
        @JvmStatic
        fun showWithSession(
            fragment: Fragment,
            fragmentName: String,
            sessionId: String?,
            threadId: String?,
            isE2EChat: Boolean,
            isPmc: Boolean,
            type: Int
        ) {
            // When shouldShow rejects this fragment manager and name, nothing is opened.
            if (!FragmentShowUtil.shouldShow(fragment.parentFragmentManager, fragmentName, null)) {
                return
            }

            // Null ids are stored as given; initData later skips all session-based setup when the
            // session id is null or empty.
            val bundle = BundleUtils.createBundle(
                SESSION_ID_KEY, sessionId, 
                THREAD_ID_KEY, threadId
            )
            bundle.putBoolean(IS_E2E_CHAT_KEY, isE2EChat)
            bundle.putBoolean(IS_PMC_KEY, isPmc)
            
            SimpleActivity.show(fragment, fragmentName, bundle, type)
        }
    }
    
    // View model and adapters
    private val mViewModel: CustomizeComposeShortcutsViewModel by lazy {
        // Built on first access, which is initData during onViewCreated, and requireActivity
        // throws if the fragment is not attached at that point.
        val application = requireActivity().application
        val messengerInst = getMessengerInst()
        val navContext = getNavContext()
        val factory = ComposeShortcutsViewModelFactory(application, messengerInst, navContext)
        ViewModelProvider(viewModelStore, factory).get(CustomizeComposeShortcutsViewModel::class.java)
    }

    private var shortcutsAdapter: ShortcutsAdapter? = null
    /**
     * Holds the type 12 item that buildShortcutList keeps out of the adapter, so saveAndFinish can
     * put it back; null when the loaded list had none.
     */
    private var addItem: ComposeOptItem? = null
    /**
     * Filled once by getContextMenuAdapter and reused for every later menu.
     */
    private var mContextMenuListAdapter: ZmPictureAdapterBase<ContextMenuItem>? = null

    // Data fields
    private var sessionId: String? = null
    private var threadId: String? = null
    private var isChannel: Boolean = false
    /**
     * Set to true only when initData managed to build a message item from a thread id.
     */
    private var hasMessageItem: Boolean = false
    private var isE2eChat = false
    private var isPmc = false
    private var buddyMetaInfo: ZmBuddyMetaInfo? = null
    private var messageItem: MMMessageItem? = null
    
    // Original position of the item kept out of the adapter list, -1 if none
    private var selectedIndex = -1
    
    // UI components
    private var binding: CustomizeComposeShortcutsBinding? = null
    
    /**
     * Creates specific context menu items for more option btn
     */
    open fun createContextMenuItems(): List<ContextMenuItem> {
        // The default menu has a single reset entry; overrides can add entries, but
        // onMenuItemSelected acts on TYPE_DEFAULT only.
        return listOf(
            ContextMenuItem(
                TYPE_DEFAULT,
                getString(R.string.zm_context_menu_reset_2_default_437830),
                true,
                ContextMenuItem.ICON_REFRESH
            )
        )
    }

    /**
     * Creates specific context menu adapter for more option btn
     */
    abstract fun createContextMenuAdapter(items: List<ContextMenuItem>) : ZmPictureAdapterBase<ContextMenuItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // getBinding and initRecyclerView dereference binding with !!, so they must run only after
        // this inflation.
        binding = CustomizeComposeShortcutsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onViewCreated, so initData has already set sessionId; with no session
        // nothing loads and the list stays empty, and each return to the screen reloads it.
        sessionId?.let { 
            mViewModel.loadShortcuts(it, isChannel, hasMessageItem, isE2eChat, isPmc, buddyMetaInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: initData sets the flags the view model calls need, initRecyclerView
        // creates the adapter that initListeners attaches to (its ?. call would silently skip a
        // null adapter), and observers come last so setItems always finds an adapter.
        initData()
        initRecyclerView()
        initListeners()
        registerObservers()
    }

    /**
     * Closes fragment with result
     */
    private fun notify_updateCustomizedComposeShortcutsResult(result: Boolean) {
        // The result flag is ignored, so a true or false update result both close the screen with
        // RESULT_OK.
        finishFragment(Activity.RESULT_OK)
    }

    /**
     * Initialize click and other listeners
     */
    private fun initListeners() {
        getBinding().btnBack.setOnClickListener(onClickListener)
        getBinding().moreOptionsBtn.setOnClickListener(onClickListener)
        shortcutsAdapter?.setOnShortcutOptActionListener(object : OnShortcutOptActionListener {
            override fun onShortcutOptAction(vh: RecyclerView.ViewHolder, opt: ComposeOptItem, action: Int, idx: Int) {
                // Action 1 opens the row's options and action 3 flips its checked state; any other
                // action code is ignored.
                when (action) {
                    1 -> {
                        shortcutsAdapter?.showOptions(getBinding().shortcutsRV, vh)
                    }
                    3 -> {
                        // The cast assumes action 3 only comes from an ItemHolder row, and the new
                        // state is the negation of the current isChecked.
                        shortcutsAdapter?.toggleItem(
                            vh as ShortcutsAdapter.ItemHolder,
                            opt,
                            !opt.isChecked,
                            idx
                        )
                    }
                }
            }
        })
    }

    /**
     * Initialize RecyclerView and adapter
     */
    private fun initRecyclerView() {
        val swipeCallback = ItemSwipeCallback(true, false)
        val ctx = requireContext()
        val touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper.attachToRecyclerView(binding!!.shortcutsRV)
        shortcutsAdapter = ShortcutsAdapter(ctx, touchHelper)
        // The same adapter holds the touch helper and receives the swipe events from the callback.
        swipeCallback.setOnItemSwipeListener(shortcutsAdapter)
        binding!!.shortcutsRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding!!.shortcutsRV.adapter = shortcutsAdapter
    }

    /**
     * Builds the adapter list, keeping type 12 aside and dropping items the session cannot use
     */
    private fun buildShortcutList(list: List<ComposeOptItem>) : List<ComposeOptItem> {
        // Example: types [1, 12, 10, 8, 2] in a non-E2E chat with the picture feature on and file
        // transfer allowed give selectedIndex 1, addItem the type 12 entry and a list of types [1,
        // 10, 8, 2]; in an E2E chat type 10 is dropped. Kept entries go through copy().
        val items: MutableList<ComposeOptItem> = ArrayList()
        for (i in list.indices) {
            if (list[i].menuOpt.type == 12) {
                // If several type 12 entries appear, the last one wins.
                selectedIndex = i
                addItem = list[i]
            } else if (list[i].menuOpt.type == 10) {
                if (!isE2eChat && ChatAppPictureUtil.isEnabled()) {
                    items.add(list[i].copy())
                }
            } else if (list[i].menuOpt.type == 8) {
                // Type 8 is always kept but set to GONE when MessageOptUtils.check returns 0, so
                // it still belongs to the saved list.
                val opt = ComposeMessageOpt(
                    8,
                    sessionId ?: "",
                    hasMessageItem,
                    isE2eChat,
                    buddyMetaInfo
                )
                opt.isAnnouncement = isAnnouncementChannel()
                val messengerInst = getMessengerInst()
                val navContext = getNavContext()
                val hasPermission = MessageOptUtils.check(opt, messengerInst, navContext) != 0
                val newItem = list[i].copy()
                newItem.visibility = if (hasPermission) View.VISIBLE else View.GONE
                items.add(newItem)
            } else if ((list[i].menuOpt.type == 2 
                    || list[i].menuOpt.type == 3
                    || list[i].menuOpt.type == 9)) {
                // Types 2, 3 and 9 are removed outright, not hidden, when canTransferFile is
                // false.
                if (canTransferFile()) {
                    items.add(list[i].copy())
                }
            } else {
                items.add(list[i].copy())
            }
        }
        return items
    }
    
    private fun canTransferFile() : Boolean {
        // False when transfer is disabled, when the buddy is flagged isZoomRoomContact, or when a
        // nonzero restriction is set and the buddy is external; a null buddy passes both buddy
        // checks.
        return (!getMessengerInst().isFileTransferDisabled()
                    && !(buddyMetaInfo != null && buddyMetaInfo!!.isZoomRoomContact)
                    && !(getMessengerInst().fileTransferRestriction != 0
                    && buddyMetaInfo != null && buddyMetaInfo!!.isExternalUser))
    }

    /**
     * Save changes and close fragment
     */
    private fun saveAndFinish() {
        val adapter = shortcutsAdapter
        val items = adapter?.getItems()
        // With no adapter or an empty list the screen closes at once and no update is sent.
        if (adapter == null || items == null || items.isEmpty()) {
            finishFragment(true)
            return
        }
        
        // Put the item kept aside back at its position among the scrollable items
        val updateItems: MutableList<ComposeOptItem> = ArrayList(items)
        addItem?.let { addItem ->
            val pos = selectedIndex - adapter.fixedItemCount - 1
            val index = if (pos >= updateItems.size || pos < 0) 0 else pos
            updateItems.add(index, addItem)
        }
        
        // Only starts the save; the screen closes when the update result LiveData fires and
        // notify_updateCustomizedComposeShortcutsResult runs.
        mViewModel.updateScrollableShortcuts(updateItems, mViewModel.getRequestId(true))
    }

    /**
     * Shows more options menu
     */
    private fun showMoreOptions() {
        val adapter = getContextMenuAdapter()
        val fragmentManager = getFragmentManagerByType(2)
        ContextMenuBuilder.create(requireContext()).setAdapter(adapter) { _, i ->
            val item = adapter.getItem(i)
            if (item != null) {
                onMenuItemSelected(item)
            }
        }.build().let { contextMenu ->
            if (fragmentManager != null) {
                // When getFragmentManagerByType(2) returns null, the menu is built but not shown.
                contextMenu.show(fragmentManager)
            }
        }
    }

    /**
     * Handles menu selection
     */
    private fun onMenuItemSelected(item: ContextMenuItem) {
        when (item.action) {
            // The reset result arrives through notify_resetCustomizedComposeShortcutsResult, which
            // reloads the list when it is true.
            TYPE_DEFAULT -> mViewModel.resetScrollableShortcuts()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back always goes through saveAndFinish, so leaving by back saves the current order.
        saveAndFinish()
        return true
    }

    private fun getContextMenuAdapter(): ZmPictureAdapterBase<ContextMenuItem> {
        // createContextMenuItems is called only on the first menu opening; later openings reuse
        // the cached adapter.
        mContextMenuListAdapter = if (mContextMenuListAdapter == null) {
            createContextMenuAdapter(createContextMenuItems())
        } else {
            mContextMenuListAdapter
        }
        return mContextMenuListAdapter!!
    }

    /**
     * Register view model observers
     */
    private fun registerObservers() {
        // Bound to viewLifecycleOwner, so the callbacks stop when the view is destroyed and are
        // not doubled if the view is recreated.
        mViewModel.getCustomizedShortcutsLiveData().observe(viewLifecycleOwner, ::notify_refreshCustomizedComposeShortcuts)
        mViewModel.getUpdateResultLiveData().observe(viewLifecycleOwner, ::notify_updateCustomizedComposeShortcutsResult)
        mViewModel.getResetResultLiveData().observe(viewLifecycleOwner, ::notify_resetCustomizedComposeShortcutsResult)
        mViewModel.getShortcutsLiveData().observe(viewLifecycleOwner, ::notify_RefreshComposeShortcuts)
    }

    private fun notify_RefreshComposeShortcuts(pair: Pair<String, Int>) {
        // Only a second value of 0 triggers a reload, and the string in first is not checked, so
        // such an event for any session reloads this list.
        if (pair.second != 0) return
        sessionId?.let { session ->
            mViewModel.loadShortcuts(
                session, isChannel, hasMessageItem, isE2eChat, isPmc, buddyMetaInfo
            )
        }
    }
    
    private fun notify_resetCustomizedComposeShortcutsResult(refresh: Boolean) {
        if (refresh) {
            sessionId?.let { session ->
                mViewModel.loadShortcuts(
                    session, isChannel, hasMessageItem, isE2eChat, isPmc, buddyMetaInfo
                )
            }
        }
    }

    private fun notify_refreshCustomizedComposeShortcuts(items: List<ComposeOptItem>) {
        // Cleared before rebuilding so that a list without a type 12 entry leaves addItem null and
        // saveAndFinish inserts nothing stale.
        selectedIndex = -1
        addItem = null
        shortcutsAdapter?.setItems(buildShortcutList(items))
    }

    private fun getBinding() : CustomizeComposeShortcutsBinding {
        return binding!!
    }

    private val onClickListener by lazy {
        // One listener serves both buttons and dispatches on the clicked view's id.
        View.OnClickListener { v ->
            when (v.id) {
                R.id.btnBack -> saveAndFinish()
                R.id.moreOptionsBtn -> showMoreOptions()
            }
        }
    }

    /**
     * Initialize data from arguments
     */
    private fun initData() {
        // With no arguments every field keeps its default and sessionId stays null, so no
        // shortcuts load.
        arguments?.let { bundle ->
            sessionId = bundle.getString(SESSION_ID_KEY)
            threadId = bundle.getString(THREAD_ID_KEY)
            isE2eChat = bundle.getBoolean(IS_E2E_CHAT_KEY, false)
            isPmc = bundle.getBoolean(IS_PMC_KEY, false)
        }
        
        if (!StringUtils.isEmptyOrNull(sessionId)) {
            // isChannel takes the view model's isEnabledForSession result and then decides both
            // the buddy info lookup and isAnnouncementChannel.
            isChannel = mViewModel.isEnabledForSession(sessionId!!)
            buddyMetaInfo = mViewModel.getBuddyMetaInfo(sessionId!!, isChannel)
            
            if (!TextUtils.isEmpty(threadId)) {
                // Needs both a session id and a thread id; hasMessageItem changes only when a
                // non-null item comes back.
                messageItem = mViewModel.createMessageItem(
                    sessionId!!,
                    threadId!!,
                    isChannel,
                    buddyMetaInfo,
                    requireContext()
                )
                
                if (messageItem != null) {
                    hasMessageItem = true
                }
            }
        }
    }
    
    fun isAnnouncementChannel(): Boolean {
        // Only a session marked as a channel queries announcement status; every other session
        // reports false.
        return if (!isChannel) false else getMessengerInst().isAnnouncement(sessionId)
    }
}
