/*
 * Stand-in for the meeting host's tool icon (com.belrozo.annotate.popup.icon.ShapeIconView): an image button that
 * shows a tool's drawable (setBaseDrawableWithResId) or a colour swatch from a colour resource (setShowColor), or in
 * a given drawable's shape.
 */
package com.belrozo.annotate.popup.icon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class ShapeIconView extends AppCompatImageView {
    private int baseResId = -1;
    private int showColorResId = -1;

    public ShapeIconView(Context context) { super(context); }

    public ShapeIconView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setBaseDrawableWithResId(int resId) {
        baseResId = resId;
        setImageResource(resId);
    }

    public void setShowColor(int colorResId) {
        showColorResId = colorResId;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(ContextCompat.getColor(getContext(), colorResId));
        swatch.setSize(48, 48);
        setImageDrawable(swatch);
    }

    /** A swatch drawn by its own drawable (black's shadow swatches). */
    public void setPressDrawableWithoutFillColor(int drawableResId) { setBaseDrawableWithResId(drawableResId); }

    /** A colour swatch in the shape of the given drawable (an outline). */
    public void setShowColorForSpecialDrawable(int colorResId, int drawableResId) {
        showColorResId = colorResId;
        android.graphics.drawable.Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId).mutate();
        drawable.setTint(ContextCompat.getColor(getContext(), colorResId));
        setImageDrawable(drawable);
    }

    public int getBaseResId() { return baseResId; }

    public int getShowColorResId() { return showColorResId; }
}
