/*
 * Menu list popup for shape fill colour that adds a SeekBar and forwards its changes to a
 * caller-supplied listener. The second constructor looks the SeekBar up in the content view the
 * superclass built, so getLayoutId must return a layout holding iv_Shape_ColorFill_Seekbar. With
 * the two-argument constructor no SeekBar is looked up, getSeekBar returns null and
 * setSeekBarProgress does nothing.
 */
package com.belrozo.annotate.popup.menupopup.cdc;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.belrozo.annotate.popup.menupopup.MenuListAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import us.zoom.videomeetings.R;

public class ShapeColorFillPopup extends MenuListPopup {
    public static final int SEEKBAR_ENABLE = R.drawable.zm_whiteboard_menu_popup_shape_color_fill_seekbar;
    public static final int SEEKBAR_DISENABLE = R.drawable.zm_whiteboard_menu_popup_shape_color_fill_seekbar_disable;

    private SeekBar colorFillSeekBar;

    public ShapeColorFillPopup(@NonNull Context context, int itemBgResources) {
        super(context, itemBgResources);
    }

    public ShapeColorFillPopup(@NonNull Context context, int itemBgResources, MenuListAdapter menuListAdapter,
                               SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener) {
        super(context, itemBgResources, menuListAdapter);
        View mView = getContentView();
        if (mView != null) {
            colorFillSeekBar = mView.findViewById(R.id.iv_Shape_ColorFill_Seekbar);
            if (colorFillSeekBar != null) {
                colorFillSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_shape_color_fill;
    }

    public SeekBar getSeekBar() {
        return colorFillSeekBar;
    }

    /**
     * On a SeekBar, setProgress can call the registered listener's onProgressChanged with fromUser
     * false, so callers' listeners may see programmatic changes too.
     */
    public void setSeekBarProgress(int progress) {
        if (colorFillSeekBar != null) {
            colorFillSeekBar.setProgress(progress);
        }
    }
}
