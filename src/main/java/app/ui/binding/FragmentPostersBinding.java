/*
 * Wraps the posters layout, whose root is a SwipeRefreshLayout, and exposes its two lists and its
 * error container. The constructor casts the root and finds the children by id in one pass.
 * inflate is the only entry point and attaches to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * The posters page (fragment_posters): the filter tags strip, the posters grid and the error
 * state, under a swipe refresh.
 */
public final class FragmentPostersBinding implements ViewBinding {
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final RecyclerView rvFilterTags;
    @NonNull public final RecyclerView rvPosters;
    @NonNull public final ErrorLayout errorLayout;

    /** The error state shown in place of the lists. */
    public static final class ErrorLayout {
        @NonNull public final LinearLayout root;

        ErrorLayout(@NonNull LinearLayout root) {
            this.root = root;
        }

        @NonNull
        public LinearLayout getRoot() {
            return root;
        }
    }

    private FragmentPostersBinding(@NonNull View root) {
        // The root itself is the refresh wrapper; the cast throws ClassCastException for any other
        // root type.
        swipeRefreshLayout = (SwipeRefreshLayout) root;
        rvFilterTags = root.findViewById(R.id.rv_filter_tags);
        rvPosters = root.findViewById(R.id.rv_posters);
        // The error container is wrapped so callers reach it as errorLayout.getRoot(); a
        // non-LinearLayout under error_layout throws ClassCastException here.
        errorLayout = new ErrorLayout(root.findViewById(R.id.error_layout));
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }

    @NonNull
    public static FragmentPostersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_posters, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) parent.addView(root);
        return new FragmentPostersBinding(root);
    }
}
