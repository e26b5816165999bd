/*
 * Toolbar popup with a single cursor-indicator toggle. Each time it is shown, it reads the
 * indicator's current visibility from the annotation UI controller and shows the check image only
 * when the indicator is on. A tap requests the opposite state and closes the popup.
 */
package com.belrozo.annotate.more;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUtils;
import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.core.helper.ZMLog;
import us.zoom.videomeetings.R;

public class ZmWhiteboardMoreViewPopup extends BaseToolbarPopup implements View.OnClickListener {
    /**
     * Last state read in afterShow; it keeps its previous value when no annotation instance
     * exists.
     */
    private boolean mIsCheckedCursor = false;

    private static final String TAG = "ZmWhiteboardMoreViewPopup";

    public ZmWhiteboardMoreViewPopup(@NonNull final Context context) {
        super(context, false);
        final View view = getContentView().findViewById(R.id.llCursor);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void afterShow() {
        final View rootView = getContentView();
        if (rootView == null) {
            return;
        }

        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            mIsCheckedCursor = instance.getAnnoUIControllerMgr().isIndicatorVisible();
        }
        ZMLog.d(TAG, "ZmWhiteboardMoreViewPopup: mIsCheckedCursor:" + mIsCheckedCursor);
        View v = rootView.findViewById(R.id.img_cursor);
        if (v != null) {
            // INVISIBLE rather than GONE keeps the check image's space, so the row layout does not
            // shift.
            v.setVisibility(mIsCheckedCursor ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_popup_more_view;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.llCursor) {
            onClickCursor();
        }
    }

    /**
     * Toggles from the state read at show time, then closes the popup.
     */
    private void onClickCursor() {
        ZmAnnoUtils.setIndicatorVisibility(!mIsCheckedCursor);
        dismiss();
    }
}
