/*
 * Stand-in for the meeting host's select-tool popup (com.belrozo.annotate.popup.toolbarpopup.SelectorPopup): the
 * picker and the pan tool; a tool's icon for the tool rail.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import java.util.Arrays;
import us.zoom.videomeetings.R;

public class SelectorPopup extends MenuListPopup implements IToolbarPopup {
    public static final int SELECTOR = AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal();
    public static final int PAN = AnnoToolType.ANNO_TOOL_TYPE_PAN.ordinal();

    public SelectorPopup(Context context) {
        super(context, 2);
        setData(Arrays.asList(
                new CommonPopupModel(SELECTOR, R.drawable.zm_ic_whiteboard_select, R.string.zm_whiteboard_accessibility_select),
                new CommonPopupModel(PAN, R.drawable.zm_ic_whiteboard_pan, R.string.zm_whiteboard_accessibility_pan)));
    }

    public static int getToolbarResIdOfSelectType(int type) {
        return type == PAN ? R.drawable.zm_ic_whiteboard_pan : R.drawable.zm_ic_whiteboard_select;
    }
}
