/*
 * Popup that lists text sizes in one column and reports the tapped entry. Each SizePopupModel
 * pairs a value, which is sent to the listener, with a show number that is both displayed and used
 * for selection. The inner FuncAdapter highlights the row whose show number equals the current one
 * and shows an "auto" label for SIZE_AUTO. A tap stores that row's show number as current and then
 * passes value and show to the listener.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

/**
 * 文字大小
 */
public class MenuTextSizePopup extends BaseToolbarPopup {

    /**
     * A show number of 0 displays the auto label instead of a number.
     */
    public static final int SIZE_AUTO = 0;
    public static final int SIZE_MIX_DRAWABLE = R.drawable.zm_ic_whiteboard_text_size_mix;
    /**
     * Label sizes passed to TextView.setTextSize, which reads them in scaled pixels: 10 for the
     * auto label, 12 for numbers.
     */
    public static final int TEXT_SIZE_AUTO = 10;
    public static final int TEXT_SIZE_NUMBER = 12;

    /**
     * Holds the pair; the constructor takes value first and show second, which is the reverse of
     * the field order.
     */
    public static class SizePopupModel {
        private final int show;
        private final int value;

        public SizePopupModel(int value, int show) {
            this.show = show;
            this.value = value;
        }

        public int getShow() {
            return show;
        }

        public int getValue() {
            return value;
        }
    }

    public static class FuncAdapter extends BaseItemAdapter<SizePopupModel, ItemViewHolder> {
        /**
         * Holds a show number, not a value, despite the setter's name.
         */
        private int currentShow;

        public FuncAdapter(Context context) {
            super(R.layout.zm_whiteboard_menu_popup_textsize_item, new ArrayList<SizePopupModel>());
        }

        public void setCurrentValue(int value) {
            this.currentShow = value;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ItemViewHolder holder,
                SizePopupModel item) {
            if (item == null) {
                return;
            }
            // For example, a model (value 3, show 24) is highlighted after setCurrentValue(24),
            // not after setCurrentValue(3).
            holder.itemView.setSelected(item.getShow() == currentShow);
            TextView tvItem = holder.itemView.findViewById(R.id.tvItem);
            if (tvItem != null) {
                int show = item.getShow();
                if (show == SIZE_AUTO) {
                    // If the app context is null, the row keeps whatever text and size it had from
                    // an earlier binding.
                    if (ZmBaseApplication.getAppContext() != null) {
                        tvItem.setText(ZmBaseApplication.getAppContext().getString(R.string.zm_whiteboard_text_menu_auto));
                        tvItem.setTextSize(TEXT_SIZE_AUTO);
                    }
                }else {
                    tvItem.setText(String.valueOf(show));
                    tvItem.setTextSize(TEXT_SIZE_NUMBER);
                }
            }
        }
    }

    public interface OnPopupFuncSelectedListener {
        public void onPopupFuncSelect(int model, int show);
    }

    private OnPopupFuncSelectedListener mListener;
    private final FuncAdapter mAdapter;

    /**
     * Unlike the other menu popups here, this constructor does not check for a null content view.
     */
    public MenuTextSizePopup(Context context) {
        super(context);
        View view = getContentView();
        RecyclerView rvList = view.findViewById(R.id.rvList);
        mAdapter = new FuncAdapter(context);
        mAdapter.setOnItemClickListener((adapter2, itemView, position) -> {
            SizePopupModel item = mAdapter.getData().get(position);
            if (item == null) {
                return;
            }
            // The highlight is stored by show number before the listener receives value and show.
            mAdapter.setCurrentValue(item.getShow());
            if (mListener != null) {
                mListener.onPopupFuncSelect(item.getValue(), item.getShow());
            }
        });
        if (rvList != null) {
            rvList.setAdapter(mAdapter);
            // A span count of 1 gives a single vertical column.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            rvList.setLayoutManager(layoutManager);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_common;
    }

    public void setData(List<SizePopupModel> data) {
        if (mAdapter != null) {
            mAdapter.setList(data);
        }
    }

    public void setListener(
            OnPopupFuncSelectedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The argument is matched against each row's show number.
     */
    public void setSelectedValue(int value) {
        if (mAdapter != null) {
            mAdapter.setCurrentValue(value);
        }
    }

}
