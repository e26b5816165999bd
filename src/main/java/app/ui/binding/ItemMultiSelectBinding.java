/*
 * Wraps an inflated item_multi_select option, whose single view is both the root and the text.
 * inflate attaches the view to parent only on request and delegates to bind. bind casts the view
 * to TextView and stores that same object in both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of one multi-select survey option (item_multi_select), whose root is the
 * option's TextView.
 */
public final class ItemMultiSelectBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView optionText;

    public ItemMultiSelectBinding(@NonNull TextView rootView, @NonNull TextView optionText) {
        this.rootView = rootView;
        this.optionText = optionText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_multi_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMultiSelectBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop a null at run time, so this check fails at once
        // with a NullPointerException that names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView optionText = (TextView) rootView;
        // rootView and optionText are the same TextView, so a change made through either field
        // affects the one view.
        return new ItemMultiSelectBinding(optionText, optionText);
    }
}
