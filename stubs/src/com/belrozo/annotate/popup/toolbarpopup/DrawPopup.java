/*
 * Stand-in for the meeting host's pen popup (com.belrozo.annotate.popup.toolbarpopup.DrawPopup): pen kinds (pen,
 * highlighter) and four thicknesses; it remembers the last pen and thickness picked (-1 before any pick) and
 * tells its listener of each pick. A pen kind's icon and description for the tool rail.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListAdapter;
import java.util.ArrayList;
import us.zoom.videomeetings.R;

public class DrawPopup extends BaseToolbarPopup implements IToolbarPopup {
    public interface OnDrawPopupListener {
        void onDrawPenChange(int tool);
        void onDrawThinnessChange(int value);
    }

    public static final int PEN = AnnoToolType.ANNO_TOOL_TYPE_PEN.ordinal();
    public static final int HIGHLIGHTER = AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER.ordinal();
    private static final int[][] PENS = {
            {PEN, R.drawable.zm_ic_whiteboard_pen, R.string.zm_whiteboard_accessibility_pen},
            {HIGHLIGHTER, R.drawable.zm_ic_whiteboard_highlighter, R.string.zm_whiteboard_accessibility_highlighter}};

    private final MenuListAdapter pens = new MenuListAdapter(new ArrayList<>());
    private final MenuListAdapter thickness = new MenuListAdapter(new ArrayList<>());
    private OnDrawPopupListener listener;
    private int lastPenMode = -1;
    private int lastPenThickness = -1;

    public DrawPopup(Context context) {
        super(context);
        ArrayList<CommonPopupModel> penItems = new ArrayList<>();
        for (int[] item : PENS) penItems.add(new CommonPopupModel(item[0], item[1], item[2]));
        pens.setList(penItems);
        ArrayList<CommonPopupModel> widths = new ArrayList<>();
        for (int width = 1; width <= 4; width++) widths.add(new CommonPopupModel(width, R.drawable.zm_ic_whiteboard_thickness, R.string.zm_whiteboard_accessibility_thickness));
        thickness.setList(widths);
        View view = getContentView();
        bind(context, view.findViewById(R.id.rvPens), pens, PENS.length);
        bind(context, view.findViewById(R.id.rvThickness), thickness, 4);
        pens.setOnItemClickListener((adapter, v, position) -> {
            lastPenMode = pens.getData().get(position).getValue();
            pens.setCurrentValue(lastPenMode);
            if (listener != null) listener.onDrawPenChange(lastPenMode);
        });
        thickness.setOnItemClickListener((adapter, v, position) -> {
            lastPenThickness = thickness.getData().get(position).getValue();
            thickness.setCurrentValue(lastPenThickness);
            if (listener != null) listener.onDrawThinnessChange(lastPenThickness);
        });
    }

    private static void bind(Context context, RecyclerView list, MenuListAdapter adapter, int span) {
        list.setLayoutManager(new GridLayoutManager(context, span));
        list.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() { return R.layout.zm_whiteboard_popup_draw; }

    public void setListener(OnDrawPopupListener listener) { this.listener = listener; }

    public int getLastPenMode() { return lastPenMode; }

    public int getLastPenThickness() { return lastPenThickness; }

    public void setPenMode(int mode) { pens.setCurrentValue(mode); }

    public void setPenThickness(int width) { thickness.setCurrentValue(width); }

    public static int getToolbarResIdByPenType(int type) {
        for (int[] item : PENS) if (item[0] == type) return item[1];
        return R.drawable.zm_ic_whiteboard_pen;
    }

    public static int getToolbarContentDesByPenType(int type) {
        for (int[] item : PENS) if (item[0] == type) return item[2];
        return -1;
    }
}
