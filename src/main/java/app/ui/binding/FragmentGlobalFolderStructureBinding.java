/*
 * Gives typed access to fragment_global_folder_structure: a back button, a title, a search bar,
 * the folders list, an empty state and a select button under a LinearLayout root. inflate creates
 * the tree and passes it to the private constructor, which fills every field with findViewById.
 * The constructor builds the Search and NoData groups from the same root, so callers reach those
 * views as layoutSearch.<field> and layoutNoData.<field>.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the views of the folder picker (fragment_global_folder_structure) and of its two included parts. */
public final class FragmentGlobalFolderStructureBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvTitle;
    @NonNull public final Search layoutSearch;
    @NonNull public final View viewDivider;
    @NonNull public final LinearLayout llFolders;
    @NonNull public final RecyclerView rvFolders;
    @NonNull public final NoData layoutNoData;
    @NonNull public final Button btnSelectFolder;

    /** The search bar (its box, the text and the filter button). */
    public static final class Search {
        @NonNull public final LinearLayout searchBar;
        @NonNull public final EditText etSearch;
        @NonNull public final ImageView ivFilter;

        /**
         * Looks the three views up from the layout's root, not from an included container, so
         * their ids must not repeat elsewhere in the layout.
         */
        Search(@NonNull View root) {
            searchBar = root.findViewById(R.id.search_bar);
            etSearch = root.findViewById(R.id.et_search);
            ivFilter = root.findViewById(R.id.iv_filter);
        }
    }

    /** The empty state. */
    public static final class NoData {
        /**
         * Its container and text are found the same way, from the whole layout.
         */
        @NonNull public final LinearLayout llNoData;
        @NonNull public final TextView tvNoData;

        /**
         * Receives the layout root, like Search, so both groups share one search scope.
         */
        NoData(@NonNull View root) {
            llNoData = root.findViewById(R.id.ll_no_data);
            tvNoData = root.findViewById(R.id.tv_no_data);
        }
    }

    /**
     * The constructor is the only path to a binding; the fields are set in order of the layout's
     * top-down structure.
     */
    private FragmentGlobalFolderStructureBinding(@NonNull LinearLayout root) {
        rootView = root;
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        // The groups get the root rather than their own containers, so no container lookup is
        // needed first.
        layoutSearch = new Search(root);
        viewDivider = root.findViewById(R.id.view_divider);
        llFolders = root.findViewById(R.id.ll_folders);
        rvFolders = root.findViewById(R.id.rv_folders);
        layoutNoData = new NoData(root);
        btnSelectFolder = root.findViewById(R.id.btn_select_folder);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGlobalFolderStructureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. A null parent with attachToParent true makes addView throw, and a
        // non-LinearLayout root fails the cast below.
        View root = inflater.inflate(R.layout.fragment_global_folder_structure, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentGlobalFolderStructureBinding((LinearLayout) root);
    }
}
