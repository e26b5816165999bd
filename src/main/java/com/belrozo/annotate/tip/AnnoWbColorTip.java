/*
 * A whiteboard-styled popup tip with five color swatches. show stores an anchor view id and
 * registers the fragment under the literal tag "AnnoWbColorTip", which dismiss and isShown also
 * use. Building the tip inflates the swatches, styles and anchors the tip, and then marks the
 * swatch whose color equals the current tool color. The swatches map to palette indices 0 to 4 of
 * the annotation session. A click sets the chosen color through AnnoUtil and closes the tip.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ZmBaseTip;
import us.zoom.uicommon.widget.view.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbColorTip extends ZmBaseTip implements View.OnClickListener {
    private static final String TAG = "AnnoWbColorTip";
    private static final String ARG_ANCHOR_ID = "ANCHORID";

    private TextView mBlackColor;

    private TextView mRedColor;

    private TextView mYellowColor;

    private TextView mGreenColor;

    private TextView mBlueColor;

    /**
     * Corner arc size passed to the tip when it is styled.
     */
    private final static int DEFAULT_ARCSIZE = 50;

    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        // The lookup uses the same literal tag that show registers, not the class name as the
        // other tips do.
        AnnoWbColorTip tip = (AnnoWbColorTip)manager.findFragmentByTag("AnnoWbColorTip");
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
        AnnoWbColorTip tip = (AnnoWbColorTip) manager.findFragmentByTag("AnnoWbColorTip");
        return tip != null;
    }

    /**
     * The flag is applied to all five swatches, and then the given view is marked selected. A call
     * with false and a swatch therefore leaves only that swatch selected. A null view leaves all
     * five as the flag set them.
     */
    private void setColorSelected(boolean selected, View view) {
        mBlackColor.setSelected(selected);
        mRedColor.setSelected(selected);
        mYellowColor.setSelected(selected);
        mGreenColor.setSelected(selected);
        mBlueColor.setSelected(selected);
        if (view != null) {
            view.setSelected(true);
        }
    }

    /**
     * A tip already registered under the tag makes this call do nothing.
     */
    public static void show(FragmentManager fm, int nAnchorId) {
        if (fm == null) {
            return;
        }

        if (isShown(fm)) {
            return;
        }

        AnnoWbColorTip tip = new AnnoWbColorTip();
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR_ID, nAnchorId);
        tip.setArguments(args);
        tip.show(fm, "AnnoWbColorTip");
    }

    /**
     * With no session or no annotation instance, no swatch is marked.
     */
    private void updateSelection() {
        AnnotationSession annotationSession = AnnoUtil.getAnnoSession();
        if (annotationSession == null) {
            ZMLog.i(TAG, "updateSelection annotationSession is null");
            return;
        }
        ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
        if (inst == null) {
            return;
        }

        int nowColor = inst.getAnnoDataMgr().getCurToolColor();
        TextView color = null;

        // Palette indices are tried from 0 upward and the first match wins, so if two indices hold
        // the same color the lower one is marked.
        if (nowColor == annotationSession.getColorByIndex(0)) {
            color = mBlackColor;
        } else if (nowColor == annotationSession.getColorByIndex(1)) {
            color = mRedColor;
        } else if (nowColor == annotationSession.getColorByIndex(2)) {
            color = mYellowColor;
        } else if (nowColor == annotationSession.getColorByIndex(3)) {
            color = mGreenColor;
        } else if (nowColor == annotationSession.getColorByIndex(4)) {
            color = mBlueColor;
        }

        // A current color outside the five palette entries falls back to marking the black swatch.
        if (color == null) {
            color = mBlackColor;
        }
        setColorSelected(false, color);
    }

    @Override
    public void onClick(View view) {
        // The clicked swatch is marked before the session check, so it shows as selected even when
        // no session exists and the color stays unchanged.
        setColorSelected(false, view);

        AnnotationSession annotationSession = AnnoUtil.getAnnoSession();
        if (annotationSession == null) {
            ZMLog.i(TAG, "onClick annotationSession is null");
            return;
        }
        // Index 0 is the default when the clicked view is none of the five swatches.
        int color = annotationSession.getColorByIndex(0);

        if (view == mBlackColor) {
            color = annotationSession.getColorByIndex(0);
        } else if (view == mRedColor) {
            color = annotationSession.getColorByIndex(1);
        } else if (view == mYellowColor) {
            color = annotationSession.getColorByIndex(2);
        } else if (view == mGreenColor) {
            color = annotationSession.getColorByIndex(3);
        } else if (view == mBlueColor) {
            color = annotationSession.getColorByIndex(4);
        }

        // The tip is dismissed only after a session was found, so a click without a session leaves
        // it open.
        AnnoUtil.setColor(color);

        dismiss();
    }

    @Override
    public ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater, Bundle savedInstanceState) {

        // With no arguments there is no tip.
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        View tipView;
        // The view is inflated with the fragment's own context, not the context passed in.
        tipView = View.inflate(getContext(), R.layout.zm_anno_color_tip, null);

        mBlackColor = tipView.findViewById(R.id.id_wb_black_color_tip);
        mRedColor = tipView.findViewById(R.id.id_wb_red_color_tip);
        mYellowColor = tipView.findViewById(R.id.id_wb_yellow_color_tip);
        mGreenColor = tipView.findViewById(R.id.id_wb_green_color_tip);
        mBlueColor = tipView.findViewById(R.id.id_wb_blue_color_tip);

        mBlackColor.setOnClickListener(this);
        mRedColor.setOnClickListener(this);
        mYellowColor.setOnClickListener(this);
        mGreenColor.setOnClickListener(this);
        mBlueColor.setOnClickListener(this);
        ZMTip tip = new ZMTip(context);

        tip.addView(tipView);
        float dpShadow = 4.0f;
        tip.setShadow(dpShadow, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
        tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
        tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
        tip.setCornerArcSize(DEFAULT_ARCSIZE);
        tip.setForceEnableMargin(true);

        // Ids of 0 or below leave the tip unanchored. With no activity the method returns before
        // updateSelection, so every swatch stays unmarked.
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
        // Must run after the swatch fields are assigned above, because updateSelection uses them
        // without null checks.
        updateSelection();
        return tip;
    }
}
