/*
 * Reserves topSpacing above every RecyclerView item, and reserves bottomSpacing below only the
 * last adapter item, as offsets around each item view.
 */
package common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListEdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    public int topSpacing, bottomSpacing;

    public ListEdgeSpacingDecoration(int topSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Counts all adapter items, not only the children currently laid out.
        final int itemCount = state.getItemCount();
        // A view being removed can report NO_POSITION (-1), which matches itemCount-1 only when
        // the count is 0.
        final int itemPosition = parent.getChildAdapterPosition(view);

        outRect.top = topSpacing;

        // Only the last item gets the extra bottom spacing
        if (itemPosition == itemCount - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
