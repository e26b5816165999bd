/*
 * Stand-in for the meeting host's leave panel (com.belrozo.videobox.view.panel.ZmLeaveCancelPanel): hidden until
 * show(model); "Leave meeting" leaves through ZmAssignHostMgr, "Cancel" hides the panel again.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;

import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.LeaveCancelPanelModel;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmLeaveCancelPanel extends LinearLayout {
    private LeaveCancelPanelModel model;

    public ZmLeaveCancelPanel(Context context) { this(context, null); }

    public ZmLeaveCancelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Button leave = new Button(context);
        leave.setId(R.id.zm_leave_panel_leave);
        leave.setText(R.string.zm_waiting_leave_meeting);
        leave.setOnClickListener(v -> {
            setVisibility(GONE);
            ZmAssignHostMgr.getInstance().leaveMeetingWithBtnAction((ZMActivity) DensityUtil.getActivity(this),
                    LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN);
        });
        Button cancel = new Button(context);
        cancel.setId(R.id.zm_leave_panel_cancel);
        cancel.setText(R.string.zm_waiting_cancel);
        cancel.setOnClickListener(v -> setVisibility(GONE));
        addView(leave, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void show(LeaveCancelPanelModel model) {
        this.model = model;
        setVisibility(VISIBLE);
        bringToFront();
    }

    public LeaveCancelPanelModel getModel() { return model; }
}
