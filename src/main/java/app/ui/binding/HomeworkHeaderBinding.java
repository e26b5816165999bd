/*
 * Wraps one homework row's LinearLayout root with its title and subtitle labels, found by id in
 * the constructor; inflate builds it from a fresh inflation that is attached to the parent only
 * when asked.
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

/** One homework row of the homework list (homework_header): its title and when it was set or its category. */
public final class HomeworkHeaderBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvSubtitle;

    private HomeworkHeaderBinding(@NonNull View root) {
        // The constructor takes a plain View and casts it here, so a root of another type throws
        // ClassCastException during construction.
        rootView = (LinearLayout) root;
        tvTitle = root.findViewById(R.id.tv_title);
        tvSubtitle = root.findViewById(R.id.tv_subtitle);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeworkHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to the flag and the next step.
        View root = inflater.inflate(R.layout.homework_header, parent, false);
        if (attachToParent) parent.addView(root);
        return new HomeworkHeaderBinding(root);
    }
}
