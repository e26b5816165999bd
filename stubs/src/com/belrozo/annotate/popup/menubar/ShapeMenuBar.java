/*
 * Stand-in for the meeting host's shape menu bar (com.belrozo.annotate.popup.menubar.ShapeMenuBar): the swatch
 * drawables its colour lists use for black (fill, outline) and for an outline colour.
 */
package com.belrozo.annotate.popup.menubar;

import us.zoom.videomeetings.R;

public class ShapeMenuBar {
    public static final int COLOR_FILL_SHADOW = R.drawable.zm_whiteboard_color_fill_shadow;
    public static final int COLOR_OUTLINE_SHADOW = R.drawable.zm_whiteboard_color_outline_shadow;
    public static final int COLOR_OUTLONE_DRAWABLE = R.drawable.zm_whiteboard_color_outline;
}
