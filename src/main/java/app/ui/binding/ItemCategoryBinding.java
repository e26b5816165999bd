/*
 * Caches the views of one inflated item_category card so adapter code can reach them by field.
 * inflate inflates the layout, attaches it when asked, and passes the root to the private
 * constructor, which finds each child by id once. The tv_category child is not kept as a plain
 * view: it is wrapped by ItemSubCategoryBinding.bind, so that part of the card is reached through
 * a nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of the item_category layout (one category card of the course editor: its title, the chosen
 * category, remove, its sub-categories and add buttons), whose root is a LinearLayout.
 */
public final class ItemCategoryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ItemSubCategoryBinding tvCategory;
    @NonNull public final TextView tvTitleCategory;
    @NonNull public final TextView tvRemove;
    @NonNull public final RelativeLayout llCategories;
    @NonNull public final RecyclerView rvSubCategory;
    @NonNull public final ImageView ivAddSubCategories;
    @NonNull public final Button btnAddCategories;
    @NonNull public final TextView tvEmptySubcategories;
    @NonNull public final TextView tvEmptyCategories;

    /**
     * The cast requires item_category's root to be a LinearLayout. findViewById results are stored
     * as returned, so an id missing from the layout leaves its field null.
     */
    private ItemCategoryBinding(@NonNull View v) {
        this.root = (LinearLayout) v;
        // The nested binding is built from the tv_category view, so that view must exist in the
        // layout before ItemSubCategoryBinding.bind runs on it.
        this.tvCategory = ItemSubCategoryBinding.bind(v.findViewById(R.id.tv_category));
        this.tvTitleCategory = v.findViewById(R.id.tv_title_category);
        this.tvRemove = v.findViewById(R.id.tv_remove);
        this.llCategories = v.findViewById(R.id.ll_categories);
        this.rvSubCategory = v.findViewById(R.id.rv_sub_category);
        this.ivAddSubCategories = v.findViewById(R.id.iv_add_sub_categories);
        this.btnAddCategories = v.findViewById(R.id.btn_add_categories);
        this.tvEmptySubcategories = v.findViewById(R.id.tv_empty_subcategories);
        this.tvEmptyCategories = v.findViewById(R.id.tv_empty_categories);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with parent for its layout params but is not attached. addView
        // attaches it only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemCategoryBinding(root);
    }
}
