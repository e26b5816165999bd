/*
 * Wraps one group header of the homework list: a LinearLayout root with its group and count
 * labels, found by id in the constructor. inflate inflates, attaches only when asked and builds
 * the binding.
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

/** A group header of the homework list (homework_item): the month or category and its count. */
public final class HomeworkItemBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvGroup;
    @NonNull public final TextView tvCount;

    private HomeworkItemBinding(@NonNull View root) {
        // The cast happens inside the constructor, so a root that is not a LinearLayout throws
        // ClassCastException before any lookup.
        rootView = (LinearLayout) root;
        tvGroup = root.findViewById(R.id.tv_group);
        tvCount = root.findViewById(R.id.tv_count);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeworkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.homework_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) parent.addView(root);
        return new HomeworkItemBinding(root);
    }
}
