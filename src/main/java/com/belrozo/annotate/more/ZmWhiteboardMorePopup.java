/*
 * Toolbar popup offering export, feedback, view and move-to-trash items; each choice is delivered
 * to an OnMoreListener set by the owner. Feedback visibility is fixed when the popup is built,
 * while export, trash and divider visibility are refreshed in afterShow from the current
 * permissions. Every click is throttled. Export, feedback and trash close the popup before calling
 * the listener, while view leaves it open.
 */
package com.belrozo.annotate.more;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.sdk.SDKAnnoUIHelper;

import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardMorePopup extends BaseToolbarPopup implements View.OnClickListener {

    /**
     * Optional; when it is null, clicks still dismiss the popup but report nothing.
     */
    private OnMoreListener mListener;

    public ZmWhiteboardMorePopup(@NonNull final Context context) {
        super(context, false);

        final View view = getContentView();
        if (view == null) {
            return;
        }
        View v = view.findViewById(R.id.llImport);
        if (v != null) {
            v.setOnClickListener(this);
        }
        final View feedbackView = view.findViewById(R.id.llFeedback);
        if (feedbackView != null) {
            feedbackView.setOnClickListener(this);
        }
        v = view.findViewById(R.id.llView);
        if (v != null) {
            v.setOnClickListener(this);
        }

        // Read once at construction, so later changes to the SDK flag do not affect this popup's
        // feedback item.
        final boolean hideFeedback = SDKAnnoUIHelper.getInstance().isHideFeedbackButtonOnNewWhiteBoard();
        if (feedbackView != null) {
            feedbackView.setVisibility(hideFeedback ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rechecks permissions on each showing. The trash click listener is attached here rather than
     * in the constructor.
     */
    @Override
    public void afterShow() {
        boolean canExport = AnnoUtil.canExport();
        View view = getContentView().findViewById(R.id.llImport);
        if (view != null) {
            view.setVisibility(canExport ? View.VISIBLE : View.GONE);
        }
        view = getContentView().findViewById(R.id.line_export);
        if (view != null) {
            view.setVisibility(canExport ? View.VISIBLE : View.GONE);
        }

        view = getContentView().findViewById(R.id.llTrash);
        if (view != null) {
            view.setOnClickListener(this);
        }
        View line_trash = getContentView().findViewById(R.id.line_trash);
        // Role values of 1 or lower show the trash item.
        boolean showTrashBtn = AnnoUtil.getCDCUserRole() <= 1;
        if (view != null) {
            view.setVisibility(showTrashBtn ? View.VISIBLE : View.GONE);
        }
        if (line_trash != null) {
            line_trash.setVisibility(showTrashBtn ? View.VISIBLE : View.GONE);
        }

        // line_trash ends up following the feedback flag, replacing the role-based visibility set
        // just above.
        if (line_trash != null) {
            boolean hideFeedback = SDKAnnoUIHelper.getInstance().isHideFeedbackButtonOnNewWhiteBoard();
            line_trash.setVisibility(hideFeedback ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_popup_more;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Rapid repeated taps on the same view are dropped here.
        if (DensityUtil.isFastClick(v)) {
            return;
        }
        int id = v.getId();
        // The import item triggers the export callback.
        if (id == R.id.llImport) {
            dismiss();
            if (mListener != null) {
                mListener.onExport();
            }
        } else if (id == R.id.llFeedback) {
            dismiss();
            if (mListener != null) {
                mListener.onFeedback();
            }
        } else if (id == R.id.llView) {
            // Unlike the other items, this one does not dismiss the popup.
            if (mListener != null) {
                mListener.onView();
            }
        } else if (id == R.id.llTrash) {
            dismiss();
            if (mListener != null) {
                mListener.onMoveToTrash();
            }
        }
    }

    public interface OnMoreListener {
        void onExport();

        void onFeedback();

        void onView();

        void onMoveToTrash();
    }

    public void setListener(OnMoreListener listener) {
        this.mListener = listener;
    }
}
