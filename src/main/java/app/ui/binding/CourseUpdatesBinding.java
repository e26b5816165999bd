/*
 * Holds the views of a course updates screen whose root is a swipe-to-refresh container. inflate
 * builds the tree unattached, adds it to the parent on request, and passes the root to the private
 * constructor. The constructor requires every child by id and wraps the loading container in a
 * small holder class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of a course's updates feed (course_updates), whose root is a SwipeRefreshLayout:
 * the loader, the empty view, and the content (last update, counts by kind, the rows, the status button).
 */
public final class CourseUpdatesBinding implements ViewBinding {
    /** The loader (its container). */
    public static final class LayoutLoading {
        /**
         * The loader's container view, found by the outer binding's constructor.
         */
        @NonNull
        public final View loadingContainer;

        /**
         * Package-private, so only code in this package builds it.
         */
        LayoutLoading(@NonNull View loadingContainer) {
            this.loadingContainer = loadingContainer;
        }
    }

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final LayoutLoading layoutLoading;
    @NonNull
    public final View emptyView;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final View contentView;
    @NonNull
    public final TextView tvLastUpdated;
    @NonNull
    public final TextView tvVideosCount;
    @NonNull
    public final TextView tvFilesCount;
    @NonNull
    public final TextView tvTestsCount;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button statusButton;

    /**
     * requireViewById throws IllegalArgumentException for an id not in the tree, so construction
     * stops at the first missing view in this order.
     */
    private CourseUpdatesBinding(@NonNull View root) {
        // Throws ClassCastException if the layout root is not a SwipeRefreshLayout.
        swipeRefreshLayout = (SwipeRefreshLayout) root;
        layoutLoading = new LayoutLoading(root.requireViewById(R.id.loading_container));
        emptyView = root.requireViewById(R.id.empty_view);
        nestedScrollView = root.requireViewById(R.id.nested_scroll_view);
        contentView = root.requireViewById(R.id.content_view);
        tvLastUpdated = root.requireViewById(R.id.tv_last_updated);
        tvVideosCount = root.requireViewById(R.id.tv_videos_count);
        tvFilesCount = root.requireViewById(R.id.tv_files_count);
        tvTestsCount = root.requireViewById(R.id.tv_tests_count);
        // The field name differs from its id, rv_content_updates.
        recyclerView = root.requireViewById(R.id.rv_content_updates);
        statusButton = root.requireViewById(R.id.status_button);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }

    @NonNull
    public static CourseUpdatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_updates, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return new CourseUpdatesBinding(root);
    }
}
