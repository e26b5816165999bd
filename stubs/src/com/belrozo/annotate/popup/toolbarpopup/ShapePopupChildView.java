/*
 * Stand-in for the meeting host's shape category list (com.belrozo.annotate.popup.toolbarpopup.ShapePopupChildView):
 * the shapes of one category of ShapePopup.sItemMap (or a given list: the recently used ones), filtered by a
 * search of their names; collapsed, it shows the first row only. A tap selects the shape and tells the listener.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import us.zoom.videomeetings.R;

public class ShapePopupChildView extends LinearLayout {
    private static final int ROW = 6;
    private final MenuListAdapter adapter = new MenuListAdapter(new ArrayList<>());
    private final TextView title;
    private List<CommonPopupModel> all = new ArrayList<>();
    private String keyword = "";
    private boolean showLess = true;
    private MenuListPopup.OnPopupFuncSelectedListener listener;

    public ShapePopupChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.zm_whiteboard_shape_child, this);
        title = findViewById(R.id.tvTitle);
        title.setText(R.string.zm_whiteboard_shape_recent);
        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new GridLayoutManager(context, ROW));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            CommonPopupModel item = adapter.getData().get(position);
            adapter.setCurrentValue(item.getValue());
            if (listener != null) listener.onPopupFuncSelect(item.getValue(), item.getSrcResId());
        });
    }

    public void setTypeAndInitData(int type) {
        int[] titles = {0, R.string.zm_whiteboard_shape_basic, R.string.zm_whiteboard_shape_flow_chart, R.string.zm_whiteboard_shape_uml,
                R.string.zm_wb_accessibility_shape_equations_437414};
        title.setText(titles[type]);
        ArrayList<CommonPopupModel> data = new ArrayList<>();
        for (int[] item : ShapePopup.sItemMap) if (item[0] == type) data.add(new CommonPopupModel(item[1], item[2], item[3]));
        setList(data);
    }

    public void setList(List<CommonPopupModel> data) {
        all = new ArrayList<>(data);
        refresh();
    }

    private void refresh() {
        ArrayList<CommonPopupModel> shown = new ArrayList<>();
        String key = keyword.toLowerCase(Locale.ROOT);
        for (CommonPopupModel item : all) {
            if (key.isEmpty() || getContext().getString(item.getContentDesResId()).toLowerCase(Locale.ROOT).contains(key)) shown.add(item);
        }
        if (showLess && key.isEmpty() && shown.size() > ROW) shown = new ArrayList<>(shown.subList(0, ROW));
        adapter.setList(shown);
        setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void doSearch(String text) {
        keyword = text == null ? "" : text.trim();
        refresh();
    }

    public boolean isEmpty() { return adapter.getData().isEmpty(); }

    public void showLessOrMoreView(boolean less) {
        showLess = less;
        refresh();
    }

    public void setListener(MenuListPopup.OnPopupFuncSelectedListener listener) { this.listener = listener; }

    /** The selected shape when it is one of this category's, else -1. */
    public int getCurrentValue() {
        int value = adapter.getCurrentValue();
        for (CommonPopupModel item : all) if (item.getValue() == value) return value;
        return -1;
    }

    public void setSelectedValue(int value) {
        for (CommonPopupModel item : all) {
            if (item.getValue() == value) {
                adapter.setCurrentValue(value);
                return;
            }
        }
        adapter.setCurrentValue(-1);
    }
}
