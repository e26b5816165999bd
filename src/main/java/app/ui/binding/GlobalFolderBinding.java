/*
 * Wraps one folder row: a LinearLayout root with a selection radio button, a name label and a
 * sub-folder icon, found by id in the constructor. inflate inflates without attaching, optionally
 * adds the root to the parent and builds the binding.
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

/** Holds the views of one folder row of the folder picker (item_global_folder). */
public final class GlobalFolderBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final RadioButton rbSelect;
    @NonNull public final TextView tvFolderName;
    @NonNull public final ImageView ivSubFolders;

    private GlobalFolderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // No RadioGroup is bound here, so single selection across rows is not enforced by this
        // class.
        this.rbSelect = rootView.findViewById(R.id.rb_select);
        this.tvFolderName = rootView.findViewById(R.id.tv_folder_name);
        this.ivSubFolders = rootView.findViewById(R.id.iv_sub_folders);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GlobalFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_global_folder, parent, false);
        // When this row is a RecyclerView item, attachToParent must be false, since the
        // RecyclerView adds item views itself.
        if (attachToParent) parent.addView(root);
        return new GlobalFolderBinding((LinearLayout) root);
    }
}
