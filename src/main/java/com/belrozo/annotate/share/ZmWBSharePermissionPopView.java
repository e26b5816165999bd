/*
 * Dropdown popup with three whiteboard share permission buttons: editor, commenter and viewer. The
 * constructor inflates the layout through the base popup, then init points each button at this
 * popup. Its onClick turns the tapped button into a permission code for the registered listener
 * and then closes the popup.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class ZmWBSharePermissionPopView extends BaseToolbarPopup implements View.OnClickListener {

    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int permission);
    }

    public ZmWBSharePermissionPopView(@NonNull Context context) {
        super(context, false);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_share_dropdown_permission_view;
    }

    public void init() {
        View mPopView = getContentView();
        // A missing content view or context leaves every button without a listener, so taps do
        // nothing.
        if (mPopView == null) {
            return;
        }
        Context context = mPopView.getContext();
        if (context == null) {
            return;
        }
        int[] viewIds = new int[] {
                R.id.btn_editor,
                R.id.btn_commenter,
                R.id.btn_viewer
        };
        for (int vId : viewIds) {
            View view = mPopView.findViewById(vId);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // With no listener set, any tap just closes the popup.
        if (onClickListener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        // Editor maps to 2, commenter to 3 and viewer to 4; any other id sends nothing but still
        // dismisses the popup.
        if (id == R.id.btn_editor) {
            onClickListener.onClick(2);
        } else if (id == R.id.btn_commenter) {
            onClickListener.onClick(3);
        } else if (id == R.id.btn_viewer) {
            onClickListener.onClick(4);
        }
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
