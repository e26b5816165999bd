/*
 * Binds alignment menu items and keeps one chosen horizontal and one chosen vertical alignment at
 * the same time. Each item is sorted onto an axis by its icon resource id through AlignPopup. It
 * is marked selected when its value matches the stored alignment for that axis. Both setters store
 * the new value and rebind every row through notifyDataSetChanged.
 */
package com.belrozo.annotate.popup.menupopup.cdc;

import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.AlignPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListAdapter;

import java.util.List;

import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

public class TextAlignAdapter extends MenuListAdapter {
    /**
     * Both axes start at 1, so items whose value is 1 show as selected until a setter changes
     * them.
     */
    private int currentVerAlign = 1;
    private int currentHorAlign = 1;

    public TextAlignAdapter(List<CommonPopupModel> list) {
        super(list);
    }

    public TextAlignAdapter(List<CommonPopupModel> list, boolean isColorItem) {
        super(list, isColorItem);
    }

    /**
     * 获取当前状态
     * */
    public int getCurrentHorAlign()
    {
        return currentHorAlign;
    }
    public int getCurrentVerAlign()
    {
        return currentVerAlign;
    }

    public void setCurrentHorAlign(int currentHorAlign) {
        this.currentHorAlign = currentHorAlign;
        notifyDataSetChanged();
    }

    public void setCurrentVerAlign(int currentVerAlign) {
        this.currentVerAlign = currentVerAlign;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ItemViewHolder holder, CommonPopupModel model) {
        if (model == null) {
            return;
        }
        ShapeIconView imageView = (ShapeIconView) holder.itemView
            .findViewById(R.id.ivItem);
        if (imageView != null) {
            imageView.setBaseDrawableWithResId(model.getSrcResId());
            imageView.setContentDescription(holder.itemView.getContext()
                .getString(model.getContentDesResId()));
        }
        // The axis is decided from the icon resource id, not from the value. For example, with
        // currentHorAlign 2, a horizontal item of value 2 is selected and one of value 1 is not.
        // An item matching neither axis gets no selected state set here.
        int resId = model.getSrcResId();
        boolean isSelected = false;
        if (AlignPopup.isHorizontal(resId)) {
            isSelected = (model.getValue() == currentHorAlign);
            holder.itemView.setSelected(isSelected);
        } else if (AlignPopup.isVertical(resId)) {
            isSelected = (model.getValue() == currentVerAlign);
            holder.itemView.setSelected(isSelected);
        }
    }
}
