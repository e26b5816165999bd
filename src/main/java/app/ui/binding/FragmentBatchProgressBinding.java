/*
 * Gives typed access to the views of an inflated fragment_batch_progress layout, so callers use
 * fields instead of repeated lookups. inflate builds the view tree and hands its root to bind.
 * bind finds each required view in a fixed order and either returns a complete binding or throws,
 * naming the first view it could not find. The root itself becomes the swipe-refresh field and is
 * what getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * Holds the views of the profile's batches tab (fragment_batch_progress), whose root is a
 * SwipeRefreshLayout: the list and the empty state (image, text, button).
 */
public final class FragmentBatchProgressBinding implements ViewBinding {
    /** The empty state. */
    public static final class EmptyState {
        @NonNull public final View root;
        @NonNull public final ImageView emptyStateImage;
        @NonNull public final TextView emptyStateText;
        @NonNull public final Button emptyStateButton;

        /**
         * Package-private, so only bind builds an empty state, and only after all four views have
         * been found.
         */
        EmptyState(@NonNull View root, @NonNull ImageView emptyStateImage, @NonNull TextView emptyStateText, @NonNull Button emptyStateButton) {
            this.root = root;
            this.emptyStateImage = emptyStateImage;
            this.emptyStateText = emptyStateText;
            this.emptyStateButton = emptyStateButton;
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final RecyclerView recyclerView;
    /**
     * Groups the empty-state root and its three children so callers can show or hide the whole
     * block through emptyState.root.
     */
    @NonNull public final EmptyState emptyState;

    /**
     * Private because bind is the only path in, which keeps every field non-null.
     */
    private FragmentBatchProgressBinding(@NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull EmptyState emptyState) {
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
    public static FragmentBatchProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and attached afterwards by addView. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_batch_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBatchProgressBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so breaking out of this labeled block leaves
        // id holding the missing view. For example, if empty_state_text is absent, the loop stops
        // there and the exception names that id.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.empty_state;
            View emptyRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyRoot == null) break missingId;
            id = R.id.empty_state_image;
            // The image, text and button are searched under the empty-state root, not the whole
            // layout.
            ImageView emptyStateImage = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptyStateImage == null) break missingId;
            id = R.id.empty_state_text;
            TextView emptyStateText = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptyStateText == null) break missingId;
            id = R.id.empty_state_button;
            Button emptyStateButton = ViewBindings.findChildViewById(emptyRoot, id);
            if (emptyStateButton == null) break missingId;
            // The root is cast without a check, so a layout whose root is not a SwipeRefreshLayout
            // fails here with a ClassCastException.
            return new FragmentBatchProgressBinding((SwipeRefreshLayout) rootView, recyclerView,
                    new EmptyState(emptyRoot, emptyStateImage, emptyStateText, emptyStateButton));
        }
        // Reached only after a break. getResourceName turns the stored id into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
