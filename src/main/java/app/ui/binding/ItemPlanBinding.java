/*
 * Wraps an inflated item_plan view, a lone TextView that is itself the root, so there are no
 * children to look up. inflate uses parent only for layout params unless attachToParent is set, in
 * which case it adds the view to parent. The cast to TextView throws ClassCastException for any
 * other root type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the item_plan layout: the course editor's "add a plan" row, a TextView. */
public final class ItemPlanBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    private ItemPlanBinding(@NonNull TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_plan, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemPlanBinding((TextView) root);
    }
}
