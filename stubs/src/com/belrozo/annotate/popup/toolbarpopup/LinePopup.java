/*
 * Stand-in for the meeting host's line-tool popup (com.belrozo.annotate.popup.toolbarpopup.LinePopup): line,
 * arrow and double arrow; a kind's icon and description for the tool rail (-1 for other tools).
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import java.util.ArrayList;
import us.zoom.videomeetings.R;

public class LinePopup extends MenuListPopup implements IToolbarPopup {
    public static final int LINE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE.ordinal();
    public static final int ARROW = AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1.ordinal();
    public static final int DOUBLE_ARROW = AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW.ordinal();
    private static final int[][] ITEMS = {
            {LINE, R.drawable.zm_ic_whiteboard_line, R.string.zm_whiteboard_accessibility_straight_line},
            {ARROW, R.drawable.zm_ic_whiteboard_arrow, R.string.zm_whiteboard_accessibility_arrow},
            {DOUBLE_ARROW, R.drawable.zm_ic_whiteboard_double_arrow, R.string.zm_whiteboard_accessibility_double_arrow}};

    public LinePopup(Context context) {
        super(context, ITEMS.length);
        ArrayList<CommonPopupModel> data = new ArrayList<>();
        for (int[] item : ITEMS) data.add(new CommonPopupModel(item[0], item[1], item[2]));
        setData(data);
    }

    public static int getToolbarResIdByLineType(int type) {
        for (int[] item : ITEMS) if (item[0] == type) return item[1];
        return -1;
    }

    public static int getToolbarContentDesByLineType(int type) {
        for (int[] item : ITEMS) if (item[0] == type) return item[2];
        return -1;
    }
}
