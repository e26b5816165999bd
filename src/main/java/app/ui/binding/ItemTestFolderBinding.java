/*
 * Wraps a test folder row. inflate builds it from item_test_folder, adds it to the parent only
 * when asked, and passes it to the private constructor. The constructor casts the root and finds
 * the name, content info, radio and arrow by id without checking the lookups.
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

/** A test folder row (item_test_folder): name, what it holds, the selection radio and the arrow. */
public final class ItemTestFolderBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvContentInfo;
    @NonNull public final RadioButton rbSelect;
    @NonNull public final ImageView ivArrow;

    private ItemTestFolderBinding(@NonNull View root) {
        // The root must be a LinearLayout or this cast throws ClassCastException before any lookup
        // runs.
        this.rootView = (LinearLayout) root;
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvContentInfo = root.findViewById(R.id.tv_content_info);
        this.rbSelect = root.findViewById(R.id.rb_select);
        this.ivArrow = root.findViewById(R.id.iv_arrow);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_test_folder, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemTestFolderBinding(root);
    }
}
