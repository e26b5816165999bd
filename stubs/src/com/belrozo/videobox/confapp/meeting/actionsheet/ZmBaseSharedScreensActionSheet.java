/*
 * Stand-in for the meeting host's "shared screens" sheet base
 * (com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseSharedScreensActionSheet): a bottom sheet with a row a
 * screen shared in the meeting (the meeting instance's share sources), the one viewed marked; a tapped row is the
 * screen to view, and the sheet closes. It is a UI element with its own event task queue.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.zoom.core.event.EventTaskManager;
import us.zoom.core.event.IUIElement;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ShareSourceInfo;
import us.zoom.videomeetings.R;

public class ZmBaseSharedScreensActionSheet extends BottomSheetDialogFragment implements IUIElement {
    private LinearLayout list;
    private EventTaskManager eventTaskManager;

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (eventTaskManager == null) eventTaskManager = new EventTaskManager(this);
        return eventTaskManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setId(R.id.zm_shared_screens_list);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dip2px(requireContext(), 16f);
        list.setPadding(pad, pad, pad, pad);
        return list;
    }

    /** Shows the screens shared now. */
    public void refresh() {
        if (list == null) return;
        list.removeAllViews();
        long viewing = ConfContextHolder.getInstance().getConfInst().getViewingShareUserId();
        int pad = DensityUtil.dip2px(requireContext(), 12f);
        for (ShareSourceInfo source : ConfContextHolder.getInstance().getConfInst().getShareSources()) {
            TextView row = new TextView(requireContext());
            row.setText(getString(R.string.zm_shared_screen_of, source.getUserName()));
            row.setPadding(0, pad, 0, pad);
            row.setSelected(source.getUserId() == viewing);
            if (row.isSelected()) row.setTypeface(Typeface.DEFAULT_BOLD);
            row.setOnClickListener(v -> {
                ConfContextHolder.getInstance().getConfInst().viewShareSource(source.getUserId());
                dismissAllowingStateLoss();
            });
            list.addView(row);
        }
    }
}
