/*
 * Wraps one assignee row: its LinearLayout root, name label and check icon. inflate inflates
 * without attaching, adds to the parent when asked and delegates to bind, which can also wrap a
 * row view that already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of the item_assignee layout (one assignee row), whose root is the LinearLayout llRoot.
 */
public final class ItemAssigneeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Only stores the three views; all lookups happen in bind.
     */
    private ItemAssigneeBinding(@NonNull LinearLayout llRoot, @NonNull TextView tvName, @NonNull ImageView ivCheck) {
        this.llRoot = llRoot;
        this.tvName = tvName;
        this.ivCheck = ivCheck;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return llRoot;
    }

    @NonNull
    public static ItemAssigneeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_assignee, parent, false);
        if (attachToParent) parent.addView(root);
        // Delegating keeps one lookup path for both freshly inflated and existing views.
        return bind(root);
    }

    @NonNull
    public static ItemAssigneeBinding bind(@NonNull View rootView) {
        // Casts the given view as the root, so it must be the row's LinearLayout; the two children
        // are found beneath it with findViewById, which yields null for a missing id instead of
        // throwing as FragmentPaymentsBinding.bind does.
        return new ItemAssigneeBinding((LinearLayout) rootView, rootView.findViewById(R.id.tv_name), rootView.findViewById(R.id.iv_check));
    }
}
