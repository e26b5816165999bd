/*
 * Gives typed access to the fragment_batches layout: a FrameLayout root holding a swipe-refresh
 * layout and an included batch-list layout. inflate creates the tree and calls bind. bind finds
 * the two children in order, then delegates the included part to LayoutBatchBinding.bind, so the
 * nested binding's fields come from that call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the tutor batch list tab: the pull-to-refresh around the included batch list.
 */
public final class FragmentBatchesBinding implements ViewBinding {
    /**
     * Unlike the profile tab bindings, the root here is a plain FrameLayout and the refresh layout
     * is one of its children.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * A nested binding for the included layout, reached as layoutBatch.<field>.
     */
    @NonNull
    public final LayoutBatchBinding layoutBatch;

    /**
     * Public, so a binding can also be assembled from views found elsewhere, without bind's
     * checks.
     */
    public FragmentBatchesBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LayoutBatchBinding layoutBatch) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.layoutBatch = layoutBatch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and adds to parent only on request; parent must then be non-null.
     */
    @NonNull
    public static FragmentBatchesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then attaches only on request.
        View root = inflater.inflate(R.layout.fragment_batches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBatchesBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            // The included layout is found by its include id, and its root view is then bound as a
            // whole.
            id = R.id.layoutBatch;
            View layoutBatchView = ViewBindings.findChildViewById(rootView, id);
            if (layoutBatchView == null) {
                break missingId;
            }
            // Any missing view inside the included layout is reported by LayoutBatchBinding.bind,
            // not by the block below.
            LayoutBatchBinding layoutBatch = LayoutBatchBinding.bind(layoutBatchView);

            // A root that is not a FrameLayout fails this cast with a ClassCastException.
            return new FragmentBatchesBinding((FrameLayout) rootView, swipeRefresh, layoutBatch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
