/*
 * Static helpers that place a PopupWindow next to an anchor using window coordinates from
 * getLocationInWindow and popup sizes measured with UNSPECIFIED specs. The view-based overloads
 * turn an anchor view, offsets and margin into a Rect and pass it to the Rect-based
 * showBottomPopup or showTopPopup. Those center the popup horizontally on the rect and flip it to
 * the other side when there is not enough room. Every show method moves a popup that is already
 * showing with update, and otherwise shows it at absolute coordinates with Gravity.NO_GRAVITY.
 */
package com.belrozo.annotate.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

public class PopupShowUtils {

    private static final String TAG = "PopupShowUtils";

    /**
     * getLocationInWindow() with the given offsets added
     */
    private static int[] getCompatLocationInWindow(View view, int offsetX, int offsetY) {
        // pos[0] is x and pos[1] is y, both relative to the view's window.
        int[] pos = new int[2];

        view.getLocationInWindow(pos);
        pos[0] += offsetX;
        pos[1] += offsetY;
        return pos;
    }

    public static int getViewHeight(View view) {
        // An UNSPECIFIED spec of size 0 lets the view take its desired size whatever the parent
        // is. Measuring replaces the view's previous measured dimensions as a side effect.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static void offsetMenuBarRect(Activity activity, Rect rect, boolean forceUseFullScreen) {
        offsetMenuBarRect(activity, rect);
    }

    public static void showBottomPopup(PopupWindow popupWindow, Context context,
                                       View atView, int orignalMargin, int offsetX, int offsetY) {

        // An Activity context is required because the popup is shown in that activity's decor
        // view. Any other context, or a null argument, returns silently.
        if (null == popupWindow || context == null || atView == null || !(context instanceof Activity)) {
            return;
        }
        int margin = orignalMargin;
        int[] pos = getCompatLocationInWindow(atView, offsetX, offsetY);
        Rect rect = new Rect();
        // Example: an anchor at (100, 200) sized 50x30 with margin 5 and zero offsets gives left
        // 95, top 195, right 160 and bottom 240.
        rect.left = pos[0] - margin;
        rect.top = pos[1] - margin;
        rect.right = pos[0] + atView.getMeasuredWidth() + 2 * margin;
        rect.bottom = pos[1] + atView.getMeasuredHeight() + 2 * margin;

        Activity mainActivity = (Activity) context;
        showBottomPopup(popupWindow, mainActivity.getWindow().getDecorView(), rect);

    }

    public static void showRightPopup(PopupWindow popupWindow, View fragmentView, int offsetTop) {
        if (null == popupWindow || null == fragmentView) {
            return;
        }
        int popupHeight = getViewHeight(popupWindow.getContentView());
        ZMLog.i(TAG, "showRightPopup height=%s", popupHeight);
        int[] pos = getCompatLocationInWindow(fragmentView, 0, 0);
        // x is 40dp to the right of the fragment view's left edge. y is offsetTop as passed, so
        // the view's own vertical position is not used.
        int featureWidth = DensityUtil.dip2px(fragmentView.getContext(), 40.0f);
        int y = offsetTop;
        int x = pos[0] + featureWidth;
        if (popupWindow.isShowing()) {
            // Passing -1 as width and height tells PopupWindow.update to keep the current size and
            // change only the position.
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(fragmentView, Gravity.NO_GRAVITY, x, y);
        }
    }

    public static void showTopPopup(PopupWindow popupWindow, Activity activity, View content, View atView, int orignalMargin, int offsetX, int offsetY) {
        showTopPopup(popupWindow, content, atView, orignalMargin, offsetX, offsetY);
    }

    public static void offsetMenuBarRect(Activity activity, Rect rect) {
        // The offset is the top of android.R.id.content plus the height of whiteboardTopbar.
        // Either view can be missing and then adds 0. The rect only moves vertically.
        View content = activity.findViewById(android.R.id.content);
        int offsetTop = 0;
        if (content != null) {
            offsetTop = content.getTop();
        }
        View bottombar = activity.findViewById(R.id.whiteboardTopbar);
        if (bottombar != null) {
            offsetTop = offsetTop + bottombar.getHeight();
        }
        rect.offset(0, offsetTop);
    }

    public static void showTopPopup(PopupWindow popupWindow, View content, View atView, int orignalMargin, int offsetX, int offsetY) {
        if (popupWindow == null || content == null || atView == null) {
            return;
        }
        int margin = orignalMargin;
        int[] pos = getCompatLocationInWindow(atView, offsetX, offsetY);
        Rect rect = new Rect();
        rect.left = pos[0] - margin;
        rect.top = pos[1] - margin;
        rect.right = pos[0] + atView.getMeasuredWidth() + 2 * margin;
        rect.bottom = pos[1] + atView.getMeasuredHeight() + 2 * margin;

        showTopPopup(popupWindow, content, rect, 0);
    }

    public static void showBottomPopup(PopupWindow popupWindow, View content, Rect anchorRect) {
        if (popupWindow == null || content == null || anchorRect == null) {
            return;
        }
        int popWidth = getViewWidth(popupWindow.getContentView());
        int popHeightHeight = getViewHeight(popupWindow.getContentView());

        // Example: anchor left 95 and width 65 with a popup 40 wide gives x = 95 + 32 - 20 = 107.
        int x = anchorRect.left + anchorRect.width() / 2 - popWidth / 2;

        int[] rootLocation = getCompatLocationInWindow(content.getRootView(), 0, 0);
        // The bottom limit is the root view's window y plus the height of content.
        int contentViewBottom = rootLocation[1] + content.getHeight();

        int y;
        // Example: contentViewBottom 1000 and popup height 100 with anchor bottom 950 exceeds 900,
        // so y becomes anchor top - 120, placing the popup above with a 20px gap. Otherwise it
        // sits flush under the anchor.
        if (anchorRect.bottom > contentViewBottom - popHeightHeight) {
            y = anchorRect.top - popHeightHeight - 20;
        } else {
            y = anchorRect.bottom;
        }

        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(content, Gravity.NO_GRAVITY, x, y);
        }

    }

    public static void showTopPopup(PopupWindow popupWindow, View view, Rect anchorRect, int margin) {
        if (popupWindow == null || view == null || anchorRect == null) {
            return;
        }
        ZMLog.i(TAG, "showTopPopup anchorRect=%s", anchorRect.toString());
        int popWidth = getViewWidth(popupWindow.getContentView());
        int popHeightHeight = getViewHeight(popupWindow.getContentView());
        // contenViewTop stays 0 when view has no android.R.id.content descendant.
        int contenViewTop = 0;
        int x = anchorRect.left + anchorRect.width() / 2 - popWidth / 2;
        View content = view.findViewById(android.R.id.content);
        if (content != null) {
            contenViewTop = content.getTop();
        }
        int y;
        // Example: content top 0, popup height 100, margin 0 and anchor top 80 leaves too little
        // room above, so y = anchor bottom + 20. An anchor top of 150 would put y at 30 instead.
        if (anchorRect.top < contenViewTop + popHeightHeight + margin) {
            y = anchorRect.bottom + 20;
        } else {
            y = anchorRect.top - popHeightHeight - 20;
        }
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    public static void showRightPopup(PopupWindow popupWindow, View atView) {
        if (null == popupWindow || atView == null) {
            return;
        }
        int popupHeight = getViewHeight(popupWindow.getContentView());
        ZMLog.i(TAG, "showRightPopup height=%s", popupHeight);
        int[] pos = getCompatLocationInWindow(atView, 0, 0);
        int featureWidth = DensityUtil.dip2px(atView.getContext(), 40.0f);

        int x = pos[0] + featureWidth;
        // The popup is centered vertically on atView. An anchor at y 300 with height 60 and popup
        // height 100 gives y = 300 + 30 - 50 = 280.
        int y = pos[1] + atView.getMeasuredHeight() / 2 - popupHeight / 2;
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(atView, Gravity.NO_GRAVITY, x, y);
        }
    }
}
