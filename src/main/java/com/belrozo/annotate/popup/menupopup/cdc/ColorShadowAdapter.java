/*
 * Binds popup menu items to icon views, drawing either a colour swatch or a plain icon, and marks
 * the row whose value equals the inherited currentValue as selected. The constructor fixes
 * colorStatus. setColorImage reads it to choose fill-style or outline-style swatches. An item
 * whose value equals Color.BLACK gets a shadow drawable instead of a swatch.
 */
package com.belrozo.annotate.popup.menupopup.cdc;

import android.graphics.Color;

import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menubar.ShapeMenuBar;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListAdapter;

import java.util.List;

import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

public class ColorShadowAdapter extends MenuListAdapter {
    public static final int FILL = 0;                //填充色
    public static final int OUTLINE = 1;

    /**
     * Any value other than OUTLINE takes the fill branch in setColorImage, so a value of 5 behaves
     * like FILL.
     */
    private int colorStatus = FILL;

    public ColorShadowAdapter(List<CommonPopupModel> list, boolean isColorItem, int colorStatus) {
        super(list, isColorItem);
        this.colorStatus = colorStatus;
    }

    /**
     * In fill mode, black uses COLOR_FILL_SHADOW and other colours are shown from the model's
     * resource id. In outline mode, black uses COLOR_OUTLINE_SHADOW and other colours are painted
     * onto COLOR_OUTLONE_DRAWABLE.
     */
    private void setColorImage(ShapeIconView imageView, CommonPopupModel model) {
        if (model == null && imageView == null) {
            return;
        }
        if (colorStatus != OUTLINE) {
            if (model != null) {
                if (model.getValue() == Color.BLACK) {
                    imageView.setPressDrawableWithoutFillColor(ShapeMenuBar.COLOR_FILL_SHADOW);
                } else {
                    imageView.setShowColor(model.getSrcResId());
                }
            }
        } else {
            if (model != null) {
                if (model.getValue() == Color.BLACK) {
                    imageView.setPressDrawableWithoutFillColor(ShapeMenuBar.COLOR_OUTLINE_SHADOW);
                } else {
                    imageView.setShowColorForSpecialDrawable(model.getSrcResId(), ShapeMenuBar.COLOR_OUTLONE_DRAWABLE);
                }
            }
        }
    }

    @Override
    public void convert(ItemViewHolder holder, CommonPopupModel model) {
        if (model == null) {
            return;
        }
        ShapeIconView imageView = (ShapeIconView) holder.itemView
                .findViewById(R.id.ivItem);
        if (imageView != null) {
            // isColorItem comes through the superclass constructor. It decides between the swatch
            // path and a plain icon taken from the model's resource id.
            if (isColorItem) {
                setColorImage(imageView, model);
            } else {
                imageView.setBaseDrawableWithResId(model.getSrcResId());
            }
            imageView.setContentDescription(holder.itemView.getContext().getString(model.getContentDesResId()));
        }

        // Selection is set on every bind, so a recycled row takes the state of its new item rather
        // than its previous one.
        holder.itemView.setSelected(model.getValue() == currentValue);
    }
}
