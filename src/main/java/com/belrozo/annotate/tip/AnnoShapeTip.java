/*
 * A popup tip fragment that offers line, rectangle and oval shape tools, in a toolbar style or a
 * whiteboard style chosen by an argument. show stores the tool type name, an anchor view id and
 * the whiteboard flag, and registers the fragment under the class name that dismiss and isShown
 * look up. Building the tip picks its layout and styling from the flag and anchors it. Outside
 * whiteboard mode it then posts the tool from the arguments on the UI event bus. It then marks a
 * button from the annotation data manager's current tool type. A click posts the chosen shape
 * tool, marks the buttons again and closes the tip.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import us.zoom.proguard.ConfSessionHelper;
import us.zoom.proguard.UICommandEvent;
import us.zoom.proguard.UICommandInfo;
import us.zoom.proguard.UIEventManager;
import us.zoom.proguard.ZmBaseTip;
import us.zoom.uicommon.widget.view.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoShapeTip extends ZmBaseTip implements View.OnClickListener {
    private static final String TAG = "AnnoShapeTip";
    private static final String ARG_IS_WB = "ARG_IS_WB";
    private static final String TOOLTYPE = "TOOL_TYPE";
    private static final String ARG_ANCHOR_ID = "ANCHORID";

    /**
     * Corner arc size applied only in whiteboard style.
     */
    private final static int DEFAULT_ARCSIZE = 50;
    private View mRectangle;
    private View mOval;
    private View mLine;

    /**
     * Returns true only when a registered tip was found and asked to dismiss.
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoShapeTip tip = (AnnoShapeTip) manager.findFragmentByTag(AnnoShapeTip.class.getName());
        if (tip != null) {
            tip.dismiss();
            return true;
        }
        return false;
    }

    public static boolean isShown(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoShapeTip tip = (AnnoShapeTip) manager.findFragmentByTag(AnnoShapeTip.class.getName());
        return tip != null;
    }

    private void onToolSelected(AnnoToolType toolType) {
        UICommandEvent event = new UICommandEvent(new UICommandInfo(ConfSessionHelper.getSession(),
                ZmConfUICmdType.ANNOTATE_ON_TOOL_SELECTED), toolType);
        UIEventManager.getInstance().getEventBus().post(event);
    }

    private void resetPen() {
        mLine.setSelected(false);
        mRectangle.setSelected(false);
        mOval.setSelected(false);
    }

    /**
     * Uses the toolbar style, not the whiteboard style.
     */
    public static void show(FragmentManager fm, int nAnchorId, AnnoToolType toolType) {
        show(fm, nAnchorId, toolType, false);
    }

    public static void show(FragmentManager fm,
                            int nAnchorId,
                            AnnoToolType toolType,
                            boolean isWhiteboard) {
        if (fm == null) {
            return;
        }

        // A tip already registered under the class name blocks a second one, even when the style
        // flag differs.
        if (isShown(fm)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString(TOOLTYPE, toolType.toString());
        args.putInt(ARG_ANCHOR_ID, nAnchorId);
        args.putBoolean(ARG_IS_WB, isWhiteboard);
        AnnoShapeTip tip = new AnnoShapeTip();
        tip.setArguments(args);
        tip.show(fm, AnnoShapeTip.class.getName());
    }


    /**
     * Only the line case announces through the line button; the rectangle and oval announcements
     * are sent through their own buttons.
     */
    private void updateTip(@NonNull AnnoToolType toolType) {
        // All three buttons are cleared first, so any type other than the three shapes leaves none
        // selected and makes no announcement.
        resetPen();
        if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE) {
            mLine.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mLine,
                    getResources().getString(R.string.zm_btn_autoLine)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE) {
            mRectangle.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mRectangle,
                    getResources().getString(R.string.zm_btn_rectangle)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE) {
            mOval.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mOval,
                    getResources().getString(R.string.zm_btn_oval)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnLine) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
        } else if (id == R.id.btnRectangle) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
        } else if (id == R.id.btnOval) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE);
        }

        // With no annotation instance the tool has already been posted, but the buttons are not
        // updated and the tip stays open.
        ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
        if (inst == null) {
            return;
        }

        updateTip(inst.getAnnoDataMgr().getCurToolType());
        dismiss();
    }

    @Override
    public ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater, Bundle savedInstanceState) {
        // With no arguments there is no tip at all, because the layout and style depend on them.
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        boolean isWhiteboard = args.getBoolean(ARG_IS_WB, false);

        View tipView;
        // Both layouts must contain btnLine, btnRectangle and btnOval, because the lookups and
        // listener setup below have no null checks.
        if (isWhiteboard) {
            tipView = inflater.inflate(R.layout.zm_anno_wb_shape_tip, null);
        } else {
            tipView = inflater.inflate(R.layout.zm_anno_shape_tip, null);
        }

        mLine = tipView.findViewById(R.id.btnLine);
        mRectangle = tipView.findViewById(R.id.btnRectangle);
        mOval = tipView.findViewById(R.id.btnOval);

        mLine.setOnClickListener(this);
        mRectangle.setOnClickListener(this);
        mOval.setOnClickListener(this);
        ZMTip tip = new ZMTip(context);

        tip.addView(tipView);
        // Whiteboard style adds a shadow, a light border, a white background, rounded corners and
        // a forced margin. The other style uses the sharing title background with border color 0.
        if (isWhiteboard) {
            float dpShadow = 4.0f;
            tip.setShadow(dpShadow, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
            tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
            tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
            tip.setCornerArcSize(DEFAULT_ARCSIZE);
            tip.setForceEnableMargin(true);
        } else {
            tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
            tip.setBorderColor(0);
        }

        String toolTypeStr = args.getString(TOOLTYPE);
        // valueOf throws IllegalArgumentException for a stored string that matches no constant.
        AnnoToolType toolType = toolTypeStr == null ? AnnoToolType.ANNO_TOOL_TYPE_NONE : AnnoToolType.valueOf(toolTypeStr);

        int anchorId = args.getInt(ARG_ANCHOR_ID, 0);
        // The anchor id only positions the tip. Ids of 0 or below leave it unanchored, and a
        // missing activity returns the tip before any tool is posted or marked.
        if (anchorId > 0) {
            if (getActivity() == null) {
                return tip;
            }
            View anchorView = getActivity().findViewById(anchorId);
            if (anchorView != null) {
                tip.setAnchor(anchorView, 3);
            }
        }
        // In whiteboard mode the tool from the arguments is never posted, so opening the tip
        // leaves the active tool as it was.
        if (!isWhiteboard) {
            // normal annotation toolbar need set current tool when tip showing at the first time
            onToolSelected(toolType);
        }
        ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
        if (inst == null) {
            return tip;
        }

        // The marks come from the current tool type rather than the one in the arguments, so in
        // whiteboard mode they show the tool that is already active.
        updateTip(inst.getAnnoDataMgr().getCurToolType());
        return tip;
    }

}
