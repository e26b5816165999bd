/*
 * Gives typed access to fragment_free_test, whose root is a SwipeRefreshLayout. Inside it are a
 * nested scroll view, a header, a search bar, a total-and-sort strip, the list and the empty
 * state. inflate creates the tree and hands the root to the private constructor. The constructor
 * fills each field with findViewById and builds the Header and Section groups from that same root.
 * The search bar is delegated to CommonSearchViewBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * The free tests list (fragment_free_test): header with the add button, search bar, the total and
 * sort strip, the list and the empty state, in a nested scroll under a swipe refresh.
 */
public final class FragmentFreeTestBinding implements ViewBinding {
    /**
     * The root view itself; getRoot returns it.
     */
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final NestedScrollView nestedScrollView;
    @NonNull public final Header layoutHeader;
    @NonNull public final CommonSearchViewBinding llCommonSearchView;
    @NonNull public final Section layoutSection;
    @NonNull public final RecyclerView recyclerView;
    /**
     * The empty state's container and its three children sit as separate top-level fields, not in
     * a group class.
     */
    @NonNull public final LinearLayout llNoResources;
    @NonNull public final ImageView ivNoResources;
    @NonNull public final TextView tvNoResources;
    @NonNull public final TextView tvNoResourcesDescription;

    /** The header strip: icon, description and the add button. */
    public static final class Header {
        @NonNull public final LinearLayout llItemAnnouncementsHeader;
        @NonNull public final View headerIconBackground;
        @NonNull public final ImageView ivHeader;
        @NonNull public final TextView tvHeaderDescription;
        @NonNull public final Button addButton;

        /**
         * Searches from the whole layout root, not from an included header view.
         */
        Header(@NonNull View root) {
            llItemAnnouncementsHeader = root.findViewById(R.id.ll_item_announcements_header);
            headerIconBackground = root.findViewById(R.id.header_icon_background);
            ivHeader = root.findViewById(R.id.iv_header);
            tvHeaderDescription = root.findViewById(R.id.tv_header_description);
            addButton = root.findViewById(R.id.add_button);
        }
    }

    /** The strip above the list: the total, filter and sort. */
    public static final class Section {
        @NonNull public final LinearLayout banner;
        @NonNull public final TextView tvTotal;
        @NonNull public final LinearLayout llFilter;
        @NonNull public final LinearLayout llSort;
        @NonNull public final TextView tvSortBy;

        /**
         * Also searches from the layout root, so its ids must be unique across the whole layout.
         */
        Section(@NonNull View root) {
            banner = root.findViewById(R.id.banner);
            tvTotal = root.findViewById(R.id.tv_total);
            llFilter = root.findViewById(R.id.ll_filter);
            llSort = root.findViewById(R.id.ll_sort);
            tvSortBy = root.findViewById(R.id.tv_sort_by);
        }
    }

    /**
     * The cast throws a ClassCastException if the layout's root is not a SwipeRefreshLayout.
     */
    private FragmentFreeTestBinding(@NonNull View root) {
        swipeRefresh = (SwipeRefreshLayout) root;
        nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        layoutHeader = new Header(root);
        // The view with id ll_common_search_view is handed to the shared search-bar binding, which
        // then owns the lookups for its children.
        llCommonSearchView = CommonSearchViewBinding.bind(root.findViewById(R.id.ll_common_search_view));
        layoutSection = new Section(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        llNoResources = root.findViewById(R.id.ll_no_resources);
        // The empty-state children are looked up from the root, not from llNoResources.
        ivNoResources = root.findViewById(R.id.iv_no_resources);
        tvNoResources = root.findViewById(R.id.tv_no_resources);
        tvNoResourcesDescription = root.findViewById(R.id.tv_no_resources_description);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefresh;
    }

    @NonNull
    public static FragmentFreeTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then attached only on request. A null parent with attachToParent true
        // makes addView throw.
        View root = inflater.inflate(R.layout.fragment_free_test, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentFreeTestBinding(root);
    }
}
