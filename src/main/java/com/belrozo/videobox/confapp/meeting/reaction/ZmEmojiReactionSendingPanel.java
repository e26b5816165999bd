/*
 * Custom LinearLayout that inflates a reactions panel of emoji buttons, feedback toggles (yes, no,
 * slower, faster, coffee) and a raise-hand button, and forwards taps to an OnSelectListener.
 * mUsage is read once from the XML attributes and decides, together with meeting-type and
 * permission checks, which groups refreshBtnVisibility shows. selectedId is the one piece of state
 * the methods share: onClick and updateCurrentStatus write it, and refreshBtnState turns it into
 * selected flags and the raise/lower hand label. Taps do nothing until setListener is called, and
 * the refresh methods can be called again when meeting state or skin tone changes.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.util.SkinToneUtil;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfCapabilityUtil;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.proguard.ConfTypeUtil;
import us.zoom.proguard.AccessibilityUtil;
import us.zoom.proguard.CmmUserHelper;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.EventTrackingHelper;
import us.zoom.proguard.MeetingRoleUtil;
import us.zoom.proguard.ReactionNotifier;
import us.zoom.proguard.ReactionStatsHelper;
import us.zoom.proguard.UserStateHolder;
import us.zoom.videomeetings.R;

public class ZmEmojiReactionSendingPanel extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ZmEmojiReactionSendingPanel";

    /**
     * Edge length, in dp, of the raise-hand icon; refreshSkintone converts it to pixels and uses
     * it for both width and height.
     */
    private static final int RAISE_HAND_DRAWABLE_SIZE_DP = 20;

    /**
     * Values of the zm_usage XML attribute; USAGE_MORE is also the value used when the panel is
     * built without attributes.
     */
    public static final int USAGE_MORE = 0;
    public static final int USAGE_TOOLBAR = 1;
    public static final int USAGE_TOOLBAR_NEW = 2;

    private int mUsage = USAGE_MORE;
    private OnSelectListener mListener;
    /**
     * Holds the id of the selected feedback or raise-hand control, or -1 when none is selected. It
     * uses the btnYes, btnNo and similar ids, not the clickable *Bg view ids, and because it holds
     * a single id, at most one of those controls can be selected at a time.
     */
    private int selectedId = -1;
    private View emojis;
    private View feedBacks;
    private View mMoreArea;
    private View yesBg;
    private View noBg;
    private ImageView mBtnHeart;
    private ImageView mBtnJoy;
    private ImageView mBtnOpenMouth;
    private ImageView mBtnTada;
    private ImageView mBtnClap;
    private ImageView mBtnThumbup;
    private ImageView mBtnMore;
    private TextView mBtnRaiseHand;
    private AppCompatImageView mAudioIconForClap;
    private View slowerBg;
    private View fasterBg;
    private View raiseHandBg;
    private View coffeeBg;


    public ZmEmojiReactionSendingPanel(Context context) {
        super(context);
        init(context, null);
    }

    public ZmEmojiReactionSendingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZmEmojiReactionSendingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first, because every findViewById below looks up children of the
        // layout that has just been attached to this view.
        View.inflate(context, R.layout.zm_emoji_reaction_sending_panel, this);

        // attrs is null only on the code-only constructor, so mUsage stays USAGE_MORE there; the
        // TypedArray is recycled as soon as the value is read.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZmEmojiReactionSendingPanel);
            mUsage = ta.getInt(R.styleable.ZmEmojiReactionSendingPanel_zm_usage, USAGE_MORE);
            ta.recycle();
        }
        emojis = findViewById(R.id.emojis);
        mBtnHeart = (ImageView) findViewById(R.id.btnHeart);
        mBtnJoy = (ImageView) findViewById(R.id.btnJoy);
        mBtnOpenMouth = (ImageView) findViewById(R.id.btnOpenMouth);
        mBtnTada = (ImageView) findViewById(R.id.btnTada);
        mBtnClap = (ImageView) findViewById(R.id.btnClap);
        mBtnThumbup = (ImageView) findViewById(R.id.btnThumbup);
        mBtnMore = (ImageView) findViewById(R.id.btnMoreEmojis);
        mMoreArea = findViewById(R.id.moreArea);
        mAudioIconForClap = findViewById(R.id.audioIconForClap);
        feedBacks = findViewById(R.id.feedbacks);
        mBtnRaiseHand = (TextView) findViewById(R.id.btnRaiseHand);
        yesBg = findViewById(R.id.yesBg);
        noBg = findViewById(R.id.noBg);
        slowerBg = findViewById(R.id.slowerBg);
        fasterBg = findViewById(R.id.fasterBg);
        raiseHandBg = findViewById(R.id.raiseHandBg);
        coffeeBg = findViewById(R.id.coffeeBg);
        // Feedback and raise-hand clicks are bound on the *Bg container views rather than the
        // inner buttons, so onClick receives the container ids.
        mBtnHeart.setOnClickListener(this);
        mBtnJoy.setOnClickListener(this);
        mBtnOpenMouth.setOnClickListener(this);
        mBtnTada.setOnClickListener(this);
        mBtnClap.setOnClickListener(this);
        mBtnThumbup.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        yesBg.setOnClickListener(this);
        noBg.setOnClickListener(this);
        slowerBg.setOnClickListener(this);
        fasterBg.setOnClickListener(this);
        raiseHandBg.setOnClickListener(this);
        coffeeBg.setOnClickListener(this);

        // Each description wraps its label in the shared accessibility-button format string.
        if (getResources() != null) {
            yesBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_yes_12050)));
            noBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_no_12050)));
            slowerBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_slow_234726)));
            fasterBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_fast_234726)));
            raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_raise_hand)));
            coffeeBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_coffee_283801)));
        }

        // updateCurrentStatus runs last because it ends in refreshBtnState, which needs the views
        // found above.
        refreshSkintone();
        refreshBtnVisibility();
        updateCurrentStatus();
    }

    /**
     * Returns true only if all four checks pass: a conference context exists, audible reactions
     * are enabled, the local user is known, and that user is host, co-host or breakout moderator.
     * The first check that fails logs its reason and returns false.
     */
    private boolean isAudible() {
        IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getConfContext();
        if (defaultConfContext == null) {
            ZMLog.d(TAG, "isAudible() return false, confContext == null");
            return false;
        }
        if (!defaultConfContext.isEmojiAudibleReactionEnabled()) {
            ZMLog.d(TAG, "isAudible() return false, !confContext.isEmojiAudibleReactionEnabled()");
            return false;
        }
        CmmUser myself = CmmUserHelper.getMyself();
        if (myself == null) {
            ZMLog.d(TAG, "isAudible() return false, myself == null");
            return false;
        }
        if (!myself.isHostCoHost() && !myself.isBOModerator()) {
            ZMLog.d(TAG, "isAudible() return false, !myself.isHostCoHost() && !myself.isBOModerator()");
            return false;
        }
        ZMLog.d(TAG, "isAudible() return true");
        return true;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing at all, and that includes the stats flush and
        // the button refresh.
        if (mListener == null) {
            return;
        }
        // code stays -1 for the more-emoji button, for raise hand and for any toggle that is
        // switched off, so ReactionNotifier hears only about reactions that have just been sent.
        int code = -1;
        if (view.getId() == R.id.btnHeart) {
            code = 97;
            mListener.onSelectVideoEmojiReaction(3, 1, false);
            ReactionStatsHelper.logEvent(222, 19);
        } else if (view.getId() == R.id.btnJoy) {
            code = 98;
            mListener.onSelectVideoEmojiReaction(4, 1, false);
            ReactionStatsHelper.logEvent(256, 19);
        } else if (view.getId() == R.id.btnOpenMouth) {
            code = 99;
            mListener.onSelectVideoEmojiReaction(5, 1, false);
        } else if (view.getId() == R.id.btnTada) {
            code = 100;
            mListener.onSelectVideoEmojiReaction(6, 1, false);
            ReactionStatsHelper.logEvent(527, 19);
        } else if (view.getId() == R.id.btnClap) {
            // the audible clap variant is sent when audible reactions are allowed for this user
            int type = isAudible() ? 7 : 1;
            code = 92;
            // Clap and thumbs-up send the current skin tone, while the other emoji buttons always
            // pass 1.
            mListener.onSelectVideoEmojiReaction(type, SkinToneUtil.getCurrentSkinTone(), false);
            ReactionStatsHelper.logEvent(112, 19);
        } else if (view.getId() == R.id.btnThumbup) {
            code = 90;
            mListener.onSelectVideoEmojiReaction(2, SkinToneUtil.getCurrentSkinTone(), false);
            ReactionStatsHelper.logEvent(538, 19);
        } else if (view.getId() == R.id.btnMoreEmojis) {
            mListener.onMoreEmojiClick();
        } else if (view.getId() == R.id.yesBg) {
            // Feedback buttons toggle. Tapping one that is not selected sends its type and selects
            // it, which replaces any other selection; tapping the selected one again sends type 0
            // and resets selectedId to -1. Example: with btnYes selected, tapping noBg sends type
            // 3 and selects btnNo.
            if (selectedId != R.id.btnYes) {
                mListener.onSelectVideoEmojiReaction(2, 1, true);
                code = 84;
                selectedId = R.id.btnYes;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (view.getId() == R.id.noBg) {
            if (selectedId != R.id.btnNo) {
                mListener.onSelectVideoEmojiReaction(3, 1, true);
                code = 85;
                selectedId = R.id.btnNo;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (view.getId() == R.id.slowerBg) {
            if (selectedId != R.id.btnSlower) {
                mListener.onSelectVideoEmojiReaction(5, 1, true);
                code = 86;
                selectedId = R.id.btnSlower;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (view.getId() == R.id.fasterBg) {
            if (selectedId != R.id.btnFaster) {
                mListener.onSelectVideoEmojiReaction(4, 1, true);
                code = 87;
                selectedId = R.id.btnFaster;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (view.getId() == R.id.coffeeBg) {
            if (selectedId != R.id.btnCoffee) {
                mListener.onSelectVideoEmojiReaction(9, 1, true);
                code = 93;
                selectedId = R.id.btnCoffee;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (view.getId() == R.id.raiseHandBg) {
            // Raise hand goes through onRaiseHand instead of a reaction type. selectedId changes
            // only when the listener returns true, so a refused request leaves the previous
            // selection on screen.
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
        if (code != -1) {
            ReactionNotifier.notifyReaction(code);
        }
        // Runs for every click that gets past the listener check, including the more-emoji button;
        // refreshBtnState then redraws the controls from the updated selectedId.
        EventTrackingHelper.flush();
        refreshBtnState();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Acts only when this panel itself, not an ancestor, becomes visible in toolbar usage
        // while accessibility is enabled, and then moves focus to the clap button.
        if (this == changedView && AccessibilityUtil.isAccessibilityEnabled(getContext()) && mUsage == USAGE_TOOLBAR && visibility == View.VISIBLE) {
            if (mBtnClap != null) {
                AccessibilityUtil.setAccessibilityFocus(mBtnClap);
            }
        }

    }

    /**
     * Selected flags come from selectedId alone, so at most one of these views ends up selected.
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
        if (mBtnRaiseHand != null && getResources() != null) {
            // While raise hand is selected, the button text and its accessibility label switch to
            // the lower-hand wording.
            if (selectedId == R.id.btnRaiseHand) {
                mBtnRaiseHand.setText(R.string.zm_btn_lower_hand);
                raiseHandBg.setContentDescription(getResources()
                        .getString(R.string.zm_accessibility_button_99142,
                                getResources()
                                        .getString(R.string.zm_btn_lower_hand)));
            } else {
                mBtnRaiseHand.setText(R.string.zm_btn_raise_hand);
                raiseHandBg.setContentDescription(getResources()
                        .getString(R.string.zm_accessibility_button_99142,
                                getResources()
                                        .getString(R.string.zm_btn_raise_hand)));
            }
        }
    }

    /**
     * First sets the clap audio badge and description from isAudible, then shows or hides the
     * emoji row, feedback row, raise-hand control and more-emoji area according to mUsage. Without
     * video reaction support, every usage shows only the raise-hand control.
     */
    public void refreshBtnVisibility() {
        if (mAudioIconForClap != null && mBtnClap != null) {
            if (isAudible()) {
                mAudioIconForClap.setVisibility(VISIBLE);
                String btnLab = getResources().getString(R.string.zm_accessibility_btn_meeting_reactions_clap_122373);
                String lab = getResources().getString(R.string.zm_accessibility_btn_meeting_reactions_audible_suffix_399401, btnLab);
                mBtnClap.setContentDescription(lab);
            } else {
                mAudioIconForClap.setVisibility(GONE);
                mBtnClap.setContentDescription(getResources().getString(R.string.zm_accessibility_btn_meeting_reactions_clap_122373));
            }
        }
        // Stops before the usage branches if any group view is missing from the inflated layout.
        if (emojis == null || feedBacks == null || raiseHandBg == null || mMoreArea == null) {
            return;
        }
        if (mUsage == USAGE_MORE) {
            if (!ConfTypeUtil.isVideoReactionSupported()) {
                emojis.setVisibility(GONE);
                feedBacks.setVisibility(GONE);
                raiseHandBg.setVisibility(VISIBLE);
                mMoreArea.setVisibility(GONE);
            } else if (ConfTypeUtil.isWebinarMode()) {
                // In webinars, attendee-only users get no emoji row, and the feedback row is never
                // shown.
                emojis.setVisibility(MeetingRoleUtil.isAttendeeOnly() || !ConfFeatureUtil.isEmojiFeatureAvailable() ? GONE : VISIBLE);
                feedBacks.setVisibility(GONE);
                // In view-only meetings, raise hand needs both the capability and the emoji
                // feature; in other webinars it is hidden only while isInGR is true.
                if (ZmConfMultiInstHelper.getInstance().getSceneSetting().isViewOnlyMeeting()) {
                    raiseHandBg.setVisibility(ConfCapabilityUtil.canShowRaiseHand() && ConfFeatureUtil.isEmojiFeatureAvailable() ? VISIBLE : GONE);
                } else {
                    raiseHandBg.setVisibility(GRMgr.getInstance().isInGR() ? GONE : VISIBLE);
                }
                mMoreArea.setVisibility(GONE);
            } else {
                emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? VISIBLE : GONE);
                feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled() ? VISIBLE : GONE);
                raiseHandBg.setVisibility(VISIBLE);
                // mMoreArea keeps its previous visibility when there is no conference context.
                IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getConfContext();
                if (defaultConfContext != null) {
                    mMoreArea.setVisibility(defaultConfContext.isUseAllEmojis() ? VISIBLE : GONE);
                }
            }
        } else if (mUsage == USAGE_TOOLBAR) {
            if (!ConfTypeUtil.isVideoReactionSupported()) {
                emojis.setVisibility(GONE);
                feedBacks.setVisibility(GONE);
                raiseHandBg.setVisibility(VISIBLE);
                mMoreArea.setVisibility(GONE);
            } else {
                emojis.setVisibility(VISIBLE);
                feedBacks.setVisibility(GONE);
                raiseHandBg.setVisibility(GONE);
                mMoreArea.setVisibility(GONE);
            }
        } else if (mUsage == USAGE_TOOLBAR_NEW) {
            if (!ConfTypeUtil.isVideoReactionSupported()) {
                emojis.setVisibility(GONE);
                feedBacks.setVisibility(GONE);
                raiseHandBg.setVisibility(VISIBLE);
                mMoreArea.setVisibility(GONE);
            } else if (ConfTypeUtil.isWebinarMode()) {
                emojis.setVisibility(ConfFeatureUtil.isEmojiFeatureAvailable() ? VISIBLE : GONE);
                feedBacks.setVisibility(GONE);
                if (ZmConfMultiInstHelper.getInstance().getSceneSetting().isViewOnlyMeeting()) {
                    raiseHandBg.setVisibility(ConfCapabilityUtil.canShowRaiseHand() ? VISIBLE : GONE);
                } else {
                    raiseHandBg.setVisibility(GRMgr.getInstance().isInGR() ? GONE : VISIBLE);
                }
                mMoreArea.setVisibility(GONE);
            } else {
                emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnabled() ? VISIBLE : GONE);
                feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled() ? VISIBLE : GONE);
                raiseHandBg.setVisibility(VISIBLE);
                IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getConfContext();
                if (defaultConfContext != null) {
                    mMoreArea.setVisibility(defaultConfContext.isUseAllEmojis() ? VISIBLE : GONE);
                }
            }
        }
    }

    /**
     * Fetches the clap (type 1) and thumbs-up (type 2) drawables again for the current skin tone;
     * call it again whenever the tone changes.
     */
    public void refreshSkintone() {
        int skinTone = SkinToneUtil.getCurrentSkinTone();
        if (mBtnClap != null) {
            Drawable clapDrawable = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(1, skinTone);
            mBtnClap.setImageDrawable(clapDrawable);
        }
        if (mBtnThumbup != null) {
            Drawable thumbsDrawable = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(2, skinTone);
            mBtnThumbup.setImageDrawable(thumbsDrawable);
        }
        if (mBtnRaiseHand != null) {
            Drawable d = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getRaiseHandVideoReactionDrawable(skinTone);
            if (d != null) {
                // setCompoundDrawables draws the drawable at its own bounds, so a square of
                // RAISE_HAND_DRAWABLE_SIZE_DP in pixels is set first; a null drawable leaves the
                // old icon in place.
                int size = DensityUtil.dpToPx(getContext(), RAISE_HAND_DRAWABLE_SIZE_DP);
                d.setBounds(0, 0, size, size);
                mBtnRaiseHand.setCompoundDrawables(d, null, null, null);
            }
        }
    }

    /**
     * Passing null is allowed, and it makes onClick return at once.
     */
    public void setListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Restores selectedId from the local user's feedback value; with no local user it is left as
     * it was, and an unlisted value clears it to -1.
     */
    public void updateCurrentStatus() {
        CmmUser myself = UserStateHolder.getInstance().getMyself();
        if (myself != null) {
            // These feedback values match the types onClick sends; for example, 5 restores
            // btnSlower and 9 restores btnCoffee.
            switch (myself.getFeedback()) {
                case 5:
                    selectedId = R.id.btnSlower;
                    break;
                case 4:
                    selectedId = R.id.btnFaster;
                    break;
                case 2:
                    selectedId = R.id.btnYes;
                    break;
                case 3:
                    selectedId = R.id.btnNo;
                    break;
                case 9:
                    selectedId = R.id.btnCoffee;
                    break;
                case 1:
                    selectedId = R.id.btnRaiseHand;
                    break;
                default:
                    selectedId = -1;
                    break;
            }
            // Raise-hand state overrides any feedback selection. In legacy mode it is read from
            // the capability flag, otherwise from the user's raise-hand state.
            if (UserStateHolder.isLegacyRaiseHand()) {
                if (ConfCapabilityUtil.isRaiseHandActive()) {
                    selectedId = R.id.btnRaiseHand;
                }
            } else {
                if (myself.getRaiseHandState()) {
                    selectedId = R.id.btnRaiseHand;
                }
            }
        }
        // Runs even when there is no local user, so the views still match the current selectedId.
        refreshBtnState();
    }

    /**
     * Callbacks for taps on the panel. onRaiseHand reports whether the request took effect, and
     * that decides whether the panel shows the hand as raised.
     */
    public interface OnSelectListener {

        boolean onRaiseHand(boolean isRaised);

        /**
         * isFeedbackReaction is true for the toggle buttons and false for the emoji buttons.
         */
        void onSelectVideoEmojiReaction(int reactionType, int skinTone, boolean isFeedbackReaction);

        void onSelectVideoEmojiReaction(String code);

        void onMoreEmojiClick();
    }

    /**
     * No-op adapter, so callers override only the callbacks they need. Its onRaiseHand returns
     * false, so with it the panel never marks raise hand as selected.
     */
    public static class SimpleOnSelectListener implements ZmEmojiReactionSendingPanel.OnSelectListener {

        @Override
        public boolean onRaiseHand(boolean isRaised) {
            return false;
        }

        @Override
        public void onSelectVideoEmojiReaction(int reactionType, int skinTone, boolean isFeedbackReaction) {

        }

        @Override
        public void onSelectVideoEmojiReaction(String code) {

        }

        @Override
        public void onMoreEmojiClick() {

        }
    }
}
