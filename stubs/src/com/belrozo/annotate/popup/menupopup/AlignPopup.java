/*
 * Stand-in for the meeting host's text alignment popup (com.belrozo.annotate.popup.menupopup.AlignPopup): which
 * alignment icons set the horizontal alignment and which the vertical one.
 */
package com.belrozo.annotate.popup.menupopup;

import us.zoom.videomeetings.R;

public class AlignPopup {
    private static final int[] HORIZONTAL = {R.drawable.zm_whiteboard_align_left, R.drawable.zm_whiteboard_align_center, R.drawable.zm_whiteboard_align_right};
    private static final int[] VERTICAL = {R.drawable.zm_whiteboard_align_top, R.drawable.zm_whiteboard_align_middle, R.drawable.zm_whiteboard_align_bottom};

    public static boolean isHorizontal(int resId) {
        for (int id : HORIZONTAL) if (id == resId) return true;
        return false;
    }

    public static boolean isVertical(int resId) {
        for (int id : VERTICAL) if (id == resId) return true;
        return false;
    }
}
