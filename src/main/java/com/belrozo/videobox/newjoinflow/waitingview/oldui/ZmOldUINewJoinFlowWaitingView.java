package com.belrozo.videobox.newjoinflow.waitingview.oldui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.view.panel.LeaveBtnAction;
import com.belrozo.videobox.view.panel.LeaveMeetingType;
import com.belrozo.videobox.view.panel.ZmLeaveCancelPanel;
import com.belrozo.videobox.view.tips.TipType;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.proguard.TipDisplayHelper;
import us.zoom.proguard.WaitingMoreTip;
import us.zoom.proguard.EventTrackingHelper;
import us.zoom.proguard.StringBuilderHelper;
import us.zoom.proguard.ActivityUtils;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.UICommandDispatcher;
import us.zoom.proguard.StringConcatHelper;
import us.zoom.proguard.UiCommandReceiver;
import us.zoom.proguard.TipManager;
import us.zoom.proguard.ConfStateUtil;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.UICommandEvent;
import us.zoom.proguard.PathDrawable;
import us.zoom.proguard.StringIntConcatHelper;
import us.zoom.proguard.LeaveCancelPanelModel;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TimeFormatUtil;
import us.zoom.proguard.TipOptions;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.JoinFlowStateListener;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.slide.ZmSlidingPanel;
import us.zoom.uicommon.widget.view.ZMCommonTextView;
import us.zoom.videomeetings.R;

/* 新版入会流程 -- 待会议室 */
public class ZmOldUINewJoinFlowWaitingView extends LinearLayout implements View.OnClickListener,
        View.OnTouchListener, JoinFlowStateListener {

    private static final String TAG = "ZmOldUINewJoinFlowWaitingView";

    /**
     * 等候室中是否收到过聊天消息
     */
    private static boolean receivedMsgInWaitingRoom = false;

    // 入会view类型
    private static final int TYPE_DEFAULT = 0; // 默认类型
    private static final int TYPE_SIMPLE = 1; // 简单类型
    private static final int TYPE_VIDEO = 2; // 视频类型


    // 预览所在的滑动面板
    private ZmSlidingPanel slidingPanel;
    // 未读消息数
     private ZMCommonTextView chatCountView;
    // 主持人登录按钮
    private ZMCommonTextView hostSignButton;
    // 更多按钮面板
    private View moreViewPanel;
    // 更多按钮
    private AppCompatImageView moreButton;
    // 中间面板
    private View centerView;
    // 状态栏
    private View statusView;
    private ZmJoinFlowVideoView videoView;
    private View defaultView;
    private View logoView;
    // leaveview
    private ImageView leaveButton;
    private ZmLeaveCancelPanel leaveCancelPanel;

    // waitingTxT
    private ZMCommonTextView waitingTextView;
    // timetxt
    private ZMCommonTextView meetingTimeView;
    // meetingTxt
    private ZMCommonTextView topicView;
    // preview
    private ZmJoinFlowSmartPreview smartPreview;

    private CommandHandler commandHandler;

    private int waitingRoomType = TYPE_DEFAULT;

    // 是否为主持人入会前（JBH）的等待页面
    private boolean isJbhView = false;
    private static final HashSet<ZmConfUICmdType> uiCommandTypes = new HashSet<>();

    // 初始化需要注册的消息
    static {
        uiCommandTypes.add(ZmConfUICmdType.JB_ON_CONNECTING_MMR);
    }

    public static class CommandHandler extends UiCommandReceiver<ZmOldUINewJoinFlowWaitingView> {

        public CommandHandler(ZmOldUINewJoinFlowWaitingView owner) {
            super(owner);
        }

        @Override
        public <T> boolean handleUICommand(UICommandEvent<T> command) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", command.toString());
            WeakReference<ZmOldUINewJoinFlowWaitingView> mRef = this.mRef;
            if (mRef == null) {
                return false;
            }
            ZmOldUINewJoinFlowWaitingView owner = mRef.get();
            if (owner == null) {
                return false;
            }
            ZmConfUICmdType cmd = command.getCommand().getType();
            command.getData();

            if (cmd == ZmConfUICmdType.JB_ON_CONNECTING_MMR) {
                ZmOldUINewJoinFlowWaitingView.refreshView(owner);
            }
            return false;
        }
    }

    /**
     * 刷新页面
     */
    public static void refreshView(ZmOldUINewJoinFlowWaitingView view) {
        view.refreshIfNotJbh();
    }

    /**
     * 设置是否为主持人入会前（JBH）的等待页面，并刷新数据
     */
    public void setJbhView(boolean joinBeforeHostView) {
        this.isJbhView = joinBeforeHostView;
        updateData();
    }


    public ZmOldUINewJoinFlowWaitingView(Context context) {
        super(context);
        initViews(context);
    }

    public ZmOldUINewJoinFlowWaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化页面
     */
    private void initViews(Context ctx) {
        inflate(getContext(), R.layout.zm_new_waiting_join_view, this);
        // 离开按钮
        leaveButton = (ImageView) findViewById(R.id.btnLeave);
        // 更多面板
        moreViewPanel = findViewById(R.id.moreViewPanel);
        // 更多按钮
        moreButton = (AppCompatImageView)findViewById(R.id.btnNjfMore);
        // chatcount
        chatCountView = (ZMCommonTextView) findViewById(R.id.txtChatCount);
        // leaveView
        leaveCancelPanel = (ZmLeaveCancelPanel)findViewById(R.id.zmWaitRoomLeaveCancelPanel);
        // 中间面板
        centerView = findViewById(R.id.panelCenterView);
        // 状态栏
        statusView = findViewById(R.id.statusTxt);
        // 视频布局
        videoView = (ZmJoinFlowVideoView) findViewById(R.id.jfvideoView);
        // 默认的图片和文字
        defaultView = findViewById(R.id.joinflowDefault);
        logoView = findViewById(R.id.joinflowLogo);

        slidingPanel = (ZmSlidingPanel) findViewById(R.id.sliding_panel);
        if (slidingPanel != null) {
            smartPreview = new ZmJoinFlowSmartPreview(ctx);
            smartPreview.setContentDescription(ctx.getString(R.string.zm_title_video_preview_95788));
            // 设置插入的view，preview
            slidingPanel.addPanelView(smartPreview,
                    DensityUtil.getDisplayWidth(ctx),
                    DensityUtil.getDisplayHeight(ctx));
        }

        // topicView
        topicView = (ZMCommonTextView) findViewById(R.id.txtMeetingToipc);
        // 会议时间
        meetingTimeView = (ZMCommonTextView) findViewById(R.id.meetingTime);
        // 等待文案
        waitingTextView = (ZMCommonTextView) findViewById(R.id.txtWaiting);

        hostSignButton = (ZMCommonTextView) findViewById(R.id.btnHostSign);

        if (leaveButton != null) {
            leaveButton.setOnClickListener(this);
        }
        if (hostSignButton != null) {
            hostSignButton.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (leaveCancelPanel != null) {
            leaveCancelPanel.setOnClickListener(this);
        }
        // 触摸时关闭更多提示
        setOnTouchListener(this);
        // JBH 滚动区域的touch事件
        findViewById(R.id.jbhScroolView).setOnTouchListener(this);
        updateData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 视频展示逻辑
     */
    private void updateVideoLayout(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(TAG, "updateVideoLayout ");
        if (waitingRoomSplashData == null) {
            ZMLog.d(TAG, "updateVideoLayout waitingRoomSplashData==null ");
            return;
        }
        ZMLog.d(TAG,
                LogMessageBuilder.create("waitingRoomSplashData== ")
                        .append(waitingRoomSplashData.toString())
                        .toString());
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        if (defaultView != null) {
            defaultView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        if (isInEditMode()) {
            return;
        }
        ZMLog.d(TAG, "updateVideoLayout= ");
        videoView.updateWaitingByPlayVideo(waitingRoomSplashData);

        if (centerView != null) {
            centerView.setBackgroundResource(R.drawable.zm_njf_video_default_bg);
            centerView.setClipToOutline(true);
        }
    }

    /**
     * 刷新页面信息
     */
    private void refreshIfNotJbh() {
         if (isJbhView) {
            return;
        }
        updatePreviewAndInfo();
    }

    private void applyOrientation(int orientation) {
        this.orientation = orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            toPortraitLayout();
        } else {
            toLandscapeLayout();
        }
    }

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 切换到宽屏
     */
    private void toLandscapeLayout() {
        ZMLog.d(TAG, "toLandScapeLayout: ");

        ConstraintLayout panelDescription = (ConstraintLayout) findViewById(
                R.id.panelDescriptionView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(panelDescription);

        // move center panel to the left, and status panel as the right part
        // 边的取值：3 TOP，4 BOTTOM，6 START，7 END
        constraintSet.clear(R.id.panelCenterView);
        constraintSet.connect(R.id.panelCenterView, 6,
                R.id.panelDescriptionView, 6, 0);
        constraintSet.connect(R.id.panelCenterView, 7,
                R.id.statusTxt, 6, 0);
        constraintSet.connect(R.id.panelCenterView, 3,
                R.id.panelDescriptionView, 3, 0);
        constraintSet.connect(R.id.panelCenterView, 4,
                R.id.panelDescriptionView, 4, DensityUtil.dip2px(
                        16.0f));

        constraintSet.clear(R.id.statusTxt);
        constraintSet.connect(R.id.statusTxt, 6,
                R.id.panelCenterView, 7, 0);
        constraintSet.connect(R.id.statusTxt, 7,
                R.id.panelDescriptionView, 7, 0);
        constraintSet.connect(R.id.statusTxt, 3,
                R.id.panelDescriptionView, 3, 0);
        constraintSet.connect(R.id.statusTxt, 4,
                R.id.panelDescriptionView, 4,
                0);

        // 控制组件的比例及页面权重
        constraintSet.setVerticalWeight(R.id.panelCenterView, 1);
        constraintSet.setHorizontalWeight(R.id.panelCenterView, 0.7f);

        constraintSet.applyTo(panelDescription);
    }

    /**
     * 切换到竖屏
     */
    private void toPortraitLayout() {
        ZMLog.d(TAG, "toPortraitLayout: ");

        ConstraintLayout panelDescription = (ConstraintLayout) findViewById(
                R.id.panelDescriptionView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(panelDescription);

        // 控制组件的坐标
        constraintSet.clear(R.id.panelCenterView);
        constraintSet.connect(R.id.panelCenterView, 6,
                R.id.panelDescriptionView, 6, 0);
        constraintSet.connect(R.id.panelCenterView, 7,
                R.id.panelDescriptionView, 7, 0);
        constraintSet.connect(R.id.panelCenterView, 3,
                R.id.panelDescriptionView, 3, 0);
        constraintSet.connect(R.id.panelCenterView, 4,
                R.id.statusTxt, 3, 0);

        constraintSet.clear(R.id.statusTxt);
        constraintSet.connect(R.id.statusTxt, 6,
                R.id.panelDescriptionView, 6, 0);
        constraintSet.connect(R.id.statusTxt, 7,
                R.id.panelDescriptionView, 7, 0);
        constraintSet.connect(R.id.statusTxt, 3,
                R.id.panelCenterView, 4, 0);
        constraintSet.connect(R.id.statusTxt, 4,
                R.id.panelDescriptionView, 4, 0);

        constraintSet.setVerticalWeight(R.id.panelCenterView, (float) 0.7);
        constraintSet.setHorizontalWeight(R.id.panelCenterView, 1);
        constraintSet.applyTo(panelDescription);
    }

    /**
     * 展示会议信息
     */
    private void updateMeetingInfo() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext == null) {
             return;
        }
        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return;
        }
        ZMLog.d(TAG,
                LogMessageBuilder.create("updateMeetingInfo meetinginfo==")
                        .append(meetingInfo.toString())
                        .toString());

        if (topicView != null) {
            topicView.setText(meetingInfo.getTopic());
        }
        if (meetingTimeView != null) {
            if (confContext.is3rdNotSetScheduleTime()) {
                meetingTimeView.setVisibility(GONE);
            } else {
                meetingTimeView.setVisibility(VISIBLE);
                if (meetingInfo.getType()
                        == MeetingInfoProtos.MeetingInfoProto.MeetingType.REPEAT) {
                    if (meetingInfo.getExtendMeetingType() == 1) {
                        meetingTimeView.setVisibility(GONE);
                    } else {
                        meetingTimeView.setText(R.string.zm_lbl_time_recurring);
                    }
                } else {
                    StringBuilder sbDate = new StringBuilder();
                    String txtTime = StringBuilderHelper.appendResString(getContext(),
                                    R.string.zm_lbl_notification_scheduled_19898, sbDate, ": ")
                            .append(TimeFormatUtil.formatDate(
                                    getContext(),
                                    meetingInfo.getStartTime() * 1000L))
                            .append(" ")
                            .append(TimeFormatUtil.formatTime(
                                    getContext(),
                                    meetingInfo.getStartTime() * 1000L,
                                    false))
                            .toString();
                    ZMLog.d(TAG,
                            StringConcatHelper.concat("updateMeetingInfo txtTime==", txtTime));
                    meetingTimeView.setText(txtTime);
                }
            }
        }
        updateMoreButton(null);

        if (waitingTextView != null) {
            if (confContext.isWebinar()) {
                if (ConfStateUtil.isWebinarWaiting()) {
                    waitingTextView.setText(
                            R.string.zm_msg_waiting_webinear_start);
                } else {
                    if (meetingInfo.getProgressingMeetingCount() > 0) {
                        waitingTextView.setText(
                                R.string.zm_msg_waiting_for_has_in_meeting);
                    } else {
                        waitingTextView.setText(
                                R.string.zm_msg_waiting_for_scheduler);
                    }
                }
            } else if (isJbhView) {
                waitingTextView.setText(
                        R.string.zm_msg_waiting_host_start_meeting_375907);
            } else {
                IDefaultConfStatus confStatus =
                        ConfContextHolder.getInstance().getConfStatus();
                if (confStatus != null && confStatus.isNonHostLocked()) {
                    waitingTextView.setText(R.string.zm_msg_host_lot_connection_159719);
                } else {
                    if (confContext
                            .supportPutUserinWaitingListUponEntryFeature()) {
                        if (ConfContextHolder.getInstance().getConfInst().isPutInWRByManual()) {
                            waitingTextView.setText(
                                    R.string.zm_msg_waiting_meeting_nitification_unmanual_375907);
                        } else {
                            waitingTextView.setText(
                                    R.string.zm_msg_waiting_meeting_nitification_manual_375907);
                        }
                    } else {
                        waitingTextView.setText(R.string.zm_msg_you_are_in_silent_mode);
                    }
                }
            }

            updateChatCountButton();
        }

        if (hostSignButton != null) {
            if (isJbhView && !ConfStateUtil.isWebinarWaiting()
                    && !VideoBoxApplication.getInstance()
                        .isSDKMode() && !confContext.isLoginUser()) {
                hostSignButton.setVisibility(VISIBLE);
            } else {
                hostSignButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 刷新信息
     */
    private void updatePreviewAndInfo() {
        if (isInEditMode()) {
            return;
        }
        updateMeetingInfo();
        if (smartPreview != null) {
            smartPreview.setVisibility(View.VISIBLE);
            smartPreview.updateJbhState(isJbhView);
        }
    }

    @Override
    public void onStateChanged(boolean isPrivate) {
    }

    /**
     * 更新未读消息数及更多按钮
     */
    public void updateChatCountButton() {
        if (chatCountView == null) {
            return;
        }
        if (isJbhView) {
            return;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext != null && confContext.isChatOff()) {
            return;
        }
        // 生成要展示的消息
        String moreViewDescription = getResources().getString(R.string.zm_accessibility_button_99142
                , getResources().getString(R.string.zm_accessibility_more_action_223187));
        int[] chatMsgArray =
                ConfContextHolder.getInstance().getConfInst().getUnreadChatMessageIndexes();
        if (chatMsgArray != null) {
            int chatMsgLength = chatMsgArray.length;
            if (chatMsgLength > 0) {
                receivedMsgInWaitingRoom = true;
                chatCountView.setVisibility(View.VISIBLE);
                chatCountView.setText(String.valueOf(chatMsgLength));

                // 数字展示数目
                moreViewDescription = getResources().getQuantityString(
                        R.plurals.zm_accessibility_waiting_room_unread_message_button_46304,
                        chatMsgLength, String.valueOf(chatMsgLength));
            } else if (chatCountView != null) {
                chatCountView.setText("");
                chatCountView.setVisibility(View.GONE);
            }
        }
        updateMoreButton(moreViewDescription);
    }

    /**
     * 更新更多按钮，及权限
     */
    private void updateMoreButton(String description) {
        if (moreViewPanel == null) {
            return;
        }

        FragmentActivity activity = ActivityUtils.getFragmentActivity(this);
        if (activity == null) {
            return;
        }

        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        if (!confContext.isReportIssueEnabled()
                && !receivedMsgInWaitingRoom) {
            moreViewPanel.setVisibility(View.GONE);
        } else {
            moreViewPanel.setVisibility(View.VISIBLE);
            if (StringUtils.isEmptyOrNull(description)) {
                description = getResources().getString(
                        R.string.zm_accessibility_button_99142,
                        getResources().getString(R.string.zm_accessibility_more_action_223187));

                moreViewPanel.setContentDescription(description);
            } else {
                moreViewPanel.setContentDescription(description);
            }

            if (receivedMsgInWaitingRoom) {
                String chatCount = "";
                if (chatCountView != null) {
                    chatCount = chatCountView.getText().toString();
                }
                String strUnreadTip = "";
                if (StringUtils.isEmptyOrNull(chatCount)) {
                    strUnreadTip = getResources().getString(R.string.zm_btn_chat_109011);
                } else {
                    strUnreadTip = getResources().getString(R.string.zm_lbl_unread_message_147675,
                            Integer.parseInt(chatCount));
                }
                if (TipManager.isTipShown(TipType.TIP_WAITING_MORE.name())) {
                    WaitingMoreTip.updateUnreadTip(activity.getSupportFragmentManager(),
                            strUnreadTip);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);

        if (oldVisibility == visibility) {
            // 如果一致不做更新
            ZMLog.d(TAG, StringIntConcatHelper.concat("setViewVisibility oldVisibility==", oldVisibility,
                    " visibility==", visibility));
            return;
        }

        ZMLog.d(TAG,
                LogMessageBuilder.create("setViewVisibility jbh==")
                        .append(isJbhView)
                        .append(" visibility==")
                        .append(visibility)
                        .toString());
        if (visibility == VISIBLE) {
            registerCommandHandler();
        } else {
            if (commandHandler != null) {
                UICommandDispatcher.removeListener(this, ZmUISessionType.View,
                        commandHandler, uiCommandTypes, true);
            }

            if (smartPreview != null) {
                smartPreview.onDetachedFromWindow();
                smartPreview.release();
                smartPreview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 注册 UI 命令监听并刷新页面
     */
    private void registerCommandHandler() {
        if (commandHandler == null) {
            commandHandler = new CommandHandler(this);
        } else {
            commandHandler.setTarget(this);
        }
        if (commandHandler != null) {
            UICommandDispatcher.addListener(this, ZmUISessionType.View,
                    commandHandler, uiCommandTypes);
        }
        if (smartPreview != null) {
            smartPreview.onAttachedToWindow();
        }
        updateData();

        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        orientation = ctx.getResources().getConfiguration().orientation;
        applyOrientation(orientation);
    }

    /**
     * 刷新页面
     */
    public void updateData() {
        ZMLog.d(TAG, "updateData ()");
        if (isInEditMode() || getVisibility() == View.GONE) {
            ZMLog.d(TAG,
                    LogMessageBuilder.create("updateData () getVisibility()==")
                            .append(getVisibility())
                            .toString());
            return;
        }
        ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData =
                ConfContextHolder.getInstance().getConfInst().getWaitingRoomSplashData();
        waitingRoomType = computeWaitingRoomType(waitingRoomSplashData);
        ZMLog.d(TAG,
                LogMessageBuilder.create("mWaitingRoomType == ")
                        .append(waitingRoomType).toString());
        if (waitingRoomType == TYPE_VIDEO) {
            updateVideoLayout(waitingRoomSplashData);
        } else if (waitingRoomType == TYPE_SIMPLE) {
            updateSimpleLayout(waitingRoomSplashData);
        }
        else{
            updateDefaultLayout(waitingRoomSplashData);
        }

        updatePreviewAndInfo();
    }

    public void updateWaitingRoomCountDown() {
        ZMLog.d(TAG, LogMessageBuilder.create("updateWaitingRoomCountDown isJBHView== ").append(isJbhView).toString());
        if (!isJbhView) {
            if (waitingTextView != null) {
                waitingTextView
                        .setText(R.string.zm_msg_njf_waiting_countdown_silent_mode_463437);
            }
        }

    }

    private void updateSimpleLayout(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(TAG, "updateSimpleType ");
        if (waitingRoomSplashData == null) {
            ZMLog.d(TAG, "updateLogoLayout waitingRoomSplashData==null ");
            return;
        }
        ZMLog.d(TAG,
                LogMessageBuilder.create("waitingRoomSplashData== ")
                        .append(waitingRoomSplashData.toString())
                        .toString());
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }
        if (defaultView != null) {
            defaultView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }

        boolean isDefaultBackground = true;
        ZMCommonTextView txLogoTitle = (ZMCommonTextView) logoView
                .findViewById(R.id.txLogoTitle);
        if (txLogoTitle != null) {
            String meetingTitle = waitingRoomSplashData.getTitle();
            ZMLog.d(TAG,
                    StringConcatHelper.concat("updateLogoLayout meetingTitle== ", meetingTitle));

            if (!StringUtils.isEmptyOrNull(meetingTitle)) {
                txLogoTitle.setVisibility(View.VISIBLE);
                txLogoTitle.setText(StringUtils.safeString(meetingTitle));
                isDefaultBackground = false;
            } else {
                txLogoTitle.setVisibility(View.GONE);
            }
        }

        ZMCommonTextView meetingDesView = (ZMCommonTextView) logoView
                .findViewById(R.id.txLogoDes);
        if (meetingDesView != null) {
            String description =
                    waitingRoomSplashData.getDescription();
            ZMLog.d(TAG,
                    StringConcatHelper.concat("updateLogoLayout description== ", description));
            if (!StringUtils.isEmptyOrNull(description)) {
                meetingDesView.setVisibility(View.VISIBLE);
                meetingDesView.setText(description);
                isDefaultBackground = false;
            } else {
                meetingDesView.setVisibility(View.GONE);
            }
            meetingDesView.setMovementMethod(new ScrollingMovementMethod());
        }

        AppCompatImageView imgLogo = (AppCompatImageView) logoView.findViewById(
                R.id.imgLogo);
        if (imgLogo != null) {
            String imagePath = waitingRoomSplashData.getLogoPath();
            ZMLog.d(TAG, StringConcatHelper.concat("updateLogoLayout imagePath== ", imagePath));
            if (!StringUtils.isEmptyOrNull(imagePath)) {
                PathDrawable drawable = new PathDrawable(imagePath);
                if (drawable.isLoaded()) {
                    imgLogo.setVisibility(View.VISIBLE);
                    imgLogo.setImageDrawable(drawable);
                    isDefaultBackground = false;
                }
            } else {
                imgLogo.setVisibility(View.GONE);
            }
        }
        showDefaultBackground(isDefaultBackground);

    }

    private void updateDefaultLayout(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(TAG, "updateDefaultType ");
        if (waitingRoomSplashData == null) {
            ZMLog.d(TAG, "waitingRoomSplashData== null");
            return;
        }
        ZMLog.d(TAG,
                LogMessageBuilder.create("waitingRoomSplashData== ")
                        .append(waitingRoomSplashData.toString())
                        .toString());
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (defaultView != null) {
            defaultView.setVisibility(View.VISIBLE);
        }
        if (isInEditMode()) {
            return;
        }
        boolean isDefaultBackground = true;
        TextView txDefaultTitle = (TextView) defaultView
                .findViewById(R.id.txDefaultTitle);
        if (txDefaultTitle != null) {
            String meetingTitle =
                    waitingRoomSplashData.getTitle();
            ZMLog.d(TAG,
                    StringConcatHelper.concat("updateDefaultLayout title== ", meetingTitle));
            if (!StringUtils.isEmptyOrNull(meetingTitle)) {
                txDefaultTitle.setVisibility(View.VISIBLE);
                txDefaultTitle.setText(meetingTitle);
                isDefaultBackground = false;
            } else {
                txDefaultTitle.setVisibility(View.GONE);
            }
        }

        AppCompatImageView imDefault = (AppCompatImageView) defaultView
                .findViewById(R.id.imDefault);
        if (imDefault != null) {
            String imagePath =
                    waitingRoomSplashData.getDefaultImagePath();
            ZMLog.d(TAG,
                    StringConcatHelper.concat("updateDefaultType imagePath==", imagePath));
            if (!StringUtils.isEmptyOrNull(imagePath)) {
                PathDrawable drawable = new PathDrawable(imagePath);
                if (drawable.isLoaded()) {
                    imDefault.setVisibility(View.VISIBLE);
                    imDefault.setImageDrawable(drawable);
                    isDefaultBackground = false;
                }
            } else {
                imDefault.setVisibility(View.GONE);
            }
        }

        showDefaultBackground(isDefaultBackground);
    }

    private void showDefaultBackground(boolean isShow) {
        if (centerView == null) {
            return;
        }
        centerView.setBackgroundResource(R.drawable.zm_njf_default_default_bg);
        centerView.setClipToOutline(true);
    }

    /**
     * 计算展示的 是默认 video或者 simple
     */
    private int computeWaitingRoomType(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        if (waitingRoomSplashData == null) {
            return TYPE_DEFAULT;
        }

        if (waitingRoomSplashData.getLayout() == 0) {
            return TYPE_DEFAULT;
        }

        if (waitingRoomSplashData.getVideoDownloadStatus() != 0) {
            return TYPE_VIDEO;
        }

        String logoPath = waitingRoomSplashData.getLogoPath();
        if (!StringUtils.isEmptyOrNull(logoPath)) {
            return TYPE_SIMPLE;
        }

        String description =
                waitingRoomSplashData.getDescription();
        if (!StringUtils.isEmptyOrNull(description)) {
            return TYPE_SIMPLE;
        }

        return TYPE_DEFAULT;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FragmentActivity activity = ActivityUtils.getFragmentActivity(this);
        if (activity == null) {
            return false;
        }
        if (TipManager.isTipShown(TipType.TIP_WAITING_MORE.name())) {
            WaitingMoreTip.dismiss(activity.getSupportFragmentManager());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        ZMLog.d(TAG, "onClick state to ");
        int id = v.getId();
        if (id == R.id.btnLeave) {
            onClickLeave();
        } else if (id == R.id.btnNjfMore) {
            onClickMore();
        } else if (id == R.id.btnHostSign) {
            onClickHostSign();
        }
    }

    /**
     * 屏幕变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ZMLog.d(TAG, "onConfigurationChanged: ");
        if (newConfig.orientation != orientation){
            applyOrientation(newConfig.orientation);
        }
    }

    /**
     * 点击离开按钮
     *
     */
    private void onClickLeave() {
        if (leaveCancelPanel == null) {
            return;
        }
        EventTrackingHelper.trackEvent(122, 109);
        boolean isShowPopupWhenLeave = PreferenceUtil.readBooleanValue(
                "ask_leave_enabled", true);

        if (isShowPopupWhenLeave || ConfStateUtil.isLeavePromptForced()) {
            LeaveMeetingType meetingLeaveType = LeaveMeetingType.NORMAL_MEETING_LEAVE;
            LeaveCancelPanelModel leaveCancelPanelModel = new LeaveCancelPanelModel(meetingLeaveType);
            leaveCancelPanel.show(leaveCancelPanelModel);
            return;
        }
        ZmAssignHostMgr.getInstance()
                .leaveMeetingWithBtnAction((ZMActivity) getContext(),
                        LeaveBtnAction.BO_LEAVE_MEETING_BTN);
    }



    /**
     * 点击更多按钮
     *
     */
    private void onClickMore() {
        FragmentActivity activity = ActivityUtils.getFragmentActivity(this);
        if (activity == null) {
            return;
        }

        if (TipManager.isTipShown(TipType.TIP_WAITING_MORE.name())) {
            ZMLog.d(TAG, "onClickMore ZmWaitingViewMoreTip.isTipShown");
            WaitingMoreTip.dismiss(activity.getSupportFragmentManager());
            return;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        // 没收到消息且不能报告问题时，不处理点击事件
        if (!receivedMsgInWaitingRoom
                && !confContext.isReportIssueEnabled()) {
            ZMLog.d(TAG,
                    LogMessageBuilder.create("onClickMore receivedMsgInWaitingRoom==")
                            .append(receivedMsgInWaitingRoom)
                            .append(" confContext.isReportIssueEnabled()==")
                            .append(confContext.isReportIssueEnabled())
                            .toString());
            return;
        }
        String chatCount = "";
        if (chatCountView != null) {
            chatCount = chatCountView.getText().toString();
        }
        ZMLog.d(TAG,
                StringConcatHelper.concat("onClickMore chatCount==", chatCount));
        String strUnreadTip = "";
        if (StringUtils.isEmptyOrNull(chatCount)) {
            strUnreadTip = getResources().getString(R.string.zm_btn_chat_109011);
        } else {
            strUnreadTip = getResources().getString(R.string.zm_lbl_unread_message_147675,
                    Integer.parseInt(chatCount));
        }

        TipOptions option = new TipOptions.Builder(
                TipType.TIP_WAITING_MORE.name(), 0L)
                .setAnchorId(R.id.moreViewPanel)
                .setMessage(receivedMsgInWaitingRoom ? strUnreadTip
                        : "").build();
        TipDisplayHelper.showTip(activity.getSupportFragmentManager(),
                TipType.TIP_WAITING_MORE.name(),
                option, -1);
    }

    /**
     * 点击主持人登录按钮
     */
    private void onClickHostSign() {
        ConfContextHolder.getInstance().getConfInst().notifyPTStartLogin(
                "Login to start meeting");
        ((ZMActivity) getContext()).finish();
    }
}
