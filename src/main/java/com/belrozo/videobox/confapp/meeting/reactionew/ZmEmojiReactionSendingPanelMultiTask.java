/*
 * Builds a reaction panel view that inflates its own layout and turns taps on emoji buttons,
 * feedback backgrounds, the raise-hand background and the more button into calls on an
 * OnSelectListener. init reads the usage attribute first, then finds and wires the child views,
 * then runs refreshSkintone, refreshBtnVisibility and updateCurrentStatus so icons, shown sections
 * and the selected feedback match the current user from the start. selectedId is the one piece of
 * shared state: onClick and updateCurrentStatus write it, and refreshBtnState renders it as the
 * selected background and the raise or lower hand label. Nothing in this class listens for meeting
 * changes, so its public refresh methods must be called again when skin tone, meeting settings or
 * the user's feedback change.
 */
package com.belrozo.videobox.confapp.meeting.reactionew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.util.SkinToneUtil;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.EventTrackingHelper;
import us.zoom.proguard.ConfUserProvider;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.proguard.ConfHandUtil;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.ReactionLogHelper;
import us.zoom.proguard.ConfPanelUtil;
import us.zoom.proguard.ConfUserUtil;
import us.zoom.proguard.ConfEmojiUtil;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ReactionViewUtil;
import us.zoom.videomeetings.R;

/**
 * One panel class serves four layouts chosen by mUsage; all branching on that value sits in
 * refreshBtnVisibility and onVisibilityChanged.
 */
public class ZmEmojiReactionSendingPanelMultiTask extends LinearLayout
        implements View.OnClickListener {

    private static final String TAG = "ZmEmojiReactionSendingPanelMultiTask";

    /**
     * Values of the zm_usage attribute. USAGE_MORE is also the default when the attribute or the
     * whole attribute set is absent, and any other number matches no branch in
     * refreshBtnVisibility, so the sections keep their inflated visibility.
     */
    public static final int USAGE_MORE = 0;
    public static final int USAGE_TOOLBAR = 1;
    public static final int USAGE_TOOLBAR_NEW = 2;
    public static final int USAGE_TOOLBAR_NEW_FRAGMENT = 3;

    // 举手按钮的图标尺寸
    private static final int RAISE_HAND_DRAWABLE_SIZE_DP = 20;

    /**
     * emojis and emojis2 are groups that refreshBtnVisibility shows or hides as whole units, never
     * button by button.
     */
    private View emojis;
    private View emojis2;
    private ImageView mBtnHeart;
    private ImageView mBtnJoy;
    private ImageView mBtnOpenMouth;
    private ImageView mBtnTada;
    private ImageView mBtnClap;

    private ImageView mBtnThumbup;

    /**
     * mBtnFoldedHands and the six buttons after it send an emoji string rather than a numeric
     * type; refreshBtnVisibility hides or shows mBtnFoldedHandsParent, not the button itself.
     */
    private ImageView mBtnFoldedHands;
    private FrameLayout mBtnFoldedHandsParent;
    private ImageView mBtnLoudlyCryingFace;
    private ImageView mBtnWavingHand;
    private ImageView mBtnFaceWithOpenMouth;
    private ImageView mBtnBeamSmileEye;
    private ImageView mBtnSmileSunGlass;
    private ImageView mBtnSmileWithHalo;

    private ImageView mBtnMore;
    private View mMoreArea;
    /**
     * Null until setListener is called; while null, onClick returns at once, so no reaction is
     * sent and selectedId does not move.
     */
    private OnSelectListener mListener;

    /**
     * Label whose text and left icon switch between raise and lower hand; its clicks are not
     * wired, taps go through raiseHandBg instead.
     */
    private TextView mBtnRaiseHand;
    /**
     * These backgrounds, together with coffeeBg, are the click targets for the toggles;
     * refreshBtnState marks at most one of them selected because selectedId holds a single id.
     */
    private View yesBg;
    private View noBg;
    private View slowerBg;
    private View fasterBg;
    private View raiseHandBg;

    private View coffeeBg;
    
    // 标识按钮的usage，便于在toolbar中使用不同的逻辑
    private int mUsage = USAGE_MORE;

    // 记录当前哪一个 id 在选中状态
    private int selectedId = -1;

    /**
     * Shown only when usage is not USAGE_TOOLBAR, the emoji panel is enabled, the meeting is not a
     * webinar and NVF video reactions are enabled; every other handled case hides it.
     */
    private View feedBacks;

    /**
     * Visible exactly when isAudible returned true during the last refreshBtnVisibility call.
     */
    private AppCompatImageView mAudioIconForClap;

    /**
     * Changed only through setMoreAreaVisibility, together with mMoreArea.
     */
    private View emojisParent;

    /**
     * With no attribute set, mUsage stays USAGE_MORE.
     */
    public ZmEmojiReactionSendingPanelMultiTask(Context context) {
        super(context);
        init(context, null);
    }

    public ZmEmojiReactionSendingPanelMultiTask(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZmEmojiReactionSendingPanelMultiTask(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Order matters here: inflate must come before any findViewById, and mUsage must be read
     * before refreshBtnVisibility branches on it.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.zm_emoji_reaction_sending_panel_multi_task, this);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.ZmEmojiReactionSendingPanel);
            mUsage = array.getInt(R.styleable.ZmEmojiReactionSendingPanel_zm_usage, USAGE_MORE);
            // The TypedArray has to be recycled once the usage value is read.
            array.recycle();
        }

        emojis = findViewById(R.id.emojis);
        emojis2 = findViewById(R.id.emojis2);
        emojisParent = findViewById(R.id.emojis_parent);

        mBtnHeart = findViewById(R.id.btnHeart);
        mBtnJoy = findViewById(R.id.btnJoy);
        mBtnOpenMouth = findViewById(R.id.btnOpenMouth);
        mBtnTada = findViewById(R.id.btnTada);
        mBtnClap = findViewById(R.id.btnClap);
        mBtnThumbup = findViewById(R.id.btnThumbup);
        mBtnMore = findViewById(R.id.btnMoreEmojis);
        mMoreArea = findViewById(R.id.moreArea);

        mAudioIconForClap = findViewById(R.id.audioIconForClap);

        feedBacks = findViewById(R.id.feedbacks);
        mBtnFoldedHandsParent = findViewById(R.id.btnFoldedHandsParent);
        mBtnFoldedHands = findViewById(R.id.btnFoldedHands);
        mBtnLoudlyCryingFace = findViewById(R.id.btnLoudlyCryingFace);
        mBtnWavingHand = findViewById(R.id.btnWavingHand);
        mBtnFaceWithOpenMouth = findViewById(R.id.btnFaceWithOpenMouth);
        mBtnBeamSmileEye = findViewById(R.id.btnBeamSmileEye);
        mBtnSmileSunGlass = findViewById(R.id.btnSmileWithSunglass);
        mBtnSmileWithHalo = findViewById(R.id.btnSmileWithHalo);
        // All seven string emoji buttons share this class as listener; onClick tells them apart by
        // view id.
        mBtnFoldedHands.setOnClickListener(this);
        mBtnLoudlyCryingFace.setOnClickListener(this);
        mBtnWavingHand.setOnClickListener(this);
        mBtnFaceWithOpenMouth.setOnClickListener(this);
        mBtnBeamSmileEye.setOnClickListener(this);
        mBtnSmileSunGlass.setOnClickListener(this);
        mBtnSmileWithHalo.setOnClickListener(this);

        mBtnRaiseHand = findViewById(R.id.btnRaiseHand);

        yesBg = findViewById(R.id.yesBg);
        noBg = findViewById(R.id.noBg);
        slowerBg = findViewById(R.id.slowerBg);
        fasterBg = findViewById(R.id.fasterBg);
        raiseHandBg = findViewById(R.id.raiseHandBg);
        coffeeBg = findViewById(R.id.coffeeBg);

        mBtnHeart.setOnClickListener(this);
        mBtnJoy.setOnClickListener(this);
        mBtnOpenMouth.setOnClickListener(this);
        mBtnTada.setOnClickListener(this);
        mBtnClap.setOnClickListener(this);
        mBtnThumbup.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        // Toggle clicks are wired on the background views, so onClick matches ids like yesBg while
        // selectedId stores the inner ids like btnYes.
        yesBg.setOnClickListener(this);
        noBg.setOnClickListener(this);
        slowerBg.setOnClickListener(this);
        fasterBg.setOnClickListener(this);
        raiseHandBg.setOnClickListener(this);
        coffeeBg.setOnClickListener(this);

        // Each label is wrapped in the shared accessibility button template; raiseHandBg's
        // description is rewritten later by refreshBtnState once hand state is known.
        if (getResources() != null) {
            yesBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_yes_12050)));

            noBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_no_12050)));

            slowerBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_slow_234726)));

            fasterBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_fast_234726)));

            raiseHandBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_raise_hand)));

            coffeeBg.setContentDescription(getResources().getString(
                    R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_coffee_283801)));
        }

        // refreshSkintone sets icons, refreshBtnVisibility picks sections for mUsage, and
        // updateCurrentStatus loads selectedId from the user and finishes with refreshBtnState.
        refreshSkintone();
        refreshBtnVisibility();
        updateCurrentStatus();
    }

    /**
     * Returns true only when four checks pass in order: a conference context exists, audible emoji
     * reactions are enabled in it, the current user is known, and that user is host; each failing
     * check logs which one stopped it.
     */
    private boolean isAudible() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance()
                .getConfContext();
        if (confContext == null) {
            ZMLog.d(TAG, "isAudible() return false, confContext == null");
            return false;
        }

        if (!confContext.isEmojiAudibleReactionEnabled()) {
            ZMLog.d(TAG,
                    "isAudible() return false, !confContext.isEmojiAudibleReactionEnabled()");
            return false;
        }

        CmmUser myself = ConfUserUtil.getMyself();
        if (myself == null) {
            ZMLog.d(TAG, "isAudible() return false, myself == null");
            return false;
        }

        if (!myself.isHost()) {
            ZMLog.d(TAG, "isAudible() return false, !myself.isHost()");
            return false;
        }

        ZMLog.d(TAG, "isAudible() return true");
        return true;
    }

    /**
     * Three kinds of click: one-shot reactions with a numeric type and skin tone, one-shot
     * reactions with an emoji string, and toggles for feedback and raise hand that consult
     * selectedId. An already selected feedback toggle sends type 0 with the attention flag and
     * clears selectedId; otherwise it sends its own type and stores its id, replacing any other
     * feedback.
     */
    @Override
    public void onClick(View v) {
        // Leaves before any state change, logging or refresh.
        if (mListener == null) {
            return;
        }
        // 上报的事件编号，-1 表示不上报
        int loggingAction = -1;

        // Heart, joy, open mouth and tada always send skin tone 1; only clap and thumbs up pass
        // the stored skin tone.
        if (v.getId() == R.id.btnHeart) {
            mListener.onSelectVideoEmojiReaction(3, 1, false);
            loggingAction = 97;
        } else if (v.getId() == R.id.btnJoy) {
            mListener.onSelectVideoEmojiReaction(4, 1, false);
            loggingAction = 98;
        } else if (v.getId() == R.id.btnOpenMouth) {
            mListener.onSelectVideoEmojiReaction(5, 1, false);
            loggingAction = 99;
        } else if (v.getId() == R.id.btnTada) {
            mListener.onSelectVideoEmojiReaction(6, 1, false);
            loggingAction = 100;
        } else if (v.getId() == R.id.btnClap) {
            // Clap sends type 1 normally and type 7 when isAudible is true, for example when the
            // host has audible reactions enabled; both carry the stored skin tone.
            int type = 1;
            if (isAudible()) {
                type = 7;
            }
            mListener.onSelectVideoEmojiReaction(type, SkinToneUtil.getSkinTone(),
                    false);

            loggingAction = 92;
        } else if (v.getId() == R.id.btnThumbup) {
            mListener.onSelectVideoEmojiReaction(2,
                    SkinToneUtil.getSkinTone(), false);
            loggingAction = 90;
        } else if (v.getId() == R.id.btnFoldedHands) {
            // String reactions leave loggingAction at -1, so they are not logged.
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE4F");
        } else if (v.getId() == R.id.btnLoudlyCryingFace) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE2D");
        } else if (v.getId() == R.id.btnWavingHand) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDC4B");
        } else if (v.getId() == R.id.btnFaceWithOpenMouth) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE2E");
        } else if (v.getId() == R.id.btnBeamSmileEye) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE01");
        } else if (v.getId() == R.id.btnSmileWithSunglass) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE0E");
        } else if (v.getId() == R.id.btnSmileWithHalo) {
            mListener.onSelectVideoEmojiReaction("\uD83D\uDE07");
        } else if (v.getId() == R.id.btnMoreEmojis) {
            // Only notifies the listener; nothing is logged and selectedId is untouched.
            mListener.onMoreEmojiClick();
        } else if (v.getId() == R.id.yesBg) {
            // Example: with yes selected, tapping no goes to its branch, sends type 3 directly
            // with no separate clear call, and sets selectedId to btnNo; tapping no again sends
            // type 0 and sets selectedId to -1.
            if (selectedId != R.id.btnYes) {
                mListener.onSelectVideoEmojiReaction(2, 1, true);
                loggingAction = 84;
                selectedId = R.id.btnYes;
            } else {
                // Turning a feedback off logs nothing because loggingAction stays -1.
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (v.getId() == R.id.noBg) {
            if (selectedId != R.id.btnNo) {
                mListener.onSelectVideoEmojiReaction(3, 1, true);
                loggingAction = 85;
                selectedId = R.id.btnNo;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (v.getId() == R.id.slowerBg) {
            if (selectedId != R.id.btnSlower) {
                mListener.onSelectVideoEmojiReaction(5, 1, true);
                loggingAction = 86;
                selectedId = R.id.btnSlower;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (v.getId() == R.id.fasterBg) {
            if (selectedId != R.id.btnFaster) {
                mListener.onSelectVideoEmojiReaction(4, 1, true);
                loggingAction = 87;
                selectedId = R.id.btnFaster;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (v.getId() == R.id.coffeeBg) {
            if (selectedId != R.id.btnCoffee) {
                mListener.onSelectVideoEmojiReaction(9, 1, true);
                loggingAction = 93;
                selectedId = R.id.btnCoffee;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (v.getId() == R.id.raiseHandBg) {
            // The listener decides; selectedId changes only when onRaiseHand returns true, and
            // raise hand sets no logging action.
            if (selectedId == R.id.btnRaiseHand) {
                if (mListener.onRaiseHand(false)) {
                    selectedId = -1;
                }
            } else {
                if (mListener.onRaiseHand(true)) {
                    selectedId = R.id.btnRaiseHand;
                }
            }
        }
        // Only numeric emoji sends and feedback selections set loggingAction, so only those are
        // logged.
        if (loggingAction != -1) {
            ReactionLogHelper.log(loggingAction);
        }

        // Runs for every click that passes the listener check, including the more button and
        // clearing clicks.
        EventTrackingHelper.onReactionSent();
        // Re-renders so the selected backgrounds and the raise hand label follow the new
        // selectedId.
        refreshBtnState();
    }

    /**
     * Android calls this for visibility changes of ancestors as well; the identity check limits
     * the work to this panel's own change.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this != changedView) {
            return;
        }
        // Applies only for USAGE_TOOLBAR with TalkBack on and the panel turning visible.
        if (ReactionViewUtil.isTalkBackEnabled(getContext())
                && mUsage == USAGE_TOOLBAR
                && visibility == View.VISIBLE
                && mBtnClap != null) {
            // 设置拍手按钮的accessibility描述文案
            ReactionViewUtil.setClapAccessibility(mBtnClap);
        }
    }

    /**
     * Pure render of selectedId: each background is selected only when its id matches, so -1
     * clears them all.
     */
    public void refreshBtnState() {
    
        if (yesBg != null) {
            yesBg.setSelected(selectedId == R.id.btnYes);
        }


        if (noBg != null) {
            noBg.setSelected(selectedId == R.id.btnNo);
        }


        if (slowerBg != null) {
            slowerBg.setSelected(selectedId == R.id.btnSlower);
        }


        if (fasterBg != null) {
            fasterBg.setSelected(selectedId == R.id.btnFaster);
        }


        if (coffeeBg != null) {
            coffeeBg.setSelected(selectedId == R.id.btnCoffee);
        }

        if (raiseHandBg != null) {
            raiseHandBg.setSelected(selectedId == R.id.btnRaiseHand);
        }


        // Selected raise hand flips both label and description to lower hand; any other selectedId
        // shows raise hand.
        if (mBtnRaiseHand != null && getResources() != null) {
            if (selectedId == R.id.btnRaiseHand) {
                mBtnRaiseHand.setText(R.string.zm_btn_lower_hand);
                raiseHandBg.setContentDescription(getResources().getString(
                        R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_lower_hand)));
            } else {
                mBtnRaiseHand.setText(R.string.zm_btn_raise_hand);
                raiseHandBg.setContentDescription(getResources().getString(
                        R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_raise_hand)));
            }
        }


    }

    /**
     * Two parts: the clap audio icon and description follow isAudible, then section visibility
     * follows mUsage and meeting mode. The second part does nothing unless all six views it needs
     * were found.
     */
    public void refreshBtnVisibility() {
        if (mAudioIconForClap != null && mBtnClap != null) {
            if (isAudible()) {
                mAudioIconForClap.setVisibility(View.VISIBLE);

                // The clap label is passed into the audible suffix template, so the description
                // names the sound only when the icon is shown.
                String semanticsClapString = getResources().getString(
                        R.string.zm_accessibility_btn_meeting_reactions_clap_122373);
                String audioQualifier = getResources().getString(
                        R.string.zm_accessibility_btn_meeting_reactions_audible_suffix_399401,
                        semanticsClapString);

                mBtnClap.setContentDescription(audioQualifier);
            } else {
                mAudioIconForClap.setVisibility(View.GONE);

                String semanticsClapString = getResources().getString(
                        R.string.zm_accessibility_btn_meeting_reactions_clap_122373);
                mBtnClap.setContentDescription(semanticsClapString);
            }
        }
        if (emojis != null
                && emojis2 != null
                && mBtnFoldedHandsParent != null
                && feedBacks != null
                && raiseHandBg != null
                && mMoreArea != null) {
            if (mUsage == USAGE_MORE) {
                // With the emoji panel disabled, this usage and the other three hide emojis,
                // emojis2, feedBacks and the more area but keep raise hand visible.
                if (!ConfFeatureUtil.isEmojiPanelEnabled()) {
                    emojis.setVisibility(View.GONE);
                    emojis2.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    mMoreArea.setVisibility(View.GONE);
                } else if (ConfFeatureUtil.isWebinarMode()) {
                    emojis.setVisibility((ConfPanelUtil.isPanelistOnly() || !ConfEmojiUtil.canShowEmojiBar()) ? View.GONE : View.VISIBLE);
                    emojis2.setVisibility(View.GONE);
                    mBtnFoldedHandsParent.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);

                    if (ZmConfMultiInstHelper.getInstance().getSceneSetting().isViewOnlyMeeting()) {
                        raiseHandBg.setVisibility((!ConfHandUtil.isHandRaiseAllowed() || !ConfEmojiUtil.canShowEmojiBar()) ? View.GONE : View.VISIBLE);
                    } else {
                        raiseHandBg.setVisibility(GRMgr.getInstance().isInGR() ? View.GONE : View.VISIBLE);
                    }
                    mMoreArea.setVisibility(View.GONE);
                } else {
                    // First pass sets the emoji groups from the normal reaction flag and feedBacks
                    // from the NVF flag; then, when a conference context exists, isUseAllEmojis
                    // overrides emojis2, the folded hands parent and the more area. Example:
                    // normal enabled but use-all false leaves emojis visible and emojis2 gone;
                    // with no context mMoreArea keeps its earlier visibility.
                    emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    emojis2.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    mBtnFoldedHandsParent.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
                    if (confContext != null) {
                        emojis2.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mBtnFoldedHandsParent.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mMoreArea.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                    }
                }
            } else if (mUsage == USAGE_TOOLBAR) {
                // USAGE_TOOLBAR ignores webinar mode; when enabled it shows both emoji groups and
                // hides feedback, raise hand and the more area, and it never touches
                // mBtnFoldedHandsParent.
                if (!ConfFeatureUtil.isEmojiPanelEnabled()) {
                    emojis.setVisibility(View.GONE);
                    emojis2.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    mMoreArea.setVisibility(View.GONE);
                } else {
                    emojis.setVisibility(View.VISIBLE);
                    emojis2.setVisibility(View.VISIBLE);
                    feedBacks.setVisibility(View.GONE);
                    raiseHandBg.setVisibility(View.GONE);
                    mMoreArea.setVisibility(View.GONE);
                }
            } else if (mUsage == USAGE_TOOLBAR_NEW) {
                if (!ConfFeatureUtil.isEmojiPanelEnabled()) {
                    emojis.setVisibility(View.GONE);
                    emojis2.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    mMoreArea.setVisibility(View.GONE);
                } else if (ConfFeatureUtil.isWebinarMode()) {
                    // Same as the USAGE_MORE webinar case, except panelist-only is not checked and
                    // view-only raise hand depends only on isHandRaiseAllowed.
                    emojis.setVisibility((ConfEmojiUtil.canShowEmojiBar()) ? View.VISIBLE : View.GONE);
                    emojis2.setVisibility(View.GONE);
                    mBtnFoldedHandsParent.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);

                    if (ZmConfMultiInstHelper.getInstance().getSceneSetting().isViewOnlyMeeting()) {
                        raiseHandBg.setVisibility((!ConfHandUtil.isHandRaiseAllowed()) ? View.GONE : View.VISIBLE);
                    } else {
                        raiseHandBg.setVisibility(GRMgr.getInstance().isInGR() ? View.GONE : View.VISIBLE);
                    }
                    mMoreArea.setVisibility(View.GONE);
                } else {

                    // Same override order as USAGE_MORE: flags first, then isUseAllEmojis when a
                    // conference context exists.
                    emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    emojis2.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    mBtnFoldedHandsParent.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
                    if (confContext != null) {
                        emojis2.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mBtnFoldedHandsParent.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mMoreArea.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                    }
                }
            } else if (mUsage == USAGE_TOOLBAR_NEW_FRAGMENT) {
                // USAGE_TOOLBAR_NEW_FRAGMENT repeats the USAGE_TOOLBAR_NEW logic branch for
                // branch, so a change to one needs the same change in the other to keep them
                // alike.
                if (!ConfFeatureUtil.isEmojiPanelEnabled()) {
                    emojis.setVisibility(View.GONE);
                    emojis2.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    mMoreArea.setVisibility(View.GONE);
                } else if (ConfFeatureUtil.isWebinarMode()) {
                    emojis.setVisibility((ConfEmojiUtil.canShowEmojiBar()) ? View.VISIBLE : View.GONE);
                    emojis2.setVisibility(View.GONE);
                    mBtnFoldedHandsParent.setVisibility(View.GONE);
                    feedBacks.setVisibility(View.GONE);

                    if (ZmConfMultiInstHelper.getInstance().getSceneSetting().isViewOnlyMeeting()) {
                        raiseHandBg.setVisibility((!ConfHandUtil.isHandRaiseAllowed()) ? View.GONE : View.VISIBLE);
                    } else {
                        raiseHandBg.setVisibility(GRMgr.getInstance().isInGR() ? View.GONE : View.VISIBLE);
                    }
                    mMoreArea.setVisibility(View.GONE);
                } else {

                    emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    emojis2.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    mBtnFoldedHandsParent.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled() ? View.VISIBLE : View.GONE);
                    raiseHandBg.setVisibility(View.VISIBLE);
                    IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
                    if (confContext != null) {
                        emojis2.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mBtnFoldedHandsParent.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                        mMoreArea.setVisibility(confContext.isUseAllEmojis() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * No-op adapter; because onRaiseHand returns false, raise hand taps never change selectedId
     * while it is the listener.
     */
    public static class SimpleOnSelectListener implements OnSelectListener {
        @Override
        public void onSelectVideoEmojiReaction(int type, int skinTone,
                boolean attentionSeeker) {
        }

        @Override
        public void onSelectVideoEmojiReaction(String emoji) {

        }

        @Override
        public boolean onRaiseHand(boolean raise) {
            // False tells the panel the hand change was not accepted.
            return false;
        }

        @Override
        public void onMoreEmojiClick() {
        }
    }

    /**
     * Contract for panel taps: the int overload takes a numeric type, a skin tone and an attention
     * flag that is true only for feedback toggles, where type 0 means clear; the String overload
     * takes the emoji text itself.
     */
    public interface OnSelectListener {
        void onSelectVideoEmojiReaction(int type, int skinTone,
                boolean attentionSeeker);

        void onSelectVideoEmojiReaction(String emoji);

        /**
         * Return true when the raise or lower was accepted; the panel updates its selection only
         * then.
         */
        boolean onRaiseHand(boolean raise);

        void onMoreEmojiClick();
    }

    /**
     * Reads the skin tone once and applies it to three icons; the types 1 and 2 passed here match
     * what onClick sends for clap and thumbs up.
     */
    public void refreshSkintone() {
        int skintone = SkinToneUtil.getSkinTone();

        // 同步修改拍手按钮的图标
        if (mBtnClap != null) {
            Drawable clapDrawable = ZmEmojiReactionMgr.getInstance()
                    .getEmojiDrawableCtrl().getNormalVideoReactionDrawable(
                            1, skintone);
            mBtnClap.setImageDrawable(clapDrawable);
        }

        // 同步修改竖起大拇指按钮的图标
        if (mBtnThumbup != null) {
            Drawable thumbupDrawable = ZmEmojiReactionMgr.getInstance()
                    .getEmojiDrawableCtrl().getNormalVideoReactionDrawable(
                            2, skintone);
            mBtnThumbup.setImageDrawable(thumbupDrawable);
        }

        // 变更“举手”按钮的图标
        if (mBtnRaiseHand != null) {
            Drawable rqDrawable = ZmEmojiReactionMgr.getInstance()
                    .getEmojiDrawableCtrl()
                    .getRaiseHandVideoReactionDrawable(skintone);
            // With no drawable returned, the label keeps its current icon.
            if (rqDrawable != null) {
                int drawable20dpSize = DensityUtil.dpToPx(getContext(),
                        RAISE_HAND_DRAWABLE_SIZE_DP);
                // setCompoundDrawables draws with the drawable's own bounds, so a square of 20dp
                // converted to pixels is set first.
                rqDrawable.setBounds(0, 0, drawable20dpSize, drawable20dpSize);
                mBtnRaiseHand.setCompoundDrawables(rqDrawable, null, null,
                        null);
            }
        }
    }

    /**
     * Replaces the listener; passing null makes clicks do nothing again.
     */
    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * emojisParent follows the same value, but only when mMoreArea was found.
     */
    public void setMoreAreaVisibility(int visibility) {
        if (mMoreArea != null) {
            mMoreArea.setVisibility(visibility);
            if (emojisParent != null) {
                emojisParent.setVisibility(visibility);
            }
        }
    }

    /**
     * Rebuilds selectedId from the current user: the feedback code picks a toggle id, then an
     * active raised hand overrides it. If the user is unknown, selectedId keeps its old value.
     */
    public void updateCurrentStatus() {
        CmmUser myself = ConfUserProvider.getInstance().getMyself();
        if (myself != null) {
            // Feedback values not listed here leave selectedId cleared.
            selectedId = -1;
            // Codes 2, 3, 4, 5 and 9 are the same types onClick sends for yes, no, faster, slower
            // and coffee; example: feedback 2 selects btnYes, but a raised hand still ends as
            // btnRaiseHand.
            switch (myself.getFeedback()) {
                case 1:
                    selectedId = R.id.btnRaiseHand;
                    break;
                case 2:
                    selectedId = R.id.btnYes;
                    break;
                case 3:
                    selectedId = R.id.btnNo;
                    break;
                case 4:
                    selectedId = R.id.btnFaster;
                    break;
                case 5:
                    selectedId = R.id.btnSlower;
                    break;
                case 9:
                    selectedId = R.id.btnCoffee;
                    break;
            }
            // 记录一份举手状态
            if (ConfUserProvider.useNewRaiseHand()) {
                // Where hand state comes from depends on useNewRaiseHand: the hand helper in the
                // new mode, the user's own raise hand state otherwise.
                if (ConfHandUtil.isRaiseHandActive()) {
                    selectedId = R.id.btnRaiseHand;
                }
            } else {
                if (myself.getRaiseHandState()) {
                    selectedId = R.id.btnRaiseHand;
                }
            }
        }
        // Runs even when the user is unknown, so the views always reflect selectedId afterward.
        refreshBtnState();
    }
}
