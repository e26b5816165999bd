/*
 * Popup that shows a grid of CommonPopupModel choices through a MenuListAdapter and reports the
 * tapped one. initRecy attaches the adapter's click handler and a GridLayoutManager with the
 * requested number of columns. A tap stores the item's value as the adapter's current value, which
 * highlights it, and then passes the value and resource id to the listener. Owners fill the grid
 * with setData and can read or set the highlighted value directly.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class MenuListPopup extends BaseToolbarPopup {

    public interface OnPopupFuncSelectedListener {
        public void onPopupFuncSelect(int func, int srcResId);
    }

    public final MenuListAdapter mAdapter;

    private OnPopupFuncSelectedListener mListener;
    /**
     * The adapter's colour mode comes from isColorItem(), which runs during construction, so a
     * subclass override must not depend on fields of that subclass.
     */
    public MenuListPopup(Context context, int spanCount) {
        super(context);
        View view = getContentView();
        RecyclerView rvList = view.findViewById(R.id.rvList);
        mAdapter = new MenuListAdapter(new ArrayList<>(), isColorItem());
        initRecy(context, spanCount, rvList);
    }

    public boolean isColorItem() {
        return false;
    }
    /**
     * Uses a caller-supplied adapter; if the content view or the list is missing, initRecy is
     * skipped and no click handler is attached.
     */
    public MenuListPopup(Context context, int spanCount, MenuListAdapter adapter) {
        super(context);
        View view = getContentView();
        mAdapter = adapter;
        if (view != null) {
            RecyclerView rvList = view.findViewById(R.id.rvList);
            if (rvList != null) {
                initRecy(context, spanCount, rvList);
            }
        }
    }

    private void initRecy(Context context, int spanCount, RecyclerView rvList) {
        if (mAdapter != null) {
            // The highlight is updated before the listener is called, so getSelectedValue already
            // returns the new value inside the callback.
            mAdapter.setOnItemClickListener((adapter2, view1, position) -> {
                CommonPopupModel item = mAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                mAdapter.setCurrentValue(item.getValue());
                if (mListener != null) {
                    mListener.onPopupFuncSelect(item.getValue(), item.getSrcResId());
                }
            });
        }

        if (rvList != null) {
            rvList.setAdapter(mAdapter);
            rvList.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_common;
    }

    public void setData(List<CommonPopupModel> data) {
        if (mAdapter != null) {
            mAdapter.setList(data);
        }
    }

    public void setListener(
            OnPopupFuncSelectedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns -1 (no selection) when there is no adapter.
     */
    public int getSelectedValue() {
        if (mAdapter != null) {
            return mAdapter.getCurrentValue();
        }
        return -1;
    }

    public void setSelectedValue(int value) {
        if (mAdapter != null) {
            mAdapter.setCurrentValue(value);
        }
    }


}
