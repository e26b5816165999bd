/*
 * Wraps the performance layout's root and finds its tab container, tab strip, pager, refresh
 * wrapper, list and empty-state views by id once, at construction. inflate is the only way in: it
 * inflates without attaching, optionally adds the root to the parent, then builds the binding. The
 * empty-state views are looked up inside their own container through EmptyState.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import co.valmera.app.R;

/**
 * Holds the views of the profile's performance tab (layout fragment_performance): the tab strip and
 * pager of its pages (PerformanceFragment), and a page's list under a pull to refresh with the empty
 * state (PerformanceChildFragment).
 */
public final class FragmentPerformanceBinding implements ViewBinding {

    /** The empty state: its picture, title and subtitle. */
    public static final class EmptyState {
        @NonNull
        public final View root;
        @NonNull
        public final ImageView imageView;
        @NonNull
        public final TextView titleView;
        @NonNull
        public final TextView subtitleView;

        /**
         * Looks up its three views inside root only, so their ids are matched below the
         * empty-state container rather than anywhere in the page.
         */
        EmptyState(@NonNull View root) {
            this.root = root;
            this.imageView = root.findViewById(R.id.image_view);
            this.titleView = root.findViewById(R.id.title_view);
            this.subtitleView = root.findViewById(R.id.subtitle_view);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    @NonNull
    private final View rootView;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EmptyState emptyState;

    /**
     * Each lookup uses findViewById, which returns null rather than throwing when an id is absent
     * from the inflated tree, so a field is null for any view this layout lacks.
     */
    private FragmentPerformanceBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tabContainer = rootView.findViewById(R.id.tab_container);
        this.tabLayout = rootView.findViewById(R.id.tab_layout);
        this.viewPager = rootView.findViewById(R.id.view_pager);
        this.swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // The empty_state lookup must yield a view, since EmptyState's constructor calls
        // findViewById on it and a null root throws NullPointerException.
        this.emptyState = new EmptyState(rootView.findViewById(R.id.empty_state));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPerformanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_performance, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) parent.addView(root);
        return new FragmentPerformanceBinding(root);
    }
}
