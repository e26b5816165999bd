/*
 * Inflates the terms_and_condition layout and resolves its heading, subheading, description, close
 * and accept texts once in the private constructor. The LinearLayout root is private and reachable
 * only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the views of the bank details' terms sheet (terms_and_condition). */
public final class TermsAndConditionBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    @NonNull public final TextView tvHeading;
    @NonNull public final TextView tvSubHeading;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvClose;
    @NonNull public final TextView tvAccept;

    /**
     * requireViewById throws IllegalArgumentException for a missing ID, so construction fails at
     * the first absent view instead of leaving a null field.
     */
    private TermsAndConditionBinding(@NonNull LinearLayout root) {
        this.root = root;
        tvHeading = root.requireViewById(R.id.tv_heading);
        tvSubHeading = root.requireViewById(R.id.tv_sub_heading);
        tvDescription = root.requireViewById(R.id.tv_description);
        tvClose = root.requireViewById(R.id.tv_close);
        tvAccept = root.requireViewById(R.id.tv_accept);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TermsAndConditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params without attaching. The attach happens only on request, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.terms_and_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TermsAndConditionBinding((LinearLayout) root);
    }
}
