/*
 * Binds the shared search bar from its root; bind passes the view to the private constructor,
 * which casts it and looks up the tap area, search view and title by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * The shared search bar (common_search_view, included): its container, the tap area, the
 * SearchView and its title (tvSearch and tvSearchTitle are the one title view).
 */
public final class CommonSearchViewBinding implements ViewBinding {
    @NonNull public final LinearLayout layoutSearchContainer;
    @NonNull public final LinearLayout llSearch;
    @NonNull public final SearchView searchView;
    @NonNull public final TextView tvSearch;
    @NonNull public final TextView tvSearchTitle;

    private CommonSearchViewBinding(@NonNull View root) {
        // Throws ClassCastException if the root is not a LinearLayout.
        this.layoutSearchContainer = (LinearLayout) root;
        this.llSearch = root.findViewById(R.id.ll_search);
        this.searchView = root.findViewById(R.id.search_view);
        this.tvSearch = root.findViewById(R.id.tv_search);
        // Must follow the tvSearch assignment, since a final field cannot be read before it is
        // assigned.
        this.tvSearchTitle = tvSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return layoutSearchContainer;
    }

    @NonNull
    public static CommonSearchViewBinding bind(@NonNull View root) {
        return new CommonSearchViewBinding(root);
    }
}
