/*
 * Gives typed access to fragment_leaderboard: a filter box with its text, an empty message and a
 * list inside a swipe-refresh layout, all under a LinearLayout root. inflate creates the tree,
 * attaches it only on request, and hands the root to the private constructor, which fills each
 * field by findViewById.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Binds the leaderboard: the batch filter, the empty state and the pull-to-refresh list. */
public final class FragmentLeaderboardBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout filterContainer;
    @NonNull
    public final TextView filterText;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView rvLeaderboard;

    /**
     * There is no bind method, so a binding can only come from inflate and this constructor.
     */
    private FragmentLeaderboardBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.filterContainer = root.findViewById(R.id.filter_container);
        this.filterText = root.findViewById(R.id.filter_text);
        this.emptyView = root.findViewById(R.id.empty_view);
        // The refresh layout is a child here, not the root, so getRoot and swipeRefresh are
        // different views.
        this.swipeRefresh = root.findViewById(R.id.swipe_refresh);
        this.rvLeaderboard = root.findViewById(R.id.rv_leaderboard);
    }

    @NonNull
    public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. A null parent with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
        if (attachToParent) parent.addView(root);
        // The root must be a LinearLayout or this cast throws.
        return new FragmentLeaderboardBinding((LinearLayout) root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
