/*
 * Stand-in for the meeting host's colour popup (com.belrozo.annotate.popup.toolbarpopup.ColorPopup): the board's
 * palette as swatches (the entry's value is the colour, its resource the swatch); a colour's swatch resource for
 * the tool rail (-1 for a colour outside the palette).
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import java.util.ArrayList;
import us.zoom.videomeetings.R;

public class ColorPopup extends MenuListPopup implements IToolbarPopup {
    private static final int[][] PALETTE = {
            {0xFF252A30, R.color.zm_wb_color_black, R.string.zm_whiteboard_color_black},
            {0xFFE02828, R.color.zm_wb_color_red, R.string.zm_whiteboard_color_red},
            {0xFFF28C1D, R.color.zm_wb_color_orange, R.string.zm_whiteboard_color_orange},
            {0xFFF5C518, R.color.zm_wb_color_yellow, R.string.zm_whiteboard_color_yellow},
            {0xFF25A85A, R.color.zm_wb_color_green, R.string.zm_whiteboard_color_green},
            {0xFF0E72ED, R.color.zm_wb_color_blue, R.string.zm_whiteboard_color_blue},
            {0xFF7A3FD1, R.color.zm_wb_color_purple, R.string.zm_whiteboard_color_purple},
            {0xFFFFFFFF, R.color.zm_wb_color_white, R.string.zm_whiteboard_color_white}};

    public ColorPopup(Context context) {
        super(context, 4);
        ArrayList<CommonPopupModel> data = new ArrayList<>();
        for (int[] item : PALETTE) data.add(new CommonPopupModel(item[0], item[1], item[2]));
        setData(data);
    }

    @Override
    public boolean isColorItem() { return true; }

    public static int getToolbarResIdByColor(int color) {
        for (int[] item : PALETTE) if (item[0] == color) return item[1];
        return -1;
    }
}
