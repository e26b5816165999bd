/*
 * Binds email_bottom_sheet. inflate builds it, attaches it when asked, and passes the root, cast
 * to LinearLayout, to the constructor. The constructor fetches the title, close button,
 * description, e-mail container and field, and the cancel and submit controls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the views of the edit profile's e-mail sheet (email_bottom_sheet). */
public final class EmailBottomSheetBinding implements ViewBinding {
    /**
     * Private, so callers get it through getRoot.
     */
    @NonNull private final LinearLayout root;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView btnClose;
    @NonNull public final TextView tvDescription;
    @NonNull public final LinearLayout layoutEmail;
    @NonNull public final EditText etEmail;
    @NonNull public final TextView btnCancel;
    @NonNull public final TextView tvSubmit;

    private EmailBottomSheetBinding(@NonNull LinearLayout root) {
        this.root = root;
        // requireViewById throws IllegalArgumentException when an ID is not found, so a layout
        // lacking any of these views fails construction instead of leaving a null field. It needs
        // API level 28.
        tvTitle = root.requireViewById(R.id.tv_title);
        btnClose = root.requireViewById(R.id.btn_close);
        tvDescription = root.requireViewById(R.id.tv_description);
        layoutEmail = root.requireViewById(R.id.layout_email);
        etEmail = root.requireViewById(R.id.et_email);
        btnCancel = root.requireViewById(R.id.btn_cancel);
        tvSubmit = root.requireViewById(R.id.tv_submit);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.email_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new EmailBottomSheetBinding((LinearLayout) root);
    }
}
