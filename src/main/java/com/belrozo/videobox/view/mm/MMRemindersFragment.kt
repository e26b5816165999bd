/*
 * Shows the reminders screen: a tabbed list of messages that carry reminders, fed by an
 * activity-scoped MMRemindersViewModel whose LiveData drives a RemindersAdapter, with each tab
 * switching the view model's filter. The fragment is also the MessageItemListener for the list
 * rows, so taps, long presses and link clicks come back here and are turned into context menus,
 * file opening, sharing, forwarding, saving and link handling. Voice playback keeps shared state
 * (playingItem, mediaPlayer, handler, the volume fields) that playAudioMessage fills and that
 * stopPlayAudioMessage, the completion listener and stopRunnable clear. A proximity sensor
 * listener reroutes that audio between earpiece and speaker while it plays. onViewCreated must run
 * its steps in order (view model, views, highlight request, deep links, EventBus), and
 * onDestroyView undoes them; saves that need storage permission park their target in pending
 * fields before asking.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import com.belrozo.videobox.deeplink.setupDeepLinkViewModelHelper
import com.belrozo.videobox.livedata.RemindersLivedata
import com.belrozo.videobox.model.ScheduleMeetingBean
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr
import com.belrozo.videobox.viewmodel.MMRemindersViewModel
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.AnnoLogUtil
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatActionHandler
import com.belrozo.videobox.view.mm.ChatBaseFragment
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.ChatNavContext
import us.zoom.proguard.ChatOption
import us.zoom.proguard.ChatOptionImpl
import us.zoom.proguard.ChatUiNavigator
import us.zoom.proguard.ContextMenuDialog
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DeleteMessageDialog
import us.zoom.proguard.DensityUtil
import us.zoom.proguard.DialogUtils
import us.zoom.proguard.DlpUtils
import us.zoom.proguard.FileContextMenuItem
import us.zoom.proguard.FileTypeUtils
import us.zoom.proguard.FileUtils
import us.zoom.proguard.ForwardHelper
import us.zoom.proguard.FragmentMmRemindersBinding
import us.zoom.proguard.FragmentRouter
import us.zoom.proguard.FragmentStyleHelper
import us.zoom.proguard.ImageUtils
import us.zoom.proguard.IntegrationAuthChecker
import us.zoom.proguard.IntegrationUtils
import us.zoom.proguard.KeyboardUtils
import us.zoom.proguard.LinkMenuItem
import us.zoom.proguard.LinkPreview
import us.zoom.proguard.DataState
import us.zoom.proguard.LoginUtils
import us.zoom.proguard.MediaFileUtils
import us.zoom.proguard.MeetingNoMenuItem
import us.zoom.proguard.MenuActionItem
import us.zoom.proguard.MessageContextMenuItem
import us.zoom.proguard.MessageFileUtils
import us.zoom.proguard.MessageItemListener
import us.zoom.proguard.MessageNavigator
import us.zoom.proguard.MessengerUtils
import us.zoom.proguard.MMRemindersViewModelFactory
import us.zoom.proguard.NavContext
import us.zoom.proguard.OpenLinkEvent
import us.zoom.proguard.PermissionUtils
import us.zoom.proguard.ReactionEmoji
import us.zoom.proguard.ReminderRepositoryProvider
import us.zoom.proguard.RemindersAdapter
import us.zoom.proguard.SessionHelper
import us.zoom.proguard.SimpleMessageDialog
import us.zoom.proguard.StickerHelper
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.UrlUtils
import us.zoom.proguard.ZmAlertDialog
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.videomeetings.R

/**
 * Each stop path resets the same playback fields in the same way: clear the item's isPlaying flag,
 * null playingItem, call dismissReminder, stop the proximity sensor and restore the volume. A
 * change to one path must therefore be copied to the others. Context menus are tracked through
 * weak references so a new menu can dismiss the previous one.
 */
class MMRemindersFragment : ChatBaseFragment(), MessageItemListener, SensorEventListener {
    /**
     * Set by saveImage for types 32 and 33 before the storage check with request code 124, so
     * handleRequestPermissionResult can save the same file after the user grants permission.
     */
    private var pendingSaveImageFile: File? = null
    /**
     * Set by saveEmoji before the storage check with request code 123; read back by
     * handleRequestPermissionResult once permission is granted.
     */
    private var pendingStickerFile: File? = null
    /**
     * Together with pendingFileIndex, remembers which item and file index saveImage was asked for,
     * so request code 125 can finish the save after the permission result.
     */
    private var pendingSaveImageItem: MMMessageItem? = null
    private var pendingFileIndex = 0
    /**
     * Set by saveVideo before the storage check with request code 126; the permission result
     * passes it to saveVideoFile.
     */
    private var pendingVideoItem: MMMessageItem? = null
    /**
     * The item currently playing, or null when nothing plays. playAudioMessage sets it, and it is
     * cleared by stopPlayAudioMessage, the MediaPlayer completion listener, stopRunnable and the
     * catch block of playAudioMessage.
     */
    private var playingItem: MMMessageItem? = null
    /**
     * Only used for message types other than 56 and 57; those two types play through
     * IMAudioSessionMgr and leave this null.
     */
    private var mediaPlayer: MediaPlayer? = null
    internal var waitingDialog: Dialog? = null
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so callbacks that can run after the view is gone must not reach it.
     */
    internal var binding: FragmentMmRemindersBinding? = null
    /**
     * Assigned by setupViewModel as the first step of onViewCreated. Because it is scoped to the
     * activity, the same instance is returned on each view recreation while the activity lives.
     */
    internal lateinit var viewModel: MMRemindersViewModel
    /**
     * May stay uninitialized when onViewCreated dismisses early and skips setupDeepLinking, which
     * is why onPause and onResume check isInitialized before using it.
     */
    private lateinit var deepLinkingViewModel: DeepLinkViewModel
    /**
     * Created in onAttach; used for phone calls, joining meetings, meeting-number menus and
     * permission codes not handled here.
     */
    private var actionHandler: ChatActionHandler? = null
    /**
     * Held weakly so the fragment does not keep a dismissed dialog alive; get() may already return
     * null when the dialog has been collected.
     */
    private var contextMenuRef: WeakReference<ContextMenuDialog>? = null
    private var secondaryMenuRef: WeakReference<ContextMenuDialog>? = null
    /**
     * The three volume fields form one state: volumeAdjusted is true only when playAudioMessage
     * raised the volume, and -1 in originalVolume or adjustedVolume means no saved value.
     * restoreVolume resets all three to this state.
     */
    private var volumeAdjusted = false
    private var originalVolume = -1
    private var adjustedVolume = -1

    // Ends playback of a voice message once its duration has elapsed
    private val stopRunnable: Runnable = Runnable {
        // Plays the part of the completion listener for the IMAudioSessionMgr branch, which has no
        // completion callback here: playAudioMessage posts it after the clip's length, and
        // stopPlayAudioMessage removes it when playback is stopped by hand.
        playingItem?.isPlaying = false
        playingItem = null
        viewModel.dismissReminder()
        stopMonitorProximity()
        restoreVolume()
    }
    /**
     * Bound to the main looper so stopRunnable runs on the UI thread, and so the removeCallbacks
     * calls in playAudioMessage and stopPlayAudioMessage cancel the same queued instance.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built once per fragment instance, not per view, and attached to the list in setupViews. The
     * second argument registers this fragment as the MessageItemListener for the message rows, and
     * the anonymous listener handles reminder-level actions.
     */
    private val adapter: RemindersAdapter = RemindersAdapter(object : RemindersAdapter.Listener {
        override fun onRemoveReminder(reminderInfo: IMProtos.ReminderInfo) {
            // Playback is stopped before the reminder is removed, so a row that disappears cannot
            // leave audio playing with a stale playingItem.
            stopPlayAudioMessage()
            // removeReminder reports failure by returning false; only then is the error toast
            // shown, with duration argument 1.
            if (!viewModel.removeReminder(reminderInfo)) {
                ToastUtil.showToast(
                    getString(R.string.zm_mm_reminders_reminder_error_285622),
                    1
                )
            }
        }

        override fun onEditReminder(
            reminderInfo: IMProtos.ReminderInfo,
            isUpdate: Boolean,
            reminderAction: RemindMeSheetFragment.Action
        ) {
            // The view model's saved state for this reminder is used as the preselected position;
            // when it has none the sheet opens at position 0.
            val selectedPosition = viewModel.getReminderState(reminderInfo) ?: 0
            // The sheet needs the activity's fragment manager, so nothing is shown when the
            // fragment is detached.
            if (activity == null) {
                return
            }
            ReminderSheetFragment.newInstance(
                reminderInfo.session,
                reminderInfo.msgId,
                reminderInfo.svrTime,
                selectedPosition,
                isUpdate,
                reminderAction
            ).show(requireActivity().supportFragmentManager, "RemindMeSheetFragment")
        }

        override fun onShowContextMenu(item: MMMessageItem?) {
            if (item != null) {
                showSelectContextDialog(item)
            }
        }

        override fun onScrollToPosition(position: Int) {
            // Only the first scroll request after a refresh was marked pending moves the list. The
            // flag is cleared before scrolling, so later adapter callbacks during the same refresh
            // leave the scroll position alone.
            if (viewModel.isRefreshPending()) {
                viewModel.setRefreshPending(false)
                requireBinding().remindersList.scrollToPosition(position)
            }
        }
    }, this)

    /**
     * Closes the message context menu if it is still around, and drops the reference so the next
     * call does nothing.
     */
    private fun dismissContextMenu() {
        contextMenuRef?.get()?.dismiss()
        contextMenuRef = null
    }

    /**
     * Same as dismissContextMenu but for the per-file menu opened by
     * onShowContextMenuForMultipleMessage.
     */
    private fun dismissSecondaryMenu() {
        secondaryMenuRef?.get()?.dismiss()
        secondaryMenuRef = null
    }

    /**
     * Converts the current LiveData snapshot into message items. Only a DataState.Success value
     * counts; any other state gives an empty list. Every element is cast to ReminderMessageItem,
     * and elements whose toMessageItem returns null are skipped. The image viewer and file preview
     * use the result to page through all loaded reminders.
     */
    private fun getLoadedMessages(): List<MMMessageItem> {
        val buddyItems: MutableList<MMMessageItem> = ArrayList()
        if (viewModel.getRemindersLiveData().value is DataState.Success<*>) {
            val data = viewModel.getRemindersLiveData().value as DataState.Success<*>
            for (contextItem in data.data as List<*>) {
                val messageItem: MMMessageItem? = (contextItem as us.zoom.proguard.ReminderMessageItem).toMessageItem()
                if (messageItem != null) {
                    buddyItems.add(messageItem)
                }
            }
        }
        return buddyItems
    }

    /**
     * True for a null path, an empty path or a path with no file behind it; onClickMessage uses it
     * to drop images with nothing local to show.
     */
    private fun isInvalidFilePath(path: String?): Boolean {
        return path == null || path.isEmpty() || !FileUtils.exists(path)
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, when binding is null.
     */
    private fun requireBinding(): FragmentMmRemindersBinding {
        return binding!!
    }

    /**
     * Builds a menu for a number found in a message. Items are added in the order join (action 0),
     * call (1), send message (3) and copy (2); the send-message entry is left out when
     * MessengerUtils.isShortNumber accepts the number. The chosen item goes to actionHandler
     * through onMeetingNoMenuItemClick.
     */
    private fun showMeetingNumberMenu(meetingNo: String?) {
        if (StringUtils.isEmptyOrNull(meetingNo)) {
            return
        }
        if (context == null) {
            return
        }
        val adapter = ZMMenuAdapter<MeetingNoMenuItem>(requireContext(), false)
        val items = ArrayList<MeetingNoMenuItem>()
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_join_meeting), 0))
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_call), 1))
        if (!MessengerUtils.isShortNumber(meetingNo!!)) {
            items.add(MeetingNoMenuItem(getString(R.string.zm_sip_send_message_117773), 3))
        }
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_copy), 2))
        adapter.addAll(items)
        val titleTv = TextView(activity)
        TextViewCompat.setTextAppearance(titleTv, R.style.ZMTextView_Medium)
        // 20 dp of padding on three sides and half of it at the bottom keep the title close to the
        // menu below it.
        val padding = DensityUtil.dip2px(activity, 20.0f)
        titleTv.setPadding(padding, padding, padding, padding / 2)
        titleTv.text = getString(R.string.zm_msg_meetingno_hook_title, meetingNo)
        // The click callback reads the item from the same adapter by position, so the position
        // maps to the item order listed above, not to the action code.
        val dlg = ZmAlertDialog.Builder(requireContext())
            .setTitleView(titleTv)
            .setAdapter(adapter) { _: DialogInterface?, which: Int ->
                onMeetingNoMenuItemClick(adapter.getItem(which), meetingNo)
            }
            .create()
        dlg.setCanceledOnTouchOutside(true)
        dlg.show()
    }

    /**
     * Undoes the volume raise done by playAudioMessage. The finally block resets all three volume
     * fields on every exit, including the early return when the activity is gone, so the next
     * playback starts without a saved level. Example: original 5, adjusted 12; if the stream still
     * reads 12 it is set back to 5, but if the user moved it to 13 it stays at 13.
     */
    private fun restoreVolume() {
        try {
            val activity = activity ?: return
            if (volumeAdjusted && originalVolume >= 0) {
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                // Only restore if the volume is still at our adjusted level
                // and the user hasn't manually changed the volume
                if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == adjustedVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
                }
            }
        } catch (ex: Exception) {
            ZMLog.e(TAG, ex, "restoreVolume exception")
        } finally {
            volumeAdjusted = false
            originalVolume = -1
            adjustedVolume = -1
        }
    }

    /**
     * Menu for a plain link: action 0 opens it and action 1 copies it, both handled in
     * onLinkMenuItemClick. The dialog's title shows the full link text.
     */
    private fun showLinkMenu(link: String) {
        if (context == null) {
            return
        }
        // The menu needs an Activity context; any other context is logged as a ClassCastException
        // and no menu is shown.
        if (context !is Activity) {
            AnnoLogUtil.log(
                ClassCastException("MMRemindersFragment-> onClickMultipleMessage: $context")
            )
            return
        }
        val adapter = ZMMenuAdapter<LinkMenuItem>(requireContext(), false)
        val linkMenuItems = ArrayList<LinkMenuItem>()
        linkMenuItems.add(LinkMenuItem(getString(R.string.zm_mm_lbl_open_link_114679), 0))
        linkMenuItems.add(LinkMenuItem(getString(R.string.zm_mm_copy_link_68764), 1))
        adapter.addAll(linkMenuItems)
        val titleTv = TextView(activity)
        TextViewCompat.setTextAppearance(titleTv, R.style.ZMTextView_Medium)
        val padding = DensityUtil.dip2px(activity, 20.0f)
        titleTv.setPadding(padding, padding, padding, padding / 2)
        titleTv.text = link
        val dlg = ZmAlertDialog.Builder(requireContext())
            .setTitleView(titleTv)
            .setAdapter(adapter) { _: DialogInterface?, which: Int ->
                onLinkMenuItemClick(adapter.getItem(which), link)
            }
            .create()
        dlg.setCanceledOnTouchOutside(true)
        dlg.show()
    }

    /**
     * Gets the deep-link view model from the activity scope and wires it to this fragment's view
     * lifecycle. The helper is given dismiss as its callback, so a handled deep link can close
     * this screen.
     */
    private fun setupDeepLinking() {
        val factory = DeepLinkViewModelFactory(DeepLinkRepository.getInstance(), ChatMessengerInst.getInstance())
        deepLinkingViewModel = ViewModelProvider(requireActivity(), factory)[DeepLinkViewModel::class.java]
        val context = context
        if (context != null) {
            setupDeepLinkViewModelHelper(
                context,
                deepLinkingViewModel,
                viewLifecycleOwner,
                childFragmentManager,
                null
            ) {
                dismiss()
            }
        }
        // Each session result is consumed once through getContentIfNotHandled, so an event already
        // handled is not shown again after the observer reattaches on a new view.
        deepLinkingViewModel.sessionResult.observe(viewLifecycleOwner) { itemEvent ->
            if (itemEvent != null && !itemEvent.hasBeenHandled) {
                val shareInfo = itemEvent.getContentIfNotHandled() ?: return@observe
                IMWelcomeToZoomShareLinkFragment.newInstance(
                    shareInfo.sessionId,
                    shareInfo.threadId
                ).show(childFragmentManager, "IMWelcomeToZoomShareLinkFragment")
            }
        }
    }

    /**
     * The view model is created through its factory in the activity scope, so rotating or
     * recreating the view reuses the loaded reminders. Its LiveData drives the loading view, the
     * empty view and the adapter, and a coroutine tied to the view lifecycle runs the reminder
     * collection.
     */
    private fun setupViewModel() {
        val messageRepository = ReminderRepositoryProvider.getRepository(ChatMessengerInst.getInstance())
        val factory = MMRemindersViewModelFactory(
            messageRepository,
            requireActivity().application,
            ChatMessengerInst.getInstance(),
            ChatNavContext.getInstance()
        )

        viewModel = ViewModelProvider(requireActivity(), factory)[MMRemindersViewModel::class.java]

        // The when is marked exhaustive, so adding a DataState subtype will not compile until this
        // observer handles it.
        viewModel.getRemindersLiveData().observe(viewLifecycleOwner) { dataState ->
            when (dataState) {
                is DataState.Empty -> {
                    requireBinding().loadingView.visibility = View.VISIBLE
                    requireBinding().emptyView.visibility = View.GONE
                    adapter.submitData(emptyList())
                }
                is DataState.Success -> {
                    requireBinding().loadingView.visibility = View.GONE

                    // With a Success the loading view hides; the empty view shows only when the
                    // list has no items, and its texts are the ones last set by the selected tab.
                    if (dataState.data.isEmpty()) {
                        requireBinding().emptyView.visibility = View.VISIBLE
                    } else {
                        requireBinding().emptyView.visibility = View.GONE
                    }

                    adapter.submitData(dataState.data)
                }
            }.exhaustive
        }

        // repeatOnLifecycle calls reminderCollectionJob each time the view lifecycle reaches
        // STARTED and cancels that block when the lifecycle drops below STARTED, so collection
        // pauses while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                reminderCollectionJob(this@MMRemindersFragment)
            }
        }
    }

    /**
     * Attaches the adapter, hooks both title-bar buttons to dismiss and maps the three tabs to
     * reminder filters. Tablets get a light title bar in light mode, and tablets in landscape show
     * the close button instead of the back button.
     */
    private fun setupViews() {
        requireBinding().remindersList.adapter = adapter

        requireBinding().btnBack.setOnClickListener {
            dismiss()
        }

        requireBinding().btnClose.setOnClickListener {
            dismiss()
        }

        if (ActivityUtils.isTablet(VideoBoxApplication.getNonNullInstance())) {
            if (!DensityUtil.isDarkMode()) {
                requireBinding().panelTitleBar.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.zm_white)
                )
                requireBinding().tabLayout.setTabTextColors(
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_title_header),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_btn_txt_blue_normal)
                )
                requireBinding().tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_btn_txt_blue_normal)
                )
                requireBinding().btnBack.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.zm_ic_back_tablet)
                )
            }
            // Only the landscape case is handled here; onConfigurationChanged sets the buttons for
            // both orientations on later changes.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireBinding().btnBack.visibility = View.GONE
                requireBinding().btnClose.visibility = View.VISIBLE
            }
        }

        // The tab listener switches on these tags, so a tab without a tag, or more than three
        // tabs, would select nothing. getTabAt returns null for a missing index, and the tag is
        // then simply not set.
        requireBinding().tabLayout.getTabAt(0)?.tag = RemindersLivedata.Companion.ReminderFilterType.All
        requireBinding().tabLayout.getTabAt(1)?.tag = RemindersLivedata.Companion.ReminderFilterType.Upcoming
        requireBinding().tabLayout.getTabAt(2)?.tag = RemindersLivedata.Companion.ReminderFilterType.Past

        // Each selected tab stops any playing audio, sends the tracker a code for that tab, sets
        // the empty-state titles for that filter and passes the filter to the view model.
        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                stopPlayAudioMessage()
                when (tab.tag) {
                    RemindersLivedata.Companion.ReminderFilterType.All -> {
                        // The event tracker gets a separate code per tab: 178 for All, 179 for
                        // Upcoming and 180 for Past.
                        ZoomLogEventTracking.eventTrackReminderTabs(178)
                        requireBinding().txtEmptySubTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_all_sub_title_285622
                        )
                        requireBinding().txtEmptyTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_all_title_285622
                        )
                        viewModel.setReminderFilter(RemindersLivedata.Companion.ReminderFilterType.All)
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Upcoming -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(179)
                        requireBinding().txtEmptySubTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_upcoming_sub_title_285622
                        )
                        requireBinding().txtEmptyTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_upcoming_title_285622
                        )
                        viewModel.setReminderFilter(RemindersLivedata.Companion.ReminderFilterType.Upcoming)
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Past -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(180)
                        requireBinding().txtEmptySubTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_past_sub_title_285622
                        )
                        requireBinding().txtEmptyTitle.setText(
                            R.string.zm_mm_lbl_no_reminders_past_title_285622
                        )
                        viewModel.setReminderFilter(RemindersLivedata.Companion.ReminderFilterType.Past)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No action
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No action
            }
        })
    }

    /**
     * Registers this fragment for proximity readings while audio plays. It returns without error
     * when there is no activity, no sensor service or no proximity sensor, and exceptions are only
     * logged. Each playback stop path calls stopMonitorProximity to undo it.
     */
    private fun startMonitorProximity() {
        try {
            val activity = activity ?: return
            val sensorManager =
                activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
            val proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
            // Register sensor listener
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (ex: Exception) {
            ZMLog.e(TAG, ex, "startMonitorProximity exception")
        }
    }

    /**
     * Unregisters this listener from all sensors. The cast to a non-null SensorManager can throw;
     * like any other failure here, that is caught and logged.
     */
    private fun stopMonitorProximity() {
        try {
            val activity = activity ?: return
            val sensorManager =
                activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager.unregisterListener(this)
        } catch (ex: Exception) {
            ZMLog.e(TAG, ex, "stopMonitorProximity exception")
        }
    }

    /**
     * Always returns true, including when nothing plays. Types 56 and 57 are stopped through
     * IMAudioSessionMgr and have their pending stopRunnable cancelled; other types stop and
     * release the MediaPlayer.
     */
    private fun stopPlayAudioMessage(): Boolean {
        val item = playingItem ?: return true
        ZMLog.i(TAG, "stopPlayAudioMessage message: %s", item.messageId)

        val playing = playingItem
        playing?.isPlaying = false
        // Types 56 and 57 are played through IMAudioSessionMgr, the others through MediaPlayer
        if (playing?.messageType != 56 && playing?.messageType != 57) {
            val player = mediaPlayer ?: return true
            try {
                // stop is called on the local reference and release on the field; both refer to
                // the same player at this point, and the field is cleared afterwards even when an
                // exception is logged.
                player.stop()
                mediaPlayer?.release()
            } catch (ex: Exception) {
                ZMLog.e(TAG, ex, "stopPlayAudioMessage exception")
            }
            mediaPlayer = null
        } else {
            IMAudioSessionMgr.getInstance().stopPlaySoundFile()
            // Removing the callback keeps a stopRunnable queued for this clip from firing later
            // and clearing a different item that has started since.
            handler.removeCallbacks(stopRunnable)
        }
        playingItem = null
        // The reminder is dismissed once playingItem is cleared, the same order used by the
        // completion listener and stopRunnable.
        viewModel.dismissReminder()

        // Stop monitoring proximity sensor when audio playback stops
        stopMonitorProximity()
        // Restore the original volume
        restoreVolume()

        return true
    }

    /**
     * Copies the message body to the clipboard; a null item does nothing.
     */
    private fun copyMessageText(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        ZmMimeTypeUtils.copyText(context, item.message)
    }

    private fun showSuspiciousLinkDialog(sessionId: String?, url: String?) {
        ChatUiNavigator.getInstance().showSuspiciousLinkDialog(childFragmentManager, sessionId, url)
    }

    /**
     * Forwards a message through the forward picker with request code 118, so the result comes
     * back to onActivityResult and then forwardToChat. Types 59 and 60 are passed as not
     * text-only, and the multi-file flag is set when the item has more than one file id.
     */
    private fun shareTextMessage(item: MMMessageItem) {
        val messageType = item.messageType
        val isTextOnly = messageType != 59 && messageType != 60
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        val bundle = Bundle()
        bundle.putString(ARG_SESSION_ID, item.sessionId)
        bundle.putString(ARG_MESSAGE_ID, item.messageGuid)
        val hasMultipleFiles = item.fileIds.size > 1
        ForwardHelper.showForwardPicker(
            this, bundle, isTextOnly, false, zoomMessenger.isEnableMyNotes(), 0, true,
            REQUEST_FORWARD_MESSAGE_TO_CHAT, false, hasMultipleFiles
        )
    }

    /**
     * Builds an anchor for the message and opens it in its conversation. All branches set the same
     * session id; the only case that can stop is a message sent by myself in a session whose id
     * equals my own jid, which is opened only if SessionHelper reports that session accessible.
     */
    private fun jumpToMessage(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        val myself = zoomMessenger.myself ?: return
        val info = MMContentMessageAnchorInfo()
        info.setMsgGuid(item.messageGuid)
        info.setSendTime(item.serverSideTime)
        if (item.isGroupMessage) {
            info.setSessionId(item.sessionId)
        } else if (!StringUtils.isSameString(myself.jid, item.sessionId)) {
            info.setSessionId(item.sessionId)
        } else if (!StringUtils.isSameString(myself.jid, item.fromJid)) {
            info.setSessionId(item.sessionId)
        } else {
            if (!SessionHelper.isSessionAccessible(item.sessionId, ChatMessengerInst.getInstance())) {
                return
            }
            info.setSessionId(item.sessionId)
        }
        // Thread comments carry their thread id and thread time and pass null as the third
        // argument; other messages pass true.
        if (item.isComment) {
            info.setComment(true)
            info.setThrId(item.threadId)
            info.setThrSvr(item.threadTime)
            MessageNavigator.jumpToMessage(this, info, null, 0)
        } else {
            MessageNavigator.jumpToMessage(this, info, true, 0)
        }
    }

    /**
     * Retries a failed download. Encrypted-file failures go back through onClickMessage; otherwise
     * the message is fetched again by id, and on success the item is set to state 3 with error
     * code 0 and the whole adapter is refreshed. Without a good connection only a toast is shown.
     */
    private fun retryDownload(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        val zoomMessenger = getMessengerInst().zoomMessenger ?: return
        if (!StringUtils.isEmptyOrNull(item.messageId) && !StringUtils.isEmptyOrNull(item.sessionId)) {
            if (zoomMessenger.isConnectionGood()) {
                if (MessageFileUtils.isEncryptedFileDownloadFailed(item)) {
                    onClickMessage(item)
                    return
                }
                val messageIds = arrayListOf(item.messageId)
                if (zoomMessenger.fetchHistoryMessagesByIDExpress(item.sessionId, messageIds)) {
                    item.messageState = 3
                    item.errorCode = 0
                    adapter.notifyDataSetChanged()
                }
            } else {
                ToastUtil.showToast(getString(R.string.zm_mm_msg_network_unavailable), 0)
            }
        }
    }

    /**
     * Starts playback of a local audio file and returns whether it started. A missing or empty
     * path returns false with no state touched, which makes onClickMessage download the file. Any
     * exception releases the player, clears playingItem and the sensor, and returns false so the
     * caller deletes the file and downloads it again.
     */
    private fun playAudioMessage(item: MMMessageItem): Boolean {
        ZMLog.i(TAG, "playAudioMessage message: %s", item.messageId)
        // Only one clip plays at a time; the previous one is fully stopped, with its volume
        // restored, before the new one begins.
        if (playingItem != null) {
            stopPlayAudioMessage()
        }
        val path = item.localFilePath
        if (!path.isNullOrEmpty() && FileUtils.exists(path)) {
            playingItem = item
            try {
                // The volume fields are reset before anything else so a failure below cannot leave
                // restoreVolume acting on values from an earlier clip.
                volumeAdjusted = false
                originalVolume = -1
                adjustedVolume = -1
                startMonitorProximity()
                val playing = playingItem
                if (playing?.messageType != 56 && playing?.messageType != 57) {
                    val player = MediaPlayer()
                    mediaPlayer = player
                    // When the clip ends, the player is released and the shared playback state is
                    // cleared in the same order as stopPlayAudioMessage.
                    player.setOnCompletionListener { completedPlayer ->
                        try {
                            completedPlayer.stop()
                            completedPlayer.release()
                        } catch (ex: Exception) {
                            ZMLog.e(TAG, ex, "OnCompletionListener.onCompletion exception")
                        }
                        mediaPlayer = null
                        playingItem?.isPlaying = false
                        playingItem = null
                        viewModel.dismissReminder()
                        stopMonitorProximity()
                        restoreVolume()
                    }
                    // The data source is taken from the stream's descriptor, and the stream is
                    // closed once the descriptor has been handed over.
                    FileInputStream(path).use { stream -> mediaPlayer?.setDataSource(stream.fd) }
                    // prepare runs synchronously on the calling thread before start; a file the
                    // player cannot read throws here and ends in the catch block.
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                } else {
                    // Without a wired or Bluetooth headset the loudspeaker is switched on; with
                    // either headset it is switched off.
                    if (!HeadsetUtil.getInstance().isBluetoothHeadsetOn() && !HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                        IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true)
                    } else {
                        IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false)
                    }
                    IMAudioSessionMgr.getInstance().playVoice(path)
                    handler.removeCallbacks(stopRunnable)
                    // The length is in seconds, so a clip with audioLength 7 schedules
                    // stopRunnable 7000 ms later; an earlier post is removed first so only one is
                    // pending.
                    handler.postDelayed(stopRunnable, playingItem!!.audioLength * 1000L)
                }
                // The item is marked playing and played and its reminder dismissed before the
                // volume step, so these happen even if the activity check just below returns.
                item.isPlaying = true
                markAudioPlayed(item)
                viewModel.dismissReminder(item)
                val activity = activity ?: return false
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                if (audioManager != null) {
                    // The volume is raised only when the current level is at most 60% of the
                    // maximum. Example: maximum 15, current 9; 9 <= 9.0, so the level becomes (15
                    // * 0.8).toInt() = 12 and volumeAdjusted is set. With current 10 nothing
                    // changes.
                    originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Raise quiet playback to 80% of the maximum volume
                    if (originalVolume.toDouble() <= 0.6 * maxVolume) {
                        adjustedVolume = (maxVolume * 0.8).toInt()
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0)
                        volumeAdjusted = true
                    }
                }
                return true
            } catch (ex: Exception) {
                ZMLog.e(TAG, ex, "playAudioMessage exception, audioFile=%s", item.localFilePath)
                mediaPlayer?.release()
                mediaPlayer = null
                playingItem = null
                stopMonitorProximity()
                return false
            }
        }
        return false
    }

    /**
     * The item is marked played locally first; the stored message is updated only when the
     * messenger, the session and the message can all be found.
     */
    private fun markAudioPlayed(item: MMMessageItem) {
        item.isPlayed = true
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        val session = zoomMessenger.getSessionById(item.sessionId) ?: return
        val message = session.getMessageById(item.messageId) ?: return
        message.setAsPlayed(true)
    }

    /**
     * Shows why a download failed and offers a retry. Nothing happens unless the item has both a
     * session id and a message id and the activity is a ZMActivity.
     */
    private fun showDownloadErrorDialog(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        if (!StringUtils.isEmptyOrNull(item.sessionId) && !StringUtils.isEmptyOrNull(item.messageId)) {
            val activity = activity ?: return
            if (activity is ZMActivity) {
                val isEncryptedFailed = MessageFileUtils.isEncryptedFileDownloadFailed(item)
                val messageType = item.messageType
                val isMultiFileMessage = messageType == 59 || messageType == 60
                // Encrypted-file failures use a dedicated string for error code 5401 and format
                // any other code into a second string. Other failures, unless end-to-end failed,
                // use MessengerUtils.getErrorMessage; end-to-end failures start with an empty
                // message.
                val errorMessage: String? = if (isEncryptedFailed) {
                    val errorCode = item.errorCode
                    if (errorCode == 5401) {
                        activity.getString(R.string.zm_msg_pmc_download_file_fail_512893)
                    } else {
                        activity.getString(R.string.zm_msg_cmk_download_fail_by_non_cmk_501736, errorCode)
                    }
                } else if (!item.isE2EFailed) {
                    MessengerUtils.getErrorMessage(item.errorCode, item.e2eResultCode)
                } else {
                    ""
                }
                // Any null or empty message falls back to a generic hint with the error code
                // formatted in.
                val message = if (StringUtils.isEmptyOrNull(errorMessage)) {
                    activity.getString(R.string.zm_msg_cmk_load_fail_by_non_cmk_hint_484336, item.errorCode)
                } else {
                    errorMessage
                }
                val tryAgain = activity.getString(R.string.zm_mm_lbl_try_again_70196)
                // The try-again button text is blank for encrypted-file failures on types 59 and
                // 60; for every other case it reads try again and calls retryDownload.
                val positiveText = if (isEncryptedFailed && isMultiFileMessage) "" else tryAgain
                DialogUtils.showAlertDialog(
                    activity, true, "", message!!, positiveText,
                    { _: DialogInterface?, _: Int -> retryDownload(item) }, false, "",
                    { _: DialogInterface?, _: Int -> }, true, activity.getString(R.string.zm_btn_cancel),
                    { _: DialogInterface?, _: Int -> }, false
                )
            }
        }
    }

    /**
     * Builds the long-press menu for a single message. Items depend on the message type, then a
     * bookmark toggle, jump-to-message, a save-video entry and a delete entry are added, and the
     * list is sorted by action code. Nothing is shown without an activity, the messenger or a
     * ZMActivity host.
     */
    private fun showSelectContextDialog(item: MMMessageItem) {
        val activity = activity ?: return
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        dismissContextMenu()
        val context = context
        val menuAdapter = object : ZMMenuAdapter<MessageContextMenuItem>(context, false) {}
        val items = ArrayList<MessageContextMenuItem>()
        val messageType = item.messageType
        // An item counts as end-to-end when the message is, or when the user's option returns 2.
        // It counts as failed when it is end-to-end failed or has a non-zero result code; failed
        // items cannot be copied or shared as text.
        val isE2E = item.isE2EMessage || zoomMessenger.e2eGetMyOption() == 2
        val isFailed = item.isE2EFailed || item.e2eResultCode != 0
        val canCopy = zoomMessenger.msgCopyGetOption() == 1 && !TextUtils.isEmpty(item.message) && !isFailed
        // Message types not listed here get no type-specific entries, only the shared ones added
        // below.
        when (messageType) {
            0, 1, 34, 35 -> {
                if (!isFailed) {
                    items.add(MessageContextMenuItem(getString(R.string.zm_btn_share), 18))
                }
                if (canCopy) {
                    items.add(MessageContextMenuItem(getString(R.string.zm_mm_lbl_copy_message), 21))
                }
            }
            4, 5, 27, 28 -> {
                if (!isE2E && !ChatMessengerInst.getInstance().isFileTransferDisabled()) {
                    items.add(MessageContextMenuItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                // Save-as-emoji needs an image file that has a web file id or is a GIF on disk,
                // and is hidden for end-to-end items or when file transfer is disabled.
                if (item.isImageFile() && (!TextUtils.isEmpty(item.webFileId) || ImageUtils.isGifFile(item.localFilePath)) && !isE2E
                    && !ChatMessengerInst.getInstance().isFileTransferDisabled()
                ) {
                    items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            }
            10, 11 -> {
                if (!isE2E && !ChatMessengerInst.getInstance().isFileTransferDisabled()) {
                    items.add(MessageContextMenuItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(MessageContextMenuItem(activity.getString(R.string.zm_btn_open_with_app_14906), 57))
            }
            59, 60 -> {
                if (!isE2E && !ChatMessengerInst.getInstance().isFileTransferDisabled()) {
                    items.add(MessageContextMenuItem(getString(R.string.zm_btn_share), 18))
                }
                if (canCopy) {
                    items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21))
                }
            }
            32, 33 -> {
                items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                if (!isE2E && !ChatMessengerInst.getInstance().isFileTransferDisabled()) {
                    items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            }
        }
        // Exactly one of add bookmark (51) or remove bookmark (54) is shown, matching the item's
        // current state; both go to setMessageStarred.
        if (item.isBookmarked) {
            items.add(MessageContextMenuItem(getString(R.string.zm_mme_menu_bookmark_remove_274700), 54))
        } else {
            items.add(MessageContextMenuItem(getString(R.string.zm_mme_menu_bookmark_274700), 51))
        }
        items.add(MessageContextMenuItem(getString(R.string.zm_mm_jump_to_message_210513), 297))
        // Save video (19) is offered by file extension alone, whatever the message type, as long
        // as the item is not failed.
        if (!isFailed && FileTypeUtils.isVideoType(FileTypeUtils.getFileExtension(item.fileName))) {
            items.add(MessageContextMenuItem(activity.getString(R.string.zm_mm_btn_save_video_315835), 19))
        }
        // A one-to-one peer counts as active when no buddy is found or its account status is 0;
        // group messages always count as active.
        val buddyWithJID = if (!item.isGroupMessage) zoomMessenger.getBuddyWithJID(item.sessionId) else null
        val isBuddyActive = item.isGroupMessage || buddyWithJID == null || buddyWithJID.accountStatus == 0
        val isBlocked = !item.isGroupMessage && zoomMessenger.blockUserIsBlocked(item.sessionId)
        val canRemove = isBuddyActive && !isBlocked && item.isSentByMe() && ChatMessengerInst.getInstance().isCanChat(item.messageId)
                && (!ChatMessengerInst.getInstance().isAnnouncement(item.messageId) || ChatMessengerInst.getInstance().isAdmin(item.messageId))
        // Admin delete needs an active, unblocked peer, the channel-admin delete switch on, a room
        // session and admin or sub-admin rights there.
        val isAdminDelete = isBuddyActive && !isBlocked && zoomMessenger.IsEnableChannelAdminDeleteMsg()
                && ChatMessengerInst.getInstance().isRoom(item.sessionId) && ChatMessengerInst.getInstance().isAdminOrSubAdmin(item.sessionId)
        if (canRemove || isAdminDelete) {
            var canEdit = false
            // Editing is possible only for end-to-end messages when the messenger allows it and
            // the message state is 7 or 2.
            if (isE2E && zoomMessenger.e2eGetCanEditMessage()) {
                val state = item.messageState
                canEdit = state == 7 || state == 2
            }
            // Admin delete always adds the item. Own removal is refused only for an end-to-end
            // message in an inaccessible session that cannot be edited. The boolean passed last
            // becomes the item's extraData, which onContextMenuItemClick reads for action 72.
            if (!(isE2E && !SessionHelper.isSessionAccessible(item.sessionId, ChatMessengerInst.getInstance()) && !canEdit) || isAdminDelete) {
                items.add(
                    MessageContextMenuItem(
                        activity.getString(if (isAdminDelete) R.string.zm_lbl_delete else R.string.zm_btn_remove), 72,
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
                        isAdminDelete
                    )
                )
            }
        }
        // Sorting by action code fixes the visible order regardless of insertion: for example
        // share (9) comes before save image (27), bookmark (51) and jump (297).
        items.sortWith(Comparator { first, second -> first.action - second.action })
        menuAdapter.addAll(items)
        // The items are already built at this point, but the dialog needs a ZMActivity fragment
        // manager; any other host is logged and no menu opens.
        if (activity !is ZMActivity) {
            AnnoLogUtil.log(ClassCastException("MMRemindersFragment-> showSelectContextDialog: $activity"))
            return
        }
        val supportFragmentManager = activity.supportFragmentManager
        val dialog = ContextMenuDialog.builder(activity)
            .setMenuAdapter(menuAdapter) { _, position ->
                val menuItem = menuAdapter.getItem(position)
                if (menuItem != null) {
                    onContextMenuItemClick(menuItem, item)
                }
            }
            .build()
        dialog.show(supportFragmentManager)
        // Kept so the next call to dismissContextMenu can close this dialog before opening
        // another.
        contextMenuRef = WeakReference(dialog)
    }

    /**
     * Switches playback between earpiece and speaker when the proximity reading changes. For the
     * MediaPlayer path it pauses, changes the audio mode and resumes; when that player is missing
     * or not playing it returns with no change. For types 56 and 57 it flips the IMAudioSessionMgr
     * loudspeaker flag.
     */
    private fun routeAudioToEarSpeaker(toEarSpeaker: Boolean) {
        ZMLog.i(TAG, "routeAudioToEarSpeaker, b=%b", toEarSpeaker)
        val context = context ?: return
        val item = playingItem ?: return
        val messageType = item.messageType
        val paused: Boolean
        if (messageType != 56 && messageType != 57) {
            val player = mediaPlayer
            if (player == null || !player.isPlaying) {
                return
            }
            // paused is true only if pause succeeded, and the player is resumed below only in that
            // case, so a failed pause is never followed by a start.
            paused = try {
                mediaPlayer?.pause()
                true
            } catch (ex: Exception) {
                ZMLog.e(TAG, ex, "routeAudioToEarSpeaker, pause media player exception")
                false
            }
        } else {
            paused = false
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val playing = playingItem
        if (playing?.messageType != 56 && playing?.messageType != 57) {
            try {
                if (toEarSpeaker) {
                    // MODE_IN_CALL routes MediaPlayer output to the earpiece and MODE_NORMAL back
                    // to the speaker; the mode is written only when it differs.
                    if (audioManager.mode != AudioManager.MODE_IN_CALL) {
                        audioManager.mode = AudioManager.MODE_IN_CALL
                    }
                } else if (audioManager.mode != AudioManager.MODE_NORMAL) {
                    audioManager.mode = AudioManager.MODE_NORMAL
                }
            } catch (ex: Exception) {
                ZMLog.e(TAG, "SetAudioMode got an exception, cached-->")
                ZMLog.e(TAG, ex.message)
            }
        } else {
            // The loudspeaker is turned off when the ear is near and turned on otherwise.
            IMAudioSessionMgr.getInstance().setLoudspeakerStatus(!toEarSpeaker)
        }
        val current = playingItem
        if (current?.messageType != 56 && current?.messageType != 57 && paused) {
            try {
                mediaPlayer?.start()
            } catch (ex: Exception) {
                ZMLog.e(TAG, ex, "routeAudioToEarSpeaker, resume media player exception")
            }
        }
    }

    /**
     * Hides the keyboard, then closes the screen. On tablets a close route is sent through the
     * fragment manager of type 1; on other devices the fragment finishes itself.
     */
    override fun dismiss() {
        KeyboardUtils.hideSoftKeyboard(activity, view)
        if (ActivityUtils.isTablet(activity)) {
            val fm = getFragmentManagerByType(1)
            if (fm != null) {
                FragmentRouter.route("route_action", "fragment_route_close", fm, "tablet_chats_fragment_route")
            }
        } else {
            finishFragment(true)
        }
    }

    /**
     * These three overrides supply the chat instances used here and by the base class; every
     * getNavContext() call in this fragment resolves to the ChatNavContext singleton.
     */
    override fun getChatOption(): ChatOption {
        return ChatOptionImpl.getInstance()
    }

    override fun getMessengerInst(): BaseMessengerInst {
        return ChatMessengerInst.getInstance()
    }

    override fun getNavContext(): NavContext {
        return ChatNavContext.getInstance()
    }

    /**
     * Opens the message-info screen only when the host is a ZMActivity.
     */
    override fun onShowMessageInfo(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        if (getActivity() !is ZMActivity) {
            return
        }
        if (getActivity() is ZMActivity) {
            val activity = getActivity() as ZMActivity?
            if (activity != null) {
                getNavContext().chatNavigator().openMessageInfo(activity, this, item)
            }
        }
    }

    /**
     * Handles the forward picker results. Both request codes expect the original session and
     * message ids in the extras and the chosen target in selectedItem; a missing or blank value
     * ends the handling. Code 127 (files) calls forwardToSessions and 118 (messages) calls
     * forwardToChat, each with a single target.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FORWARD_MESSAGE && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras ?: return
            val sessionId = extras.getString(ARG_SESSION_ID)
            val messageId = extras.getString(ARG_MESSAGE_ID)
            if (sessionId == null || sessionId.isBlank() || messageId == null || messageId.isBlank()
            ) {
                return
            }
            val strSessionid = data.getStringExtra("selectedItem")
            if (StringUtils.isEmptyOrNull(strSessionid)) {
                return
            }
            val buddies = ArrayList<String>()
            if (strSessionid != null) {
                buddies.add(strSessionid)
            }
            if (!buddies.isEmpty()) {
                forwardToSessions(buddies, sessionId, messageId)
            }
        } else if (requestCode == REQUEST_FORWARD_MESSAGE_TO_CHAT && resultCode == Activity.RESULT_OK && data != null) {
            // Same checks as the branch above; only the final forwarding call differs.
            val extras = data.extras ?: return
            val sessionId = extras.getString(ARG_SESSION_ID)
            val messageId = extras.getString(ARG_MESSAGE_ID)
            if (sessionId == null || sessionId.isBlank() || messageId == null || messageId.isBlank()
            ) {
                return
            }
            val strSessionid = data.getStringExtra("selectedItem")
            if (StringUtils.isEmptyOrNull(strSessionid)) {
                return
            }
            val buddies = ArrayList<String>()
            if (strSessionid != null) {
                buddies.add(strSessionid)
            }
            if (!buddies.isEmpty()) {
                forwardToChat(buddies, sessionId, messageId)
            }
        }
    }

    /**
     * The action handler is created here so it exists before any view callback that uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionHandler = ForwardHelper.createActionHandler(false)
    }

    /**
     * Tablets in landscape show the close button; every other case shows the back button. Only the
     * binding is touched, so this must not run after onDestroyView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (context == null) {
            return
        }
        if (ActivityUtils.isTablet(context) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireBinding().btnBack.visibility = View.GONE
            requireBinding().btnClose.visibility = View.VISIBLE
        } else {
            requireBinding().btnBack.visibility = View.VISIBLE
            requireBinding().btnClose.visibility = View.GONE
        }
    }

    /**
     * Applies the fragment style picked by FragmentStyleHelper before the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentStyleHelper.apply(this, FragmentStyleHelper.getStyle(this))
    }

    /**
     * The layout is inflated without attaching to the container; the fragment framework adds the
     * returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMmRemindersBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = requireBinding().root
        return root
    }

    /**
     * Undoes onViewCreated: unsubscribes from EventBus, stops any playing clip while the view
     * model and sensor are still reachable, and clears the binding after the superclass call so
     * later callbacks cannot use a dead view.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        stopPlayAudioMessage()
        super.onDestroyView()
        binding = null
    }

    /**
     * Delivered on the main thread once EventBus.register runs at the end of onViewCreated, which
     * is after setupDeepLinking, so deepLinkingViewModel is initialized whenever this handler
     * acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenLinkEvent?) {
        // The event is ignored when the fragment is not added or not resumed.
        if (!isAdded || !isResumed) {
            return
        }
        if (event != null && context != null) {
            val mZoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
            val isSuspiciousLink = mZoomMessenger.isSuspiciousWhenOpenLink(event.url, event.sessionId)
            val isReminded = PreferenceUtil.readBooleanValue(
                MessengerUtils.getUserScopedKey("FTE_SUSPICIOUS_LINK_REMIND", ChatMessengerInst.getInstance()),
                false
            )
            // Suspicious links show the warning dialog unless the user-scoped reminder flag is
            // already true; deep links go to the throttled deep-link request, and all other links
            // open directly.
            if (isSuspiciousLink && !isReminded) {
                showSuspiciousLinkDialog(event.sessionId, event.url)
            } else if (ChatMessengerInst.getInstance().isDeepLink(event.url)) {
                deepLinkingViewModel.throttledRequest(event.url)
            } else {
                UrlUtils.openUrl(context, event.url)
            }
        }
    }

    /**
     * The session listener is cancelled only when setupDeepLinking has run; after an early dismiss
     * in onViewCreated it never did. Reminders refresh on both pause and resume.
     */
    override fun onPause() {
        super.onPause()
        if (::deepLinkingViewModel.isInitialized) {
            deepLinkingViewModel.cancelSessionListener()
        }
        viewModel.refreshReminders()
    }

    /**
     * The result is not handled right away: it is pushed to the event task manager under TAG and
     * runs later against the UI element, which calls handleRequestPermissionResult when that
     * element is this fragment type.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getNonNullEventTaskManagerOrThrowException().pushLater(TAG, object : EventAction() {
            override fun run(ui: IUIElement) {
                if (ui is MMRemindersFragment) {
                    ui.handleRequestPermissionResult(requestCode, permissions, grantResults)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (::deepLinkingViewModel.isInitialized) {
            deepLinkingViewModel.registerSessionListener()
        }
        viewModel.refreshReminders()
    }

    /**
     * Reacts only to proximity readings with at least one value while no headset is connected.
     * Sensors whose maximum range is above 3 treat a reading of 3 or less as near; others treat
     * any reading below the maximum as near. Example: maximum 5, reading 0 routes to the earpiece;
     * maximum 1, reading 1 routes to the speaker.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor != null && event.sensor.type == Sensor.TYPE_PROXIMITY) {
            val values = event.values
            if (values != null) {
                if (values.isNotEmpty() && !HeadsetUtil.getInstance().isBluetoothHeadsetOn() && !HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                    val maxRange = event.sensor.maximumRange
                    ZMLog.i(TAG, "onSensorChanged, TYPE_PROXIMITY, event.values[0]=%.2f, maxRange=%.2f", event.values[0], maxRange)
                    if (maxRange.toInt() > 3) {
                        routeAudioToEarSpeaker(event.values[0] <= 3.0f)
                    } else {
                        routeAudioToEarSpeaker(event.values[0] < event.sensor.maximumRange)
                    }
                }
            }
        }
    }

    /**
     * setupViewModel must come first, since the reminder-enabled check below and every later step
     * use viewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()

        // With reminders disabled the screen closes only when both notification keys are absent; a
        // screen opened with either key stays open. If arguments is null both comparisons give
        // false, so it also stays.
        if (!viewModel.isReminderEnabled()) {
            val missingSessionId = arguments?.containsKey(ARG_NOTIFICATION_SESSION_ID) == false
            if (missingSessionId) {
                val missingServerTime = arguments?.containsKey(ARG_NOTIFICATION_SERVER_TIME) == false
                if (missingServerTime) {
                    ToastUtil.showToast(resources.getString(R.string.zm_mm_reminders_disabled_285622), 1)
                    dismiss()
                    return
                }
            }
        }

        setupViews()
        // A session id in the arguments asks the view model to highlight that reminder; getLong
        // returns 0 when no server time was stored.
        arguments?.let { args ->
            args.getString(ARG_NOTIFICATION_SESSION_ID)?.let { sessionId ->
                arguments?.let { currentArgs ->
                    val notificationServerTime = currentArgs.getLong(ARG_NOTIFICATION_SERVER_TIME)
                    viewModel.requestReminderHighlighted(sessionId, notificationServerTime)
                }
            }
        }
        // Deep links and EventBus are set up last; the early return above skips both, and onPause,
        // onResume and onDestroyView cope with that.
        setupDeepLinking()
        EventBus.getDefault().register(this)
    }

    /**
     * Saves an image as a private sticker. Types 32 and 33 use the file from getGiphyFile and need
     * storage permission (code 123); other types go through the web file id and
     * makePrivateSticker. Files over the size limit show the too-large dialog instead.
     */
    fun saveEmoji(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        val messageType = item.messageType
        if (messageType != 33 && messageType != 32) {
            val webFileId = item.webFileId
            if (webFileId == null || webFileId.isBlank()) {
                return
            }
            // The file object is only needed for its size and is destroyed right after, before any
            // early return that follows.
            val fileContentMgr = ChatMessengerInst.getInstance().zoomFileContentMgr ?: return
            val zoomFile = fileContentMgr.getFileWithWebFileID(item.webFileId) ?: return
            val fileSize = zoomFile.fileSize
            fileContentMgr.destroyFileObject(zoomFile)
            // Stickers are limited to 8 MB
            if (fileSize > 8388608L) {
                SimpleMessageDialog.newInstance(R.string.zm_msg_sticker_too_large, false)
                    .show(childFragmentManager, SimpleMessageDialog::class.java.name)
                return
            }
            val stickerMgr = ChatMessengerInst.getInstance().zoomPrivateStickerMgr ?: return
            val result = stickerMgr.makePrivateSticker(item.webFileId)
            // A result of 5 shows the save-failed toast. Results 2 and 4 show the duplicate
            // toast. Any other result is silent.
            if (result != 0) {
                if (result == 2 || result == 4) {
                    ToastUtil.showToast(R.string.zm_msg_duplicate_emoji, 1)
                    return
                }
                if (result != 5) {
                    return
                }
            }
            if (result != 0) {
                ToastUtil.showToast(R.string.zm_mm_msg_save_emoji_failed, 1)
            }
            return
        }
        val giphyFile = ChatMessengerInst.getInstance().getGiphyFile(item.giphyId) ?: return
        // Here the limit is checked with >=, so a file of exactly 8388608 bytes is already
        // rejected.
        if (giphyFile.length() >= 8388608L) {
            SimpleMessageDialog.newInstance(R.string.zm_msg_sticker_too_large, false)
                .show(childFragmentManager, SimpleMessageDialog::class.java.name)
            return
        }
        // Stored before the permission check so that, when the request is still pending,
        // handleRequestPermissionResult can finish with the same file.
        pendingStickerFile = giphyFile
        if (PermissionUtils.checkStoragePermission(this, 123)) {
            StickerHelper.saveAsSticker(giphyFile, ChatMessengerInst.getInstance())
        }
    }

    /**
     * Forwards the message's file through the forward picker with request code 127, whose result
     * reaches onActivityResult and forwardToSessions.
     */
    fun shareMessageFile(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        val bundle = Bundle()
        bundle.putString(ARG_SESSION_ID, item.sessionId)
        bundle.putString(ARG_MESSAGE_ID, item.messageGuid)
        val hasMultipleFiles = item.fileIds.size > 1
        ForwardHelper.showForwardPicker(
            this, bundle, false, false, zoomMessenger.isEnableMyNotes(), 0, true,
            REQUEST_FORWARD_MESSAGE, false, hasMultipleFiles
        )
    }

    /**
     * Forwards the file of the given message to the chosen targets; nothing happens without an
     * activity.
     */
    private fun forwardToSessions(buddies: ArrayList<String>, sessionId: String, messageId: String) {
        val activity = activity
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            if (supportFragmentManager != null) {
                ChatUiNavigator.getInstance().forwardFile(supportFragmentManager, buddies, null, "", messageId, sessionId, null, 0)
            }
        }
    }

    /**
     * The item must not be null; the double-bang throws if it is. A download that did not fail
     * triggers the auto-download check for type 4 and clears needAutoDownload; a failed one shows
     * showDownloadErrorDialog.
     */
    override fun onClickDownloadStatus(item: MMMessageItem?) {
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        item!!
        val session = zoomMessenger.getSessionById(item.sessionId) ?: return
        if (!item.isE2EFailed && !MessageFileUtils.isEncryptedFileDownloadFailed(item)) {
            if (item.messageType == 4) {
                session.checkAutoDownloadForMessage(item.messageId)
                item.needAutoDownload = false
            }
            return
        }
        showDownloadErrorDialog(item)
    }

    /**
     * Returns true in all cases, so the long press counts as handled even before web sign-on, when
     * no menu is shown.
     */
    override fun onShowContextMenu(view: View?, item: MMMessageItem?): Boolean {
        if (!LoginUtils.isWebSignedOn()) {
            ZMLog.i(TAG, "onShowContextMenu before web sign on, ignore")
            return true
        }
        if (item != null) {
            showSelectContextDialog(item)
        }
        return true
    }

    /**
     * Links are handled by the nav context's message actions; their result is returned unchanged.
     */
    override fun onClickUrl(url: String?): Boolean {
        return getNavContext().messageActions().handleLink(this, url)
    }

    /**
     * Types other than 0, 1, 59 and 60 are shared without a policy check. For those four the body
     * text is checked; no match shares directly. A match with a policy and an event builder then
     * follows the action type: 1 shares, 2 shows a warning whose positive button shares and whose
     * other button reports, 3 shows the block dialog. A match without policy or builder does
     * nothing.
     */
    private fun checkDlpAndShare(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        val messageType = item.messageType
        if (messageType != 1 && messageType != 0 && messageType != 59 && messageType != 60) {
            shareTextMessage(item)
        } else {
            val body = item.message
            // A null body is checked as an empty string.
            val result = DlpUtils.checkPolicy(if (body == null) "" else body.toString(), ChatMessengerInst.getInstance())
            if (result != null && result.result) {
                val policy = result.policy
                if (policy != null) {
                    val actionType = policy.actionType
                    val builder = DlpUtils.buildPolicyEvent(
                        VideoBoxApplication.getNonNullInstance(),
                        policy.policyID, result.content, result.keyword, item.sessionId, item.isGroupMessage,
                        ChatMessengerInst.getInstance()
                    )
                    if (builder != null) {
                        if (actionType == 1) {
                            shareTextMessage(item)
                        } else if (actionType == 2) {
                            if (getActivity() is ZMActivity) {
                                val activity = getActivity() as ZMActivity?
                                DlpUtils.showWarnDialog(
                                    activity!!, policy.policyName,
                                    { _: DialogInterface?, _: Int -> shareTextMessage(item) },
                                    { _: DialogInterface?, _: Int -> DlpUtils.reportEvent(builder, ChatMessengerInst.getInstance()) },
                                    true
                                )
                            }
                        } else if (actionType == 3 && getActivity() is ZMActivity) {
                            val activity = getActivity() as ZMActivity?
                            DlpUtils.showBlockDialog(activity!!, builder, policy.policyName, true, ChatMessengerInst.getInstance())
                        }
                    }
                }
            } else {
                shareTextMessage(item)
            }
        }
    }

    /**
     * Runs deferred from onRequestPermissionsResult. Codes 123 to 126 finish the save that was
     * waiting on storage permission, using the pending fields; any other code goes to
     * actionHandler. A null permissions or results array ends here.
     */
    private fun handleRequestPermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (permissions != null && grantResults != null) {
            when (requestCode) {
                123 -> {
                    if (PermissionUtils.hasStoragePermission(this)) {
                        StickerHelper.saveAsSticker(pendingStickerFile, ChatMessengerInst.getInstance())
                    }
                }
                124 -> {
                    if (PermissionUtils.hasStoragePermission(this)) {
                        MediaFileUtils.saveImageToGallery(this, pendingSaveImageFile)
                    }
                }
                125 -> {
                    val item = pendingSaveImageItem
                    if (PermissionUtils.hasStoragePermission(this) && item != null) {
                        getNavContext().messageActions().saveImage(this, item, pendingFileIndex.toLong())
                    }
                }
                126 -> {
                    if (PermissionUtils.hasStoragePermission(this)) {
                        saveVideoFile(pendingVideoItem, 0L)
                    }
                }
                else -> {
                    // Codes not owned by this fragment belong to the action handler, such as those
                    // raised by its call and meeting helpers.
                    actionHandler?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
                }
            }
        }
    }

    /**
     * Builds the per-file menu for one file inside a multi-file message: share (0), save image
     * (1), open with app (2) and delete (3), handled by onMultipleFileMenuItemClick. Returns false
     * without an Activity context or the messenger.
     */
    override fun onShowContextMenuForMultipleMessage(message: MMMessageItem, mmZoomFile: MMZoomFile): Boolean {
        if (context == null) {
            return false
        }
        if (context !is Activity) {
            AnnoLogUtil.log(
                ClassCastException("MMRemindersFragment-> onShowContextMenuForMultipleMessage: $context")
            )
            return false
        }
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger ?: return false
        dismissSecondaryMenu()
        val localPath = mmZoomFile.localPath
        // Open-with is offered only when the file is on disk and some installed app can open it.
        val canOpenWithApp = localPath != null && FileUtils.exists(localPath) &&
                ZmMimeTypeUtils.hasAppToOpenFile(requireContext(), File(localPath))
        val menuAdapter = object : ZMMenuAdapter<FileContextMenuItem>(context, false) {}
        val items = ArrayList<FileContextMenuItem>()
        // Sharing is hidden for end-to-end messages, when the user's end-to-end option is 2, or
        // when file transfer is disabled.
        if (!message.isE2EMessage && zoomMessenger.e2eGetMyOption() != 2 && !ChatMessengerInst.getInstance().isFileTransferDisabled()) {
            items.add(FileContextMenuItem(getString(R.string.zm_btn_share), 0))
        }
        if (mmZoomFile.isImage) {
            items.add(FileContextMenuItem(getString(R.string.zm_mm_btn_save_image), 1))
        }
        if (canOpenWithApp) {
            items.add(FileContextMenuItem(getString(R.string.zm_btn_open_with_app_14906), 2))
        }
        val buddyWithJID = if (!message.isGroupMessage) zoomMessenger.getBuddyWithJID(message.sessionId) else null
        val isBuddyActive = message.isGroupMessage || buddyWithJID == null || buddyWithJID.accountStatus == 0
        val isBlocked = !message.isGroupMessage && zoomMessenger.blockUserIsBlocked(message.sessionId)
        val isE2E = message.isE2EMessage || zoomMessenger.e2eGetMyOption() == 2
        // Delete follows the own-removal rules of showSelectContextDialog; there is no
        // admin-delete path in this menu.
        if (isBuddyActive && !isBlocked && message.isSentByMe() && ChatMessengerInst.getInstance().isCanChat(message.messageId)
            && (!ChatMessengerInst.getInstance().isAnnouncement(message.messageId) || ChatMessengerInst.getInstance().isAdmin(message.messageId))
        ) {
            var canEdit = false
            if (isE2E && zoomMessenger.e2eGetCanEditMessage()) {
                val state = message.messageState
                if (state == 7 || state == 2) {
                    canEdit = true
                }
            }
            if (!isE2E || SessionHelper.isSessionAccessible(message.sessionId, ChatMessengerInst.getInstance()) || canEdit) {
                items.add(
                    FileContextMenuItem(
                        getString(R.string.zm_lbl_delete), 3,
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive)
                    )
                )
            }
        }
        menuAdapter.addAll(items)
        TextViewCompat.setTextAppearance(TextView(activity), R.style.ZMTextView_Medium)
        val dialog = ContextMenuDialog.Builder(activity)
            .setMenuAdapter(menuAdapter) { _, position ->
                val menuItem = menuAdapter.getItem(position)
                if (menuItem != null) {
                    onMultipleFileMenuItemClick(menuItem, message, mmZoomFile.fileIndex.toInt())
                }
            }
            .build()
        // This menu is shown in the child fragment manager, while the single-message menu uses the
        // activity's manager.
        dialog.show(childFragmentManager)
        // The multi-file menu is stored in secondaryMenuRef, so dismissSecondaryMenu dismisses it
        // on the next open.
        secondaryMenuRef = WeakReference(dialog)
        return true
    }

    /**
     * Routes a tap by message type: files open, images go to the image viewer, integration and
     * shared-content types open their own screens, and types 2, 3, 56 and 57 fall through to audio
     * handling below. Any other type is ignored.
     */
    override fun onClickMessage(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        when (item.messageType) {
            2, 3, 56, 57 -> {
                // Audio messages are handled below
            }
            10, 11 -> {
                openFile(item, false)
                return
            }
            4, 5, 27, 28, 32, 33 -> {
                val messageType = item.messageType
                // For types 5, 32 and 28, states 4 and 1 end the tap without opening the viewer.
                if (messageType == 5 || messageType == 32 || messageType == 28) {
                    val state = item.messageState
                    if (state == 4 || state == 1) {
                        return
                    }
                }
                val activity = activity ?: return
                val allMessages = getLoadedMessages()
                val imageMessages: MutableList<MMMessageItem> = ArrayList()
                // Types 32, 33, 59 and 60 are always kept. Other messages are kept only if their
                // preview path or local file path points at an existing file, so the viewer never
                // pages to an image with nothing to show.
                for (message in allMessages) {
                    val type = message.messageType
                    if (type != 32 && type != 33 && type != 59 && type != 60 &&
                        isInvalidFilePath(message.picturePreviewPath) && isInvalidFilePath(message.localFilePath)
                    ) {
                        continue
                    }
                    imageMessages.add(message)
                }
                if (imageMessages.size > 0) {
                    getNavContext().chatNavigator().showImageViewer(activity, item.sessionId, item.messageGuid, imageMessages)
                }
                return
            }
            // For type 45, states 4 and 1 end the tap. Integration links need authorization; when
            // it is missing a dialog asks the user to authenticate, and its positive button opens
            // the link.
            45, 46 -> {
                if (item.messageType == 45) {
                    val state = item.messageState
                    if (state == 4 || state == 1) {
                        return
                    }
                }
                if (item.hasIntegrationLink()) {
                    if (!item.isLinkAuthenticated()) {
                        if (!IntegrationAuthChecker().isAuthorized(item.isExternalFile, item.sessionId, ChatMessengerInst.getInstance())) {
                            val context = context ?: return
                            val providerRes = IntegrationUtils.getProviderNameRes(item.fileIntegrationType)
                            val providerName = if (providerRes != null) context.getString(providerRes) else ""
                            val dialog = ZmAlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.zm_You_need_to_authenticate_to_212554, providerName))
                                .setMessage(context.getString(R.string.zm_authenticate_to_212554, providerName) as CharSequence)
                                .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                                .setPositiveButton(R.string.zm_search_authenticate_212554) { _: DialogInterface?, _: Int ->
                                    getNavContext().messageActions().openIntegrationLink(item, context)
                                }
                                .create()
                            dialog.show()
                            val button: Button? = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            // The positive button gets its own content description for
                            // accessibility; the lookup returns null if the button is missing.
                            button?.contentDescription = context.getString(R.string.zm_search_authenticate_link_212554)
                            return
                        }
                    }
                    getNavContext().messageActions().openIntegrationLink(item, context)
                    return
                }
                getNavContext().messageActions().openInOtherApp(activity as Activity?, item)
                return
            }
            // On large screens shared content opens in the panel of fragment manager type 1;
            // otherwise it opens in the activity. Non-ZMActivity hosts do nothing.
            76, 77 -> {
                val activity = activity ?: return
                if (activity is ZMActivity) {
                    if (ActivityUtils.isLargeScreen(activity)) {
                        getNavContext().chatNavigator().openSharedContentInPanel(getFragmentManagerByType(1), item)
                        return
                    }
                    getNavContext().chatNavigator().openSharedContent(activity, item)
                }
                return
            }
            else -> return
        }
        // Tapping the clip that is playing stops it instead of restarting it.
        if (item.isPlaying) {
            stopPlayAudioMessage()
            return
        }
        // The local path is refreshed from the stored message, since the file may have been
        // downloaded after the item was built.
        val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger
        if (zoomMessenger != null) {
            val session = zoomMessenger.findSessionById(item.sessionId)
            if (session != null) {
                val message = session.getMessageById(item.messageId)
                if (message != null) {
                    item.localFilePath = message.getLocalFilePath(0L)
                }
            }
        }
        val path = item.localFilePath
        // A null, missing or empty path, or a file that failed to play, is downloaded again. A
        // failed file is deleted first so the download
        // replaces it.
        val needDownload = if (path != null) {
            if (path.isNotEmpty() && FileUtils.exists(path)) {
                if (playAudioMessage(item)) {
                    false
                } else {
                    File(path).delete()
                    true
                }
            } else {
                true
            }
        } else {
            true
        }
        // For types 3 and 56 a download starts only in state 2 or 3. A successful download request
        // marks the message shown in the view model; a refused one is only logged.
        if (needDownload) {
            val messenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
            val messageType = item.messageType
            if (messageType == 3 || messageType == 56) {
                val state = item.messageState
                if (state != 2 && state != 3) {
                    return
                }
            }
            val session = messenger.getSessionById(item.sessionId) ?: return
            if (!session.downloadFileForMessage(
                    item.messageId, 0L,
                    ChatMessengerInst.getInstance().needRebuildConnectionForFileDownloadOrUpload(item.sessionId, item.messageId, 0L), true
                )
            ) {
                ZMLog.e(TAG, "onClickMessage, downloadFileForMessage returns false. Audio, msgId=%s", item.messageId)
            } else {
                viewModel.markMessageShown(item)
            }
        }
    }

    /**
     * A target equal to the source session passes this fragment and request code 119; any other
     * target passes null and 0. Only the first target is compared.
     */
    private fun forwardToChat(buddies: ArrayList<String>, sessionId: String, messageId: String) {
        if (buddies.isEmpty()) {
            return
        }
        val isSameSession = TextUtils.equals(buddies[0], sessionId)
        val activity = activity
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            if (supportFragmentManager != null) {
                ChatUiNavigator.getInstance().forwardMessage(
                    supportFragmentManager, buddies, messageId, sessionId,
                    if (isSameSession) this else null, if (isSameSession) 119 else 0
                )
            }
        }
    }

    /**
     * Dashes and spaces are removed before classifying, so 123-456 7890 is checked as 1234567890.
     * A meeting number opens the number menu, a short number is dialled, any other digit string
     * opens the number menu, and everything else opens the link menu with the original text.
     */
    override fun onClickLinkInMessage(view: View?, item: MMMessageItem?, link: String?): Boolean {
        if (StringUtils.isEmptyOrNull(link)) {
            return false
        }
        val number = link!!.replace("-", "").replace(" ", "")
        if (MessengerUtils.isMeetingNumber(number)) {
            onClickMeetingNo(number)
        } else if (MessengerUtils.isShortNumber(number)) {
            actionHandler?.callPhoneNumber(this, number)
        } else if (MessengerUtils.isNumberString(number)) {
            showMeetingNumberMenu(number)
        } else {
            showLinkMenu(link)
        }
        return true
    }

    /**
     * Both arguments must be non-null; the double-bangs throw otherwise. All loaded reminders are
     * passed so the preview can page through them.
     */
    override fun onClickFileInMultipleMessage(item: MMMessageItem?, file: MMZoomFile?) {
        val messageActions = getNavContext().messageActions()
        messageActions.openFilePreview(this, item!!, file!!, getLoadedMessages())
    }

    override fun onClickMeetingNo(meetingNo: String?) {
        showMeetingNumberMenu(meetingNo)
    }

    /**
     * Nothing happens without meeting info; the meeting number goes to the action handler with
     * empty password and name.
     */
    override fun onJoinMeeting(sessionId: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            actionHandler?.joinMeeting(this, info.number, "", "")
        }
    }

    /**
     * The dialog uses the current front activity, not this fragment's, and only if that activity
     * is active; its title is the text form of ScheduleMeetingBean.
     */
    override fun onShowScheduleMeetingInfo(info: IMProtos.ScheduleMeetingInfo?) {
        val frontActivity = ZMActivity.getFrontActivity()
        if (frontActivity != null && frontActivity.isActive()) {
            ZmAlertDialog.Builder(frontActivity).setTitle(ScheduleMeetingBean(info).toString())
                .setPositiveButton(R.string.zm_btn_ok, null).show()
        }
    }

    override fun onScheduleMeeting(bean: ScheduleMeetingBean, requestCode: Int) {
        ChatNavContext.getInstance().chatNavigator().showScheduleMeeting(this, bean, requestCode)
    }

    /**
     * Maps the per-file menu codes built in onShowContextMenuForMultipleMessage to the message
     * actions, always with the file's index.
     */
    private fun onMultipleFileMenuItemClick(menuItem: FileContextMenuItem, item: MMMessageItem, fileIndex: Int) {
        when (menuItem.action) {
            0 -> getNavContext().messageActions().shareFile(this, item, fileIndex)
            1 -> getNavContext().messageActions().saveImage(this, item, fileIndex.toLong())
            2 -> getNavContext().messageActions().openFileWithOtherApp(activity, item, fileIndex)
            3 -> getNavContext().messageActions().deleteFile(activity as Context?, item, fileIndex)
        }
    }

    override fun onCallMeetingNumber(sessionId: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            actionHandler?.joinMeetingByNumber(this, info.number.toString(), "", "")
        }
    }

    /**
     * Opens the delete confirmation for a ZMActivity host and a non-null session id. Admin deletes
     * get the remove title, message and button; own deletes keep the dialog's default texts.
     */
    private fun showConfirmDeleteDialog(item: MMMessageItem, isAdminDelete: Boolean) {
        if (activity == null) {
            return
        }
        if (activity !is ZMActivity) {
            AnnoLogUtil.log(ClassCastException("MMRemindersFragment-> showConfirmDeleteDialog: $activity"))
            return
        }
        if (item.sessionId == null) {
            return
        }
        if (activity is ZMActivity) {
            val dialog = DeleteMessageDialog.newInstance(item.messageId, item.sessionId)
            if (isAdminDelete) {
                dialog.setTitleRes(R.string.zm_msg_remove_title_416576)
                dialog.setMessageRes(R.string.zm_msg_remove_confirm_416576)
                dialog.setConfirmButtonRes(R.string.zm_btn_remove)
            }
            val activity = activity as ZMActivity
            dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
        }
    }

    /**
     * Opens or saves a file message; forSave is true when called from saveVideoFile. Type 11 with
     * server time 0 in state 4 or 6 is checked with canOpenUnsentFile; every other case uses
     * canOpenFile. Both paths open file index 0.
     */
    private fun openFile(item: MMMessageItem?, forSave: Boolean) {
        if (item == null) {
            return
        }
        if (getActivity() == null) {
            return
        }
        val activity = activity
        if (activity !is ZMActivity) {
            AnnoLogUtil.log(ClassCastException("MMRemindersFragment-> onClickMessage: $activity"))
            return
        }
        if (item.messageType == 11 && item.serverSideTime == 0L) {
            val state = item.messageState
            if (state == 4 || state == 6) {
                if (!getNavContext().messageActions().canOpenUnsentFile(activity, item)) {
                    return
                }
                ChatUiNavigator.getInstance().openFile(activity, item.sessionId, item.messageId, item.messageGuid, 0L, item.webFileId, 0, forSave)
                return
            }
        }
        if (!getNavContext().messageActions().canOpenFile(activity, item, ChatMessengerInst.getInstance())) {
            return
        }
        ChatUiNavigator.getInstance().openFile(activity, item.sessionId, item.messageId, item.messageGuid, 0L, item.webFileId, 0, forSave)
    }

    /**
     * Acts only on types 10 and 11 whose file name has a video extension; the item is stored for
     * request code 126 before the storage check.
     */
    fun saveVideo(item: MMMessageItem?, fileIndex: Int) {
        if (item == null) {
            return
        }
        if (FileTypeUtils.isVideoType(FileTypeUtils.getFileExtension(item.fileName))) {
            val messageType = item.messageType
            if (messageType == 10 || messageType == 11) {
                pendingVideoItem = item
                if (PermissionUtils.checkStoragePermission(this, 126)) {
                    saveVideoFile(item, fileIndex.toLong())
                }
            }
        }
    }

    /**
     * Dispatches the single-message menu codes built in showSelectContextDialog. Delete (72) needs
     * a good connection and reads the admin flag from extraData, defaulting to false.
     */
    private fun onContextMenuItemClick(menuItem: MessageContextMenuItem?, item: MMMessageItem) {
        if (menuItem == null) {
            return
        }
        when (menuItem.action) {
            9 -> shareMessageFile(item)
            21 -> copyMessageText(item)
            27 -> saveImage(item, 0)
            30 -> saveEmoji(item)
            51 -> viewModel.setMessageStarred(item, true)
            54 -> viewModel.setMessageStarred(item, false)
            57 -> getNavContext().messageActions().openInOtherApp(activity as Activity?, item)
            72 -> {
                val zoomMessenger = ChatMessengerInst.getInstance().zoomMessenger
                if (zoomMessenger != null) {
                    if (zoomMessenger.isConnectionGood()) {
                        val isAdminDelete = menuItem.extraData as? Boolean
                        showConfirmDeleteDialog(item, isAdminDelete ?: false)
                    } else {
                        ToastUtil.showToast(resources.getString(R.string.zm_mm_msg_network_unavailable), 1)
                    }
                }
            }
            297 -> jumpToMessage(item)
            18 -> checkDlpAndShare(item)
            19 -> saveVideo(item, 0)
        }
    }

    /**
     * Meeting-number menu choices are handled by the action handler.
     */
    private fun onMeetingNoMenuItemClick(menuItem: MeetingNoMenuItem?, meetingNo: String?) {
        actionHandler?.handleMeetingNoMenuItem(this, menuItem, meetingNo)
    }

    /**
     * Action 0 opens the link and action 1 copies it and shows a short toast; an empty link does
     * nothing.
     */
    private fun onLinkMenuItemClick(menuItem: LinkMenuItem?, link: String) {
        if (menuItem != null && !StringUtils.isEmptyOrNull(link)) {
            when (menuItem.action) {
                0 -> UrlUtils.openLink(context, link)
                1 -> {
                    ZmMimeTypeUtils.copyText(context, link as CharSequence)
                    ToastUtil.showToast(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 0)
                }
            }
        }
    }

    /**
     * Looks up the file for the given index. A file already on disk is saved to the gallery;
     * otherwise openFile is called with forSave true. A missing web file id or file object ends
     * here.
     */
    private fun saveVideoFile(item: MMMessageItem?, fileIndex: Long) {
        if (item == null) {
            return
        }
        val webFileId = MessageFileUtils.getWebFileId(item, fileIndex)
        if (StringUtils.isEmptyOrNull(webFileId)) {
            return
        }
        val fileContentMgr = ChatMessengerInst.getInstance().zoomFileContentMgr ?: return
        val zoomFile = fileContentMgr.getFileWithWebFileID(webFileId) ?: return
        val file = MMZoomFile.initWithZoomFile(zoomFile, fileContentMgr, ChatMessengerInst.getInstance())
        val localPath = file.localPath
        if (localPath != null && !localPath.isBlank() && FileUtils.exists(localPath)) {
            MediaFileUtils.saveVideoToGallery(localPath)
        } else {
            openFile(item, true)
        }
    }

    /**
     * Types 32 and 33 save the file from getGiphyFile to the gallery (permission code 124). Types
     * 4, 5, 27, 28, 59 and 60 save through message actions with the given index (code 125). Other
     * types are ignored.
     */
    fun saveImage(item: MMMessageItem?, fileIndex: Int) {
        if (item == null) {
            return
        }
        val messageType = item.messageType
        if (messageType != 33 && messageType != 32) {
            if (messageType == 4 || messageType == 5 || messageType == 27 || messageType == 28 || messageType == 59 || messageType == 60) {
                pendingSaveImageItem = item
                pendingFileIndex = fileIndex
                if (PermissionUtils.checkStoragePermission(this, 125)) {
                    getNavContext().messageActions().saveImage(this, item, fileIndex.toLong())
                }
            }
        } else {
            val giphyFile = ChatMessengerInst.getInstance().getGiphyFile(item.giphyId) ?: return
            pendingSaveImageFile = giphyFile
            if (PermissionUtils.checkStoragePermission(this, 124)) {
                MediaFileUtils.saveImageToGallery(this, giphyFile)
            }
        }
    }

    /**
     * The MessageItemListener callbacks from here down do nothing on this screen; the avatar and
     * reaction long-clicks and isMessageHighlighted all return false.
     */
    override fun onClickSessionLink(sessionId: String?) {}

    override fun onMessageListChanged() {}

    override fun onReachTop() {}

    override fun onReachBottom() {}

    override fun onItemVisibilityChanged(view: View?, position: Int, visible: Boolean) {}

    override fun onClickReaction(view: View?, item: MMMessageItem?, emoji: ReactionEmoji?, add: Boolean) {}

    override fun onShowActionMenu(view: View?, sessionId: String?, messageId: String?, actions: List<MenuActionItem>?) {}

    override fun onClickMessageStatus(item: MMMessageItem?) {}

    override fun onClickMessageFooter(item: MMMessageItem?, view: View?) {}

    override fun onClickLinkPreview(item: MMMessageItem?, preview: LinkPreview?) {}

    override fun onClickTemplateAction(action: MessageTemplateHelper.ActionItem?) {}

    override fun onClickTemplateButton(sessionId: String?, messageId: String?, value: String?, type: Int) {}

    override fun onLongClickAvatar(view: View?, item: MMMessageItem?): Boolean {
        return false
    }

    override fun onLongClickReaction(view: View?, item: MMMessageItem?, emoji: ReactionEmoji?): Boolean {
        return false
    }

    override fun onClickAvatar(view: View?, item: MMMessageItem?) {}

    override fun onClickThreadReply(item: MMMessageItem?) {}

    override fun onClickAtMention(sessionId: String?, jid: String?, type: Int) {}

    override fun onClickEmoji(view: View?, item: MMMessageItem?) {}

    override fun onTemplateSelectChanged(sessionId: String?, items: List<MessageTemplateHelper.SelectItem>?) {}

    override fun onClickResend(view: View?, item: MMMessageItem?) {}

    override fun onClickGiphy(item: MMMessageItem?) {}

    override fun onClickChannel(channelId: String?) {}

    override fun onClickUnreadLabel() {}

    override fun onClickPin(view: View?, item: MMMessageItem?) {}

    override fun onClickStarred(item: MMMessageItem?) {}

    override fun onClickTemplateUrl(sessionId: String?, url: String?) {}

    override fun onClickReplyPreview(item: MMMessageItem?) {}

    override fun onClickEditedLabel(item: MMMessageItem?) {}

    override fun onKeyboardVisibilityChanged(visible: Boolean) {}

    override fun onClickRetry(item: MMMessageItem?) {}

    override fun onClickEmail(email: String?) {}

    override fun isMessageHighlighted(item: MMMessageItem?): Boolean {
        return false
    }

    override fun onClickNewMessageBar() {}

    /**
     * Accuracy changes are not used; only onSensorChanged drives audio routing.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Keys and request codes shared by this fragment and its callers; the two notification keys
     * are public so other code can build the arguments.
     */
    companion object {
        private const val TAG = "MMRemindersFragment"
        private const val ARG_SESSION_ID = "session_id"
        private const val ARG_MESSAGE_ID = "message_id"
        const val ARG_NOTIFICATION_SESSION_ID = "notification_session_id"
        const val ARG_NOTIFICATION_SERVER_TIME = "notification_server_time"
        private val CLASS_NAME: String = MMRemindersFragment::class.java.name

        // Constants for forwarding messages
        private const val REQUEST_FORWARD_MESSAGE = 127
        /**
         * 127 marks the file-forward result and 118 the message-forward result, both handled in
         * onActivityResult; the storage codes 123 to 126 are written inline.
         */
        private const val REQUEST_FORWARD_MESSAGE_TO_CHAT = 118

        /**
         * Calls the permission handler directly, without the deferral through the event task
         * manager used in onRequestPermissionsResult.
         */
        internal fun dispatchPermissionResult(fragment: MMRemindersFragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
            fragment.handleRequestPermissionResult(requestCode, permissions, grantResults)

        /**
         * Opens this fragment in a SimpleActivity. The session key is always written, even as
         * null, so it always counts as present in onViewCreated; the server time is written only
         * when given.
         */
        fun show(activity: ZMActivity, sessionId: String? = null, serverTime: Long? = null) {
            val bundle = Bundle()
            bundle.putString(ARG_NOTIFICATION_SESSION_ID, sessionId)
            if (serverTime != null) {
                bundle.putLong(ARG_NOTIFICATION_SERVER_TIME, serverTime)
            }
            SimpleActivity.show(activity, MMRemindersFragment::class.java.name, bundle, 0, false, true)
        }
    }
}
