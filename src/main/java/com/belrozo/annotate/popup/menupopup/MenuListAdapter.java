/*
 * Binds CommonPopupModel items into a grid of icon cells and marks the cell whose value equals
 * currentValue as selected. In colour mode the model's resource id is drawn as a colour swatch;
 * otherwise it is used as the icon drawable.
 */
package com.belrozo.annotate.popup.menupopup;

import com.belrozo.annotate.popup.icon.ShapeIconView;

import java.util.List;

import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

public class MenuListAdapter extends BaseItemAdapter<CommonPopupModel, ItemViewHolder> {

    /**
     * -1 stands for no selection, unless some item also has the value -1.
     */
    public int currentValue = -1;
    public boolean isColorItem = false;
    public MenuListAdapter(List<CommonPopupModel> data) {
        this(data, false);
    }

    public MenuListAdapter(List<CommonPopupModel> data, boolean isColorItem) {
        super(R.layout.zm_whiteboard_menu_popup_common_item, data);
        this.isColorItem = isColorItem;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Rebinds every row, so the old selected cell is cleared and the new one is marked in one
     * pass.
     */
    public void setCurrentValue(int value) {
        currentValue = value;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ItemViewHolder holder, CommonPopupModel item) {
        if (item == null) {
            return;
        }

        ShapeIconView ivItem = holder.itemView.findViewById(R.id.ivItem);
        if(ivItem != null) {
            if (isColorItem) {
                ivItem.setShowColor(item.getSrcResId());
            } else {
                ivItem.setBaseDrawableWithResId(item.getSrcResId());
            }
            ivItem.setContentDescription(holder.itemView.getContext().getString(item.getContentDesResId()));
        }
        // The selected state is set on the whole item view, not on the icon alone.
        holder.itemView.setSelected(item.getValue() == currentValue);
    }
}
