/*
 * inflate casts the layout root to FrameLayout, and the private constructor finds each view with
 * findViewById on that root. The empty-state holder searches the same root rather than a separate
 * included view. Nothing is checked for null, and only inflate creates an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import co.valmera.app.R;

/** Holds the views of fragment_batch_timing: a weekday's classes, their empty state and the add button. */
public final class BatchTimingBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final FloatingActionButton fabAddClass;
    @NonNull public final Empty layoutEmpty;

    /** The empty state (layout_timing_empty). */
    public static final class Empty {
        @NonNull public final LinearLayout layoutNoData;
        @NonNull public final ImageView ivEmpty;
        @NonNull public final TextView tvTitle;
        @NonNull public final TextView tvSubtitle;
        @NonNull public final Button btnAddClasses;

        /**
         * root is the whole fragment layout, and findViewById returns the first view in the tree
         * with each id, so these ids must not repeat elsewhere in it.
         */
        Empty(View root) {
            layoutNoData = root.findViewById(R.id.layout_no_data);
            ivEmpty = root.findViewById(R.id.iv_empty);
            tvTitle = root.findViewById(R.id.tv_title);
            tvSubtitle = root.findViewById(R.id.tv_subtitle);
            btnAddClasses = root.findViewById(R.id.btn_add_classes);
        }
    }

    private BatchTimingBinding(@NonNull FrameLayout root) {
        rootView = root;
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        fabAddClass = root.findViewById(R.id.fab_add_class);
        // Passes the fragment root itself, so the empty state's views share one search space with
        // the list and button.
        layoutEmpty = new Empty(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Narrows ViewBinding's View to FrameLayout.
        return rootView;
    }

    @NonNull
    public static BatchTimingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; attachToParent then adds it,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_batch_timing, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast needs the layout's root to be a FrameLayout; any other root throws
        // ClassCastException here.
        return new BatchTimingBinding((FrameLayout) root);
    }
}
