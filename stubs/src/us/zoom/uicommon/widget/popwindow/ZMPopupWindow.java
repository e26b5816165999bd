/*
 * Stand-in for the meeting host's popup window (us.zoom.uicommon.widget.popwindow.ZMPopupWindow): a plain PopupWindow.
 */
package us.zoom.uicommon.widget.popwindow;

import android.view.View;
import android.widget.PopupWindow;

public class ZMPopupWindow extends PopupWindow {
    public ZMPopupWindow(View contentView, int width, int height) { super(contentView, width, height); }
}
