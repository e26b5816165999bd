/*
 * Stand-in for the meeting host's meeting screen (the native meeting SDK's ConfActivity): it shows
 * the meeting it was started with (EXTRA_MEETING_ID, EXTRA_USER_NAME) and a button to leave it;
 * leaving finishes the screen, which is how the meeting ends for the app. With EXTRA_WHITEBOARD it
 * opens a board in the annotation core's stand-in (ZmAnnotationMgr) and shows the board's views, with the
 * screen's share part (ZmConfShareComponentInVideobox, registered in ZMConfComponentMgr while the screen lives). With
 * EXTRA_WAITING_ROOM the meeting core has put the user in the waiting room: the screen shows the waiting room view
 * (ZmOldUINewJoinFlowWaitingView) as the host does, hidden and then shown, and refreshes it when the core tells of a
 * chat message or new splash data. The Reactions button shows the reaction bar (ZmEmojiReactionSendingPanel): its
 * reactions, feedback and raised hand go to the reaction manager's stand-in, and "more" opens the full emoji sheet.
 * The Shared screens button opens the sheet to choose among the screens shared (SharedScreensActionSheet); More
 * opens the scrollable bottom panel (ZmScrollableMeetingBottomContainer), dragged by its pull bar. With
 * EXTRA_SHARE_CAMERA the shared camera (ZmShareCameraView) shows with zoom in / out buttons. With EXTRA_VIDEO_EFFECTS
 * the camera preview (ZmPreviewVideoView, pinch zooms the camera; a 3D or lip-sync avatar's preview while one is
 * applied) shows above the video-effects panel (ZmVideoEffectsBottomView) with the effects service's backgrounds,
 * filters, studio effects and avatars; the panel's on/off button turns its page's effect off.
 * As the meeting program's start, it starts the host's mainboard (when not yet started), which routes the meeting
 * module's service (ZmMeetingServiceForOldImpl). Its toolbar (ConfToolbar, or the new ConfRecycleToolbar when that is
 * on) shows, hides (after a delay unless auto-hide is off) and switches as that service asks; its share button opens
 * the share sheet through the service, or stops the share.
 */
package com.belrozo.videobox

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import us.zoom.videomeetings.R
import kotlinx.coroutines.launch
import us.zoom.uicommon.activity.ZMActivity

class ConfActivity : ZMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!com.belrozo.videobox.mainboard.Mainboard.getMainboard().isInitialized)
            com.belrozo.videobox.mainboard.Mainboard.getMainboard().initialize(us.zoom.core.model.ZmMainboardType.zVideoApp)
        com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().setConfActivity(this)
        if (intent.getBooleanExtra(EXTRA_WAITING_ROOM, false)) {
            showWaitingRoom()
            return
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(toolbar(R.id.confToolbar, com.belrozo.videobox.view.ConfToolbar(this@ConfActivity)))
            addView(toolbar(R.id.confToolbarNew, com.belrozo.videobox.view.btrecycle.ConfRecycleToolbar(this@ConfActivity)))
            addView(TextView(this@ConfActivity).apply {
                id = co.valmera.app.R.id.tv_meeting_info
                text = "Meeting ${intent.getStringExtra(EXTRA_MEETING_ID)}: ${intent.getStringExtra(EXTRA_USER_NAME)}"
            })
            addView(Button(this@ConfActivity).apply {
                id = co.valmera.app.R.id.btn_leave_meeting
                text = "Leave meeting"
                setOnClickListener { finish() }
            })
            if (intent.getBooleanExtra(EXTRA_WHITEBOARD, false)) addView(com.belrozo.annotate.ZmAnnotationMgr.openWhiteboard(this@ConfActivity, this))
            // The toolbar's Reactions button shows the reaction bar; what it sends goes to the reaction manager.
            val reactions = com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionSendingPanel(this@ConfActivity).apply {
                id = us.zoom.videomeetings.R.id.zm_conf_reaction_panel
                visibility = android.view.View.GONE
                setListener(reactionListener)
            }
            addView(Button(this@ConfActivity).apply {
                id = us.zoom.videomeetings.R.id.zm_conf_reactions_button
                setText(us.zoom.videomeetings.R.string.zm_conf_reactions)
                setOnClickListener {
                    reactions.visibility = if (reactions.visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
                }
            })
            addView(reactions)
            addView(Button(this@ConfActivity).apply {
                id = us.zoom.videomeetings.R.id.zm_conf_shared_screens_button
                setText(us.zoom.videomeetings.R.string.zm_conf_shared_screens)
                setOnClickListener { com.belrozo.videobox.confapp.meeting.actionsheet.SharedScreensActionSheet.show(supportFragmentManager) }
            })
            val bottom = com.belrozo.videobox.conference.ui.container.control.scrollable.ZmScrollableMeetingBottomContainer(this@ConfActivity)
                .apply { id = us.zoom.videomeetings.R.id.zm_conf_bottom_container }
            addView(Button(this@ConfActivity).apply {
                id = us.zoom.videomeetings.R.id.zm_conf_more_button
                setText(us.zoom.videomeetings.R.string.zm_conf_more)
                setOnClickListener { bottom.updateLayoutHeight() }
            })
            addView(bottom, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
            if (intent.getBooleanExtra(EXTRA_SHARE_CAMERA, false)) addView(shareCameraWithZoom())
            if (intent.getBooleanExtra(EXTRA_VIDEO_EFFECTS, false))
                addView(videoEffects(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        if (intent.getBooleanExtra(EXTRA_WHITEBOARD, false)) {
            shareComponent = com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox(this).also {
                com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().setConfShareComponentInVideobox(it)
                it.onActivityCreate(savedInstanceState)
            }
        }
    }

    private var shareComponent: com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox? = null


    /** The camera shared, with the zoom controls the host puts over a zoomable video view. */
    private fun shareCameraWithZoom(): android.view.View {
        val camera = us.zoom.feature.video.views.ZmShareCameraView(this).apply { id = us.zoom.videomeetings.R.id.zm_conf_share_camera }
        val zoomIn = Button(this).apply { id = us.zoom.videomeetings.R.id.zm_conf_zoom_in; setText(us.zoom.videomeetings.R.string.zm_conf_zoom_in) }
        val zoomOut = Button(this).apply { id = us.zoom.videomeetings.R.id.zm_conf_zoom_out; setText(us.zoom.videomeetings.R.string.zm_conf_zoom_out) }
        val refresh = { zoomIn.isEnabled = camera.canZoomIn(); zoomOut.isEnabled = camera.canZoomOut() }
        zoomIn.setOnClickListener { camera.zoomIn(); refresh() }
        zoomOut.setOnClickListener { camera.zoomOut(); refresh() }
        refresh()
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(camera, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
            addView(LinearLayout(this@ConfActivity).apply { addView(zoomIn); addView(zoomOut) })
        }
    }

    // Meeting service: the toolbar the host's modules ask about through IZmMeetingServiceForOld.
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    private var toolbarAutoHide = true
    private val hideToolbar = Runnable { showToolbar(false, false) }
    private val ownSceneMgr = us.zoom.proguard.ConfVideoSceneMgr()

    private fun toolbar(toolbarId: Int, bar: com.belrozo.videobox.view.ConfToolbar) = bar.apply {
        id = toolbarId
        val isNew = toolbarId == R.id.confToolbarNew
        visibility = if (isNew == us.zoom.proguard.ConfLayoutUtils.isNewToolbarEnabled(this@ConfActivity)) android.view.View.VISIBLE else android.view.View.GONE
        shareButton.setOnClickListener {
            val service = us.zoom.proguard.ZmServiceLocator.getInstance().getService(us.zoom.module.api.meeting.IZmMeetingServiceForOld::class.java)
            if (us.zoom.proguard.ShareUtils.getShareViewType() == com.belrozo.videobox.share.model.ShareContentViewType.None) service?.showZmShareActionSheet(this@ConfActivity)
            else service?.stopShare()
        }
    }

    private fun currentToolbar(): com.belrozo.videobox.view.ConfToolbar? =
        findViewById(if (us.zoom.proguard.ConfLayoutUtils.isNewToolbarEnabled(this)) R.id.confToolbarNew else R.id.confToolbar)

    fun refreshToolbar() {
        findViewById<com.belrozo.videobox.view.ConfToolbar>(R.id.confToolbar)?.refreshShareButton()
        findViewById<com.belrozo.videobox.view.ConfToolbar>(R.id.confToolbarNew)?.refreshShareButton()
    }

    fun showToolbar(show: Boolean, animate: Boolean) {
        handler.removeCallbacks(hideToolbar)
        currentToolbar()?.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
    }

    fun hideToolbarDelayed(delay: Long) {
        if (!toolbarAutoHide) return
        handler.removeCallbacks(hideToolbar)
        handler.postDelayed(hideToolbar, delay)
    }

    fun hideToolbarDefaultDelayed() = hideToolbarDelayed(TOOLBAR_HIDE_DELAY)

    fun disableToolbarAutoHide() {
        toolbarAutoHide = false
        handler.removeCallbacks(hideToolbar)
    }

    fun isToolbarShowing() = currentToolbar()?.visibility == android.view.View.VISIBLE

    fun getToolbarHeight() = currentToolbar()?.takeIf { it.visibility == android.view.View.VISIBLE }?.height ?: 0

    fun getTopBarHeight() = findViewById<android.view.View>(co.valmera.app.R.id.tv_meeting_info)?.height ?: 0

    /** Moves between the classic and the new toolbar, keeping whether it shows. */
    fun switchToolbar() {
        val showing = isToolbarShowing()
        currentToolbar()?.visibility = android.view.View.GONE
        us.zoom.proguard.ConfLayoutUtils.setNewToolbarEnabled(this, !us.zoom.proguard.ConfLayoutUtils.isNewToolbarEnabled(this))
        showToolbar(showing, false)
    }

    fun getVideoSceneMgr(): us.zoom.proguard.SingleLiveEvent =
        com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().confShareComponentInVideobox?.absVideoSceneMgr ?: ownSceneMgr

    /** The camera preview above the video-effects panel, both following the effects service's data. */
    private fun videoEffects(): android.view.View {
        val effects = us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer
        val backgrounds = effects.virtualBackgroundRepository
        val filters = effects.getVideoFilterRepository()
        val avatars = effects.getAvatarManager()
        val preview = android.widget.FrameLayout(this).apply { id = us.zoom.videomeetings.R.id.zm_conf_video_preview }
        val panel = us.zoom.feature.videoeffects.ui.ZmVideoEffectsBottomView(this).apply { id = us.zoom.videomeetings.R.id.zm_conf_video_effects_panel }
        val update = {
            panel.updateState(this, us.zoom.proguard.VideoEffectsState(
                features = us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature.values().toList(),
                virtualBackgroundsChecked = backgrounds.selected != backgrounds.items[0],
                videoFiltersChecked = filters.selected != filters.items[0],
                avatarsChecked = avatars.applied != null))
        }
        val showPreview = {
            val applied = avatars.applied
            preview.removeAllViews()
            preview.addView(when {
                applied == null -> us.zoom.feature.video.views.ZmPreviewVideoView(this)
                applied.lipsync -> us.zoom.feature.video.views.ZmPreviewLipsyncAvatarView(this).apply { startRunning() }
                else -> us.zoom.feature.video.views.ZmPreview3DAvatarView(this).apply { startRunning() }
            })
        }
        backgrounds.addListener(update)
        avatars.addListener { update(); showPreview() }
        lifecycleScope.launch { filters.events.collect { update() } }
        panel.setOnSettingClickListener(object : us.zoom.feature.videoeffects.ui.ZmVideoEffectsBottomView.OnSettingClickListener {
            override fun onFeatureClick(feature: us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature) = when (feature) {
                us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> backgrounds.select(backgrounds.items[0])
                us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature.VIDEO_FILTERS -> filters.select(filters.items[0])
                us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature.AVATARS -> avatars.clear()
                else -> Unit
            }

            override fun onSettingClick() {}
        })
        showPreview()
        update()
        val density = resources.displayMetrics.density
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (120 * density).toInt()))
            addView(panel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private val reactionListener = object : com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionSendingPanel.SimpleOnSelectListener() {
        private val reactions get() = com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr.getInstance()
        override fun onRaiseHand(isRaised: Boolean) = reactions.raiseHand(isRaised)
        override fun onSelectVideoEmojiReaction(reactionType: Int, skinTone: Int, isFeedbackReaction: Boolean) =
            reactions.sendVideoReaction(reactionType, skinTone, isFeedbackReaction)
        override fun onSelectVideoEmojiReaction(code: String) = reactions.sendEmoji(code)
        override fun onMoreEmojiClick() = com.belrozo.videobox.confapp.meeting.reaction.ZmFullEmojiSheet.show(supportFragmentManager)
    }

    private var waitingView: com.belrozo.videobox.newjoinflow.waitingview.oldui.ZmOldUINewJoinFlowWaitingView? = null
    private val waitingCommands = hashSetOf(
        com.belrozo.videobox.conference.model.message.ZmConfUICmdType.CHAT_MESSAGES_RECEIVED,
        com.belrozo.videobox.conference.model.message.ZmConfUICmdType.WAITING_ROOM_DATA_CHANGED)
    private val waitingReceiver = object : us.zoom.proguard.UiCommandReceiver<ConfActivity>(this) {
        override fun <T> handleUICommand(command: us.zoom.proguard.UICommandEvent<T>): Boolean {
            val view = waitingView ?: return false
            if (command.command.type == com.belrozo.videobox.conference.model.message.ZmConfUICmdType.CHAT_MESSAGES_RECEIVED) view.updateChatCountButton()
            else view.updateData()
            return true
        }
    }

    private fun showWaitingRoom() {
        val context = us.zoom.proguard.ConfContextHolder.getInstance().confContext
        if (context.meetingItem == null) {
            context.meetingItem = com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto.newBuilder()
                .setTopic("Meeting ${intent.getStringExtra(EXTRA_MEETING_ID)}")
                .setStartTime(System.currentTimeMillis() / 1000).build()
        }
        com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().setIsWaitingRoom(true)
        val view = com.belrozo.videobox.newjoinflow.waitingview.oldui.ZmOldUINewJoinFlowWaitingView(this)
        view.id = us.zoom.videomeetings.R.id.zm_conf_waiting_view
        view.visibility = android.view.View.GONE
        setContentView(view)
        waitingView = view
        us.zoom.proguard.UICommandDispatcher.addListener(this,
            com.belrozo.videobox.conference.context.ZmUISessionType.View, waitingReceiver, waitingCommands)
        view.visibility = android.view.View.VISIBLE
    }

    override fun onDestroy() {
        handler.removeCallbacks(hideToolbar)
        com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().let { if (it.confActivity === this) it.setConfActivity(null) }
        if (waitingView != null) {
            us.zoom.proguard.UICommandDispatcher.removeListener(this,
                com.belrozo.videobox.conference.context.ZmUISessionType.View, waitingReceiver, waitingCommands, true)
            waitingView?.visibility = android.view.View.GONE
            com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().setIsWaitingRoom(false)
        }
        shareComponent?.let {
            it.onActivityDestroy()
            val mgr = com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance()
            if (mgr.confShareComponentInVideobox === it) mgr.setConfShareComponentInVideobox(null)
        }
        super.onDestroy()
    }

    companion object {
        /** Opens the meeting in its waiting room. */
        const val EXTRA_WAITING_ROOM = "waitingRoom"
        /** How long the toolbar stays after it was shown, before it hides by itself. */
        const val TOOLBAR_HIDE_DELAY = 5000L
        /** Opens the meeting with the camera preview and the video-effects panel. */
        const val EXTRA_VIDEO_EFFECTS = "videoEffects"
        /** Opens the meeting sharing the camera, with its zoom controls. */
        const val EXTRA_SHARE_CAMERA = "shareCamera"

        const val EXTRA_MEETING_ID = "meetingId"
        const val EXTRA_USER_NAME = "userName"
        const val EXTRA_USER_ID = "userId"
        /** Opens the meeting with a whiteboard shared. */
        const val EXTRA_WHITEBOARD = "whiteboard"
    }
}
