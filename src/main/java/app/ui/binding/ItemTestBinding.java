/*
 * Wraps a test row. inflate builds it from item_test, adds it to the parent only when asked, and
 * passes it to the private constructor, which casts the root and finds eight child views by id.
 * There is no bind method and no null check, so the constructor's lookups are the only place these
 * views are located.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A test row (item_test): name, tag, info, the options button and the selection radio. */
public final class ItemTestBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvName;
    @NonNull public final LinearLayout layoutInfo;
    @NonNull public final TextView tvInfo;
    @NonNull public final LinearLayout layoutOptions;
    @NonNull public final ImageView ivOptions;
    @NonNull public final TextView tvTag;
    @NonNull public final LinearLayout layoutSelection;
    @NonNull public final RadioButton rbSelect;

    private ItemTestBinding(@NonNull View root) {
        // The root must be a LinearLayout, otherwise this cast throws ClassCastException before
        // any lookup runs.
        this.rootView = (LinearLayout) root;
        this.tvName = root.findViewById(R.id.tv_name);
        this.layoutInfo = root.findViewById(R.id.layout_info);
        this.tvInfo = root.findViewById(R.id.tv_info);
        this.layoutOptions = root.findViewById(R.id.layout_options);
        this.ivOptions = root.findViewById(R.id.iv_options);
        this.tvTag = root.findViewById(R.id.tv_tag);
        this.layoutSelection = root.findViewById(R.id.layout_selection);
        this.rbSelect = root.findViewById(R.id.rb_select);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_test, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemTestBinding(root);
    }
}
