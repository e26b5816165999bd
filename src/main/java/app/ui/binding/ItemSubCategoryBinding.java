/*
 * Wraps a name chip row with its delete icon. inflate builds it from item_sub_category and passes
 * the view to bind. bind casts the root to LinearLayout and finds the name text and delete icon by
 * id.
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
 * Holds the views of the item_sub_category layout (a category's or sub-category's name chip with its delete
 * icon), whose root is a LinearLayout.
 */
public final class ItemSubCategoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivDelete;

    private ItemSubCategoryBinding(@NonNull LinearLayout root, @NonNull TextView tvName, @NonNull ImageView ivDelete) {
        this.root = root;
        this.tvName = tvName;
        this.ivDelete = ivDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_sub_category, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemSubCategoryBinding bind(@NonNull View rootView) {
        // bind passes findViewById's results straight to the constructor and checks none of them,
        // so no missing-id exception is raised here. A root that is not a LinearLayout throws
        // ClassCastException.
        return new ItemSubCategoryBinding((LinearLayout) rootView, rootView.findViewById(R.id.tv_name), rootView.findViewById(R.id.iv_delete));
    }
}
