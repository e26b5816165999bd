/*
 * A popup tip fragment that offers the pen and highlighter tools. show stores the tool type name
 * and an anchor view id in the arguments and registers the fragment under the class name, which
 * dismiss and isShown use to find it. When the tip view is built, the tool type from the arguments
 * is posted on the UI event bus as the selected tool, and the matching button is marked with an
 * accessibility announcement. A click posts the chosen tool, marks the buttons again from the
 * annotation data manager's current tool type and then closes the tip.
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

public class AnnoPenTip extends ZmBaseTip implements View.OnClickListener {
    private static final String TAG = "AnnoPenTip";
    private static final String TOOLTYPE = "TOOL_TYPE";
    private static final String ARG_ANCHOR_ID = "ANCHORID";

    private View mPenBtn;

    private View mHighLightBtn;

    /**
     * Returns true only when a tip registered under the class name was found and asked to dismiss.
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoPenTip tip = (AnnoPenTip) manager.findFragmentByTag(AnnoPenTip.class.getName());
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
        AnnoPenTip tip = (AnnoPenTip) manager.findFragmentByTag(AnnoPenTip.class.getName());
        return tip != null;
    }

    /**
     * Tool changes go out as an ANNOTATE_ON_TOOL_SELECTED command on the event bus; this class
     * never sets the tool itself.
     */
    private void onToolSelected(AnnoToolType toolType) {
        UICommandEvent event = new UICommandEvent(new UICommandInfo(ConfSessionHelper.getSession(),
                ZmConfUICmdType.ANNOTATE_ON_TOOL_SELECTED), toolType);
        UIEventManager.getInstance().getEventBus().post(event);
    }

    private void resetPen() {
        mPenBtn.setSelected(false);
        mHighLightBtn.setSelected(false);
    }

    /**
     * Returns without doing anything when a tip is already registered, so repeated calls never
     * stack tips. toolType must be non-null because its toString is stored.
     */
    public static void show(FragmentManager fm, int nAnchorId, AnnoToolType toolType) {
        if (fm == null) {
            return;
        }

        if (isShown(fm)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString(TOOLTYPE, toolType.toString());
        args.putInt(ARG_ANCHOR_ID, nAnchorId);
        AnnoPenTip tip = new AnnoPenTip();
        tip.setArguments(args);
        tip.show(fm, AnnoPenTip.class.getName());
    }

    /**
     * Both buttons are cleared first, so at most one stays selected. The pen and multi flat pen
     * types share the pen button. Any other type leaves both buttons cleared and makes no
     * announcement.
     */
    private void updateTip(@NonNull AnnoToolType toolType) {
        resetPen();
        if (toolType == AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN || toolType == AnnoToolType.ANNO_TOOL_TYPE_PEN) {
            mPenBtn.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mPenBtn,
                    getResources().getString(R.string.zm_btn_pen)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER) {
            mHighLightBtn.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mHighLightBtn,
                    getResources().getString(R.string.zm_btn_highlight)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnPen) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_PEN);
        } else if (id == R.id.btnHighlight) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER);
        }

        // Without an annotation instance the tool is still posted, but the buttons are not updated
        // and the tip stays open.
        ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
        if (inst == null) {
            return;
        }

        // The marks follow the data manager's current tool type rather than the clicked button, so
        // they show whatever tool is active when this line runs.
        updateTip(inst.getAnnoDataMgr().getCurToolType());
        dismiss();
    }

    @Override
    public ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater, Bundle savedInstanceState) {
        View tipView = inflater.inflate(R.layout.zm_anno_pen_tip, null);

        mPenBtn = tipView.findViewById(R.id.btnPen);
        mHighLightBtn = tipView.findViewById(R.id.btnHighlight);

        mPenBtn.setOnClickListener(this);
        mHighLightBtn.setOnClickListener(this);

        Bundle args = getArguments();
        ZMTip tip = new ZMTip(context);
        tip.addView(tipView);
        tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
        tip.setBorderColor(0);
        // With no arguments the tip is built unanchored and no tool is posted or marked.
        if (args != null) {
            String toolTypeStr = args.getString(TOOLTYPE);
            AnnoToolType toolType;
            // A missing string falls back to NONE. valueOf reads back the toString written by show
            // and throws IllegalArgumentException for a string that matches no constant.
            if (toolTypeStr == null) {
                toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
            } else {
                toolType = AnnoToolType.valueOf(toolTypeStr);
            }

            // Ids of 0 or below leave the tip unanchored. With no activity the method returns
            // before the tool is posted or the buttons are marked.
            int anchorId = args.getInt(ARG_ANCHOR_ID, 0);
            if (anchorId > 0) {
                if (getActivity() == null) {
                    return tip;
                }
                View anchorView = getActivity().findViewById(anchorId);
                if (anchorView != null) {
                    tip.setAnchor(anchorView, 3);
                }
            }
            // Each build of the tip view posts the tool from the arguments, so opening the tip
            // also selects that tool.
            onToolSelected(toolType);
            updateTip(toolType);
        }
        return tip;
    }

}
