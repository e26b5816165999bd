/*
 * Gives typed access to the fragment_courses layout, whose root is a SwipeRefreshLayout holding a
 * list and an included empty state. inflate creates the tree and hands the root to bind. bind
 * walks six lookups in a fixed order and keeps the last attempted id. It either returns a binding
 * with every view present or throws, naming the first missing one. The empty state's four child
 * views are grouped in EmptyState and reached through emptyStateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the profile's courses tab (fragment_courses), whose root is a
 * SwipeRefreshLayout: the list and the empty state (image, heading, description, action button).
 */
public final class FragmentCoursesBinding implements ViewBinding {
    /** The empty state (layout_profile_empty_state). */
    public static final class EmptyState {
        @NonNull
        public final View root;
        @NonNull
        public final ImageView image;
        @NonNull
        public final TextView heading;
        @NonNull
        public final TextView description;
        @NonNull
        public final Button actionButton;

        /**
         * Built only by bind, after the root and all four children have been found.
         */
        EmptyState(@NonNull View root, @NonNull ImageView image, @NonNull TextView heading,
                @NonNull TextView description, @NonNull Button actionButton) {
            this.root = root;
            this.image = image;
            this.heading = heading;
            this.description = description;
            this.actionButton = actionButton;
        }

        /**
         * Lets callers toggle the whole empty block through one view.
         */
        @NonNull
        public View getRoot() {
            return root;
        }
    }

    /**
     * This is also the layout root; getRoot returns it.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Holds the included empty-state root with its image, heading, description and action button.
     */
    @NonNull
    public final EmptyState emptyStateView;

    /**
     * Private so that every binding comes through bind's checks.
     */
    private FragmentCoursesBinding(@NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView recyclerView, @NonNull EmptyState emptyStateView) {
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyStateView = emptyStateView;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefresh;
    }

    @NonNull
    public static FragmentCoursesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then attached only on request. A null parent with attachToParent true
        // makes addView throw.
        View root = inflater.inflate(R.layout.fragment_courses, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCoursesBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so a break leaves id naming the missing view. For
        // example, with no action_button, the first five lookups pass and the exception names
        // action_button.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.empty_state_view;
            // Found by the include's id empty_state_view. Its children below are then searched
            // only inside it.
            View emptyRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyRoot == null) {
                break missingId;
            }
            // These generic ids (image, heading, description, action_button) are searched under
            // emptyRoot, so a view with the same id elsewhere in the layout is never picked up.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(emptyRoot, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(emptyRoot, id);
            if (heading == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(emptyRoot, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(emptyRoot, id);
            if (actionButton == null) {
                break missingId;
            }
            // The root must be a SwipeRefreshLayout or this cast throws a ClassCastException.
            return new FragmentCoursesBinding((SwipeRefreshLayout) rootView, recyclerView,
                    new EmptyState(emptyRoot, image, heading, description, actionButton));
        }
        // getResourceName resolves the stored id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
