/*
 * Looks up each view with findViewById on the inflated root and stores the results directly. Only
 * inflate creates an instance, through the private constructor. The empty state is a nested holder
 * rooted at the empty_state view, and its image and message are looked up inside that view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the views of the profile's assignments tab (layout assignment_fragment): the list under a pull to refresh and the empty state. */
public final class AssignmentFragmentBinding implements ViewBinding {

    /** The empty state: its picture and message. */
    public static final class EmptyState {
        @NonNull
        public final View root;
        @NonNull
        public final ImageView image;
        @NonNull
        public final TextView message;

        /**
         * The lookups search only this root's subtree, so image and message ids elsewhere in the
         * layout are not picked up.
         */
        EmptyState(@NonNull View root) {
            this.root = root;
            this.image = root.findViewById(R.id.image);
            this.message = root.findViewById(R.id.message);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    @NonNull
    private final View rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView assignmentsRecycler;
    @NonNull
    public final EmptyState emptyState;

    /**
     * Private, so inflate is the only way to get a binding; there is no bind for an existing view.
     */
    private AssignmentFragmentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        this.assignmentsRecycler = rootView.findViewById(R.id.assignments_recycler);
        // The view found with empty_state becomes EmptyState's root.
        this.emptyState = new EmptyState(rootView.findViewById(R.id.empty_state));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AssignmentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; it is added afterwards only
        // on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.assignment_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return new AssignmentFragmentBinding(root);
    }
}
