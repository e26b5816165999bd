/*
 * Wraps an inflated payments layout so callers reach its swipe-refresh root, list and nested
 * empty-state views through final fields. inflate inflates the layout without attaching it, adds
 * it to the parent only when asked, then hands the root to bind. bind looks up each child by id in
 * a fixed order and throws as soon as one is absent, so a returned binding has found every view.
 * The empty-state views are searched for inside their own container and grouped in EmptyState, so
 * callers reach them as emptyState.emptyTitle and so on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * Holds the views of the profile's payments tab (fragment_payments), whose root is a
 * SwipeRefreshLayout: the list and the empty state (title, subtitle, button).
 */
public final class FragmentPaymentsBinding implements ViewBinding {
    /** The empty state. */
    public static final class EmptyState {
        @NonNull public final View root;
        @NonNull public final TextView emptyTitle;
        @NonNull public final TextView emptySubtitle;
        @NonNull public final Button emptyButton;

        /**
         * Only stores the four views; bind finds them and checks that none is null before calling
         * this.
         */
        EmptyState(@NonNull View root, @NonNull TextView emptyTitle, @NonNull TextView emptySubtitle, @NonNull Button emptyButton) {
            this.root = root;
            this.emptyTitle = emptyTitle;
            this.emptySubtitle = emptySubtitle;
            this.emptyButton = emptyButton;
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final EmptyState emptyState;

    private FragmentPaymentsBinding(@NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull EmptyState emptyState) {
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefresh;
    }

    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from the parent
        // without adding the view; the add, if asked for, happens on the next step.
        View root = inflater.inflate(R.layout.fragment_payments, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.recyclerView;
            // findChildViewById searches only below rootView, not rootView itself.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.empty_state;
            View emptyRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyRoot == null) break missingId;
            id = R.id.empty_title;
            // Title, subtitle and button are looked up inside emptyRoot, not the whole root, so
            // only ids under the empty-state container match.
            TextView emptyTitle = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptyTitle == null) break missingId;
            id = R.id.empty_subtitle;
            TextView emptySubtitle = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptySubtitle == null) break missingId;
            id = R.id.empty_button;
            Button emptyButton = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptyButton == null) break missingId;
            // Reached only when all five lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a SwipeRefreshLayout.
            return new FragmentPaymentsBinding((SwipeRefreshLayout) rootView, recyclerView,
                    new EmptyState(emptyRoot, emptyTitle, emptySubtitle, emptyButton));
        }
        // Example: if the subtitle lookup fails, id still holds R.id.empty_subtitle, and
        // getResourceName gives a name of the form package:id/empty_subtitle for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
