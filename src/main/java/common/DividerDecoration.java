/*
 * Draws a divider drawable, loaded from a resource, beneath every RecyclerView child, spanning the
 * list's padded width minus inset on each side.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int inset;

    public DividerDecoration(Context context,int drawableRes, int inset) {
        divider = ContextCompat.getDrawable(context,drawableRes);
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With width 1080, padding 16 on each side and inset 24, the divider spans x 40 to 1040.
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;

        int childCount = parent.getChildCount();
        // The loop includes the last child, so a divider also follows the final row.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // Each divider is as tall as the drawable's intrinsic height.
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
