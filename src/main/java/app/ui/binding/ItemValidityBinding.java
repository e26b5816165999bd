/*
 * Wraps one validity plan row. inflate builds it from item_validity, attaches it on request and
 * passes it to the private constructor. The constructor casts the root and finds the four child
 * texts by id, with no bind step and no null checks.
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

/** Holds the item_validity layout: one validity plan (text, promoted tag, edit, delete), a LinearLayout. */
public final class ItemValidityBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView tvValidity;
    @NonNull public final TextView tvPromoted;
    @NonNull public final TextView tvEdit;
    @NonNull public final TextView tvDelete;

    private ItemValidityBinding(@NonNull View v) {
        // The root must be a LinearLayout or this cast throws ClassCastException.
        this.root = (LinearLayout) v;
        this.tvValidity = v.findViewById(R.id.tv_validity);
        this.tvPromoted = v.findViewById(R.id.tv_promoted);
        this.tvEdit = v.findViewById(R.id.tv_edit);
        this.tvDelete = v.findViewById(R.id.tv_delete);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemValidityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_validity, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemValidityBinding(root);
    }
}
