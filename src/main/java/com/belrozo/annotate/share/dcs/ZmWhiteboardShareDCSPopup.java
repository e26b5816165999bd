/*
 * Toolbar popup that hosts the share participant list view and closes itself after a row tap that
 * reports a nonzero capability. init runs after the super constructor and does nothing when there
 * is no content view.
 */
package com.belrozo.annotate.share.dcs;

import android.content.Context;
import android.view.View;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSPopup extends BaseToolbarPopup {

    public ZmWhiteboardShareDCSPopup(Context context) {
        super(context, false);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_share_dcs_popup;
    }

    public void init() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        ZmWhiteboardShareDCSView shareDCSView = view.findViewById(R.id.mZmWhiteboardShareDCSView);
        if (shareDCSView != null) {
            shareDCSView.setOnItemClickListener(new ZmWhiteboardShareDCSView.OnItemClickListener() {
                @Override
                public void onClickItem(int checkType) {
                    // Capability 0 only shows a tip, so the popup stays open for another choice.
                    if (checkType == 0) {
                        return;
                    }
                    dismiss();
                }
            });
        }
    }
 }
