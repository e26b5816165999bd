/*
 * Gives typed access to fragment_info: a swipe-refresh layout and a list. inflate creates the tree
 * and calls bind. bind looks up both views, throws if either is missing, and otherwise returns a
 * binding that keeps the root as a plain View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of the profile's info tab (fragment_info): the refresh layout and the sections' list. */
public final class FragmentInfoBinding implements ViewBinding {
    /**
     * Typed as View, so the root can be any layout type; bind never casts it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentInfoBinding(@NonNull View rootView, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, then attached only on request. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInfoBinding bind(@NonNull View rootView) {
        // Both lookups run before any check, unlike the labeled-block binders that stop at the
        // first miss.
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipeRefresh);
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (swipeRefresh == null || recyclerView == null) {
            // The message names swipeRefresh when it is missing, even if recyclerView is missing
            // too. For example, with both absent the id reported is swipeRefresh; with only the
            // list absent, it is recyclerView.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(swipeRefresh == null ? R.id.swipeRefresh : R.id.recyclerView));
        }
        // Reached only when both views were found.
        return new FragmentInfoBinding(rootView, swipeRefresh, recyclerView);
    }
}
