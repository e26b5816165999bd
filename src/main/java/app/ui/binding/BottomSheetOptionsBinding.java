/*
 * Binds the options sheet's layout: headings, the option list, submit and back buttons, and the
 * content and loading areas. c inflates the layout and hands the root to bind, which looks the
 * views up and passes them to the constructor; btnBack alone is looked up inside the constructor
 * instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A question sheet (chatV2.CustomerFeedbackBottomSheet, chatV2.options.CategoryBottomSheet): headings, option chips, submit, back, loading. */
public final class BottomSheetOptionsBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvHeading;
    @NonNull public final TextView tvSubHeading;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final Button btnApplyFilter;
    @NonNull public final LinearLayout layoutContent;
    @NonNull public final View layoutLoading;
    @NonNull public final Button btnBack;

    private BottomSheetOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeading, @NonNull TextView tvSubHeading, @NonNull RecyclerView recyclerView,
            @NonNull Button btnApplyFilter, @NonNull LinearLayout layoutContent, @NonNull View layoutLoading) {
        this.rootView = rootView;
        this.tvHeading = tvHeading;
        this.tvSubHeading = tvSubHeading;
        this.recyclerView = recyclerView;
        this.btnApplyFilter = btnApplyFilter;
        this.layoutContent = layoutContent;
        this.layoutLoading = layoutLoading;
        // Looked up from the root rather than passed in, so bind's argument list covers every
        // field but this one.
        this.btnBack = rootView.findViewById(R.id.btnBack);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** inflate under the name the sheet calls. */
    @NonNull
    public static BottomSheetOptionsBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false lets the parent supply layout params without adding the view; the
        // add happens just below and needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_sheet_options, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static BottomSheetOptionsBinding bind(@NonNull View root) {
        // Arguments follow the constructor's order. findViewById returns null rather than throwing
        // for an absent id, and the cast throws ClassCastException on a root that is not a
        // LinearLayout.
        return new BottomSheetOptionsBinding((LinearLayout) root, root.findViewById(R.id.tvHeading), root.findViewById(R.id.tvSubHeading),
                root.findViewById(R.id.recyclerView), root.findViewById(R.id.btnApplyFilter), root.findViewById(R.id.layoutContent), root.findViewById(R.id.layoutLoading));
    }
}
