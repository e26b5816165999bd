/*
 * Holds the root, the llOptions box and the tvName label of an inflated item_option chip. inflate
 * attaches the row to parent only on request and defers to bind, which can also wrap a row
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** An answer option chip (feedback.OptionsAdapter, app.category.OptionViewHolder): its box and label. */
public final class ItemOptionBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout llOptions;
    @NonNull public final TextView tvName;

    private ItemOptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llOptions, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.llOptions = llOptions;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_option, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemOptionBinding bind(@NonNull View root) {
        // Both children are found by findViewById on the root and passed as returned, so a missing
        // id gives a null field. The cast requires a LinearLayout root.
        return new ItemOptionBinding((LinearLayout) root, root.findViewById(R.id.llOptions), root.findViewById(R.id.tvName));
    }
}
