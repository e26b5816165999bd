/*
 * Wraps the course-picker layout's LinearLayout root and finds its search include, limit and count
 * labels and the batch and course lists by id in the constructor. The search include gets its own
 * binding from LayoutLiveSearchBinding.bind, so its inner views are reached through layoutSearch.
 * inflate inflates without attaching, adds to the parent when asked and builds the binding.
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
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of the fragment_select_zoom_courses layout, which both meeting-class pickers
 * (batches, courses) use: the search box, the limit and count labels and the two lists.
 */
public final class FragmentSelectZoomCoursesBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LayoutLiveSearchBinding layoutSearch;
    @NonNull public final TextView tvMaxBatches;
    @NonNull public final TextView tvMaxCourses;
    @NonNull public final TextView tvBatchCount;
    @NonNull public final TextView tvCourseCount;
    @NonNull public final RecyclerView rvBatches;
    @NonNull public final RecyclerView rvCourses;

    private FragmentSelectZoomCoursesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The include is found by its id under this root and handed to the nested binding's bind;
        // what happens if layout_search is absent is decided by LayoutLiveSearchBinding.bind.
        this.layoutSearch = LayoutLiveSearchBinding.bind(rootView.findViewById(R.id.layout_search));
        this.tvMaxBatches = rootView.findViewById(R.id.tv_max_batches);
        this.tvMaxCourses = rootView.findViewById(R.id.tv_max_courses);
        this.tvBatchCount = rootView.findViewById(R.id.tv_batch_count);
        this.tvCourseCount = rootView.findViewById(R.id.tv_course_count);
        // Both lists are plain RecyclerViews with no adapter set here, so they stay empty until
        // the caller attaches adapters.
        this.rvBatches = rootView.findViewById(R.id.rv_batches);
        this.rvCourses = rootView.findViewById(R.id.rv_courses);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectZoomCoursesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps layout params from the parent but leaves adding
        // the view to the next step, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_select_zoom_courses, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentSelectZoomCoursesBinding((LinearLayout) root);
    }
}
