/*
 * Holds the report sheet's views. inflate inflates the layout unattached, adds it to the parent on
 * request, and looks every child up by id inline while calling the constructor, which just stores
 * them. There is no bind method, so a binding can come only from inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The report sheet (reportchat.ReportConversationBottomSheet): header, reasons, remarks, cancel and submit. */
public final class BottomSheetReportConversationBinding implements ViewBinding {
    /**
     * Root of the inflated tree, also returned by getRoot.
     */
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvHeader;
    @NonNull public final TextView tvHeaderDescription;
    @NonNull public final RecyclerView rvReportTypes;
    @NonNull public final EditText etRemarks;
    @NonNull public final Button btnCancel;
    @NonNull public final Button btnSubmit;

    /**
     * Private, and its argument order must match the lookups in inflate.
     */
    private BottomSheetReportConversationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeader, @NonNull TextView tvHeaderDescription,
            @NonNull RecyclerView rvReportTypes, @NonNull EditText etRemarks, @NonNull Button btnCancel, @NonNull Button btnSubmit) {
        this.rootView = rootView;
        this.tvHeader = tvHeader;
        this.tvHeaderDescription = tvHeaderDescription;
        this.rvReportTypes = rvReportTypes;
        this.etRemarks = etRemarks;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetReportConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_report_conversation, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        // findViewById returns null for an absent id rather than throwing; the root cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return new BottomSheetReportConversationBinding((LinearLayout) root, root.findViewById(R.id.tvHeader), root.findViewById(R.id.tvHeaderDescription),
                root.findViewById(R.id.rvReportTypes), root.findViewById(R.id.etRemarks), root.findViewById(R.id.btnCancel), root.findViewById(R.id.btnSubmit));
    }
}
