/*
 * Wraps the import list layout's LinearLayout root and finds its header, shared search bar, list
 * and Select button by id. The search bar include is bound through CommonSearchViewBinding.bind,
 * so its inner views are reached via llCommonSearchView. inflate is the single entry point.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The import list (import_selection): header, search bar, the tests and folders, Select. */
public final class ImportSelectionBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    /**
     * headerView is kept as a plain View, so callers must cast it or bind it themselves to reach
     * its content.
     */
    @NonNull public final View headerView;
    @NonNull public final CommonSearchViewBinding llCommonSearchView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final Button btnSelect;

    private ImportSelectionBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.headerView = root.findViewById(R.id.header_view);
        // The include's root is found by its id first and then handed to the nested binding; what
        // a missing id does there is decided by CommonSearchViewBinding.bind.
        this.llCommonSearchView = CommonSearchViewBinding.bind(root.findViewById(R.id.ll_common_search_view));
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.btnSelect = root.findViewById(R.id.btn_select);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.import_selection, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) parent.addView(root);
        return new ImportSelectionBinding(root);
    }
}
