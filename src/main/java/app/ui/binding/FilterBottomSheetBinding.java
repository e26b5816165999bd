/*
 * Binds filter_bottom_sheet, which has four sections, each pairing a container with a RecyclerView
 * list: recipients, app downloads, batches and courses. inflate builds the layout, attaches it
 * when asked, and gives the LinearLayout root to the constructor, which resolves all sixteen child
 * views once by ID. The batches and courses sections also carry a selection summary text and a
 * view-all control, and the sheet has close, clear-all and apply controls.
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

/** The recipients' filter sheet (FiltersBottomSheetDialog): its sections, lists and buttons. */
public final class FilterBottomSheetBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    /**
     * Section containers are plain Views, so only View methods are available on them without a
     * cast.
     */
    @NonNull public final View recipientsLayout;
    @NonNull public final View appDownloadsLayout;
    @NonNull public final View batchesLayout;
    @NonNull public final View coursesLayout;
    /**
     * The lists are typed RecyclerView, so each lookup below casts and throws ClassCastException
     * if the layout uses another view type under that ID.
     */
    @NonNull public final RecyclerView recipientsRecycler;
    @NonNull public final RecyclerView appDownloadsRecycler;
    @NonNull public final RecyclerView batchesRecycler;
    @NonNull public final RecyclerView coursesRecycler;
    @NonNull public final TextView appDownloadsTitle;
    @NonNull public final TextView batchesSelectedText;
    @NonNull public final TextView coursesSelectedText;
    /**
     * The view-all controls and the three action controls are plain Views, so any view type fits
     * the layout.
     */
    @NonNull public final View viewAllBatches;
    @NonNull public final View viewAllCourses;
    @NonNull public final View closeButton;
    @NonNull public final View clearAllButton;
    @NonNull public final View applyButton;

    private FilterBottomSheetBinding(@NonNull LinearLayout root) {
        rootView = root;
        recipientsLayout = root.findViewById(R.id.recipients_layout);
        appDownloadsLayout = root.findViewById(R.id.app_downloads_layout);
        batchesLayout = root.findViewById(R.id.batches_layout);
        coursesLayout = root.findViewById(R.id.courses_layout);
        recipientsRecycler = root.findViewById(R.id.recipients_recycler);
        appDownloadsRecycler = root.findViewById(R.id.app_downloads_recycler);
        batchesRecycler = root.findViewById(R.id.batches_recycler);
        coursesRecycler = root.findViewById(R.id.courses_recycler);
        appDownloadsTitle = root.findViewById(R.id.app_downloads_title);
        batchesSelectedText = root.findViewById(R.id.batches_selected_text);
        coursesSelectedText = root.findViewById(R.id.courses_selected_text);
        viewAllBatches = root.findViewById(R.id.view_all_batches);
        viewAllCourses = root.findViewById(R.id.view_all_courses);
        closeButton = root.findViewById(R.id.close_button);
        clearAllButton = root.findViewById(R.id.clear_all_button);
        applyButton = root.findViewById(R.id.apply_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_bottom_sheet, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout, and a
        // true attachToParent needs a non-null parent.
        return new FilterBottomSheetBinding((LinearLayout) root);
    }
}
