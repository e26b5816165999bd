/*
 * Stand-in for the meeting host's whiteboard popup base (com.belrozo.annotate.popup.BaseToolbarPopup): a
 * PopupWindow showing the subclass's layout (getLayoutId), told after each show (afterShow) and kept by the
 * board's popup manager while shown, so the board can close its popups. dismissOnOutsideTouch: a touch
 * outside the popup closes it.
 */
package com.belrozo.annotate.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.belrozo.videobox.confapp.ZmCloudDocMgr;

public abstract class BaseToolbarPopup extends PopupWindow {

    public BaseToolbarPopup(Context context) { this(context, true); }

    public BaseToolbarPopup(Context context, boolean dismissOnOutsideTouch) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(dismissOnOutsideTouch);
        setOnDismissListener(() -> ZmCloudDocMgr.getInstance().getPopManager().remove(this));
    }

    public abstract int getLayoutId();

    public void afterShow() {}

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ZmCloudDocMgr.getInstance().getPopManager().add(this);
        afterShow();
    }
}
