/*
 * Binds one row of a day's classes and requires five child views: subject, faculty and timing
 * text, a one-time class marker and an options icon. inflate creates the row from item_timing and
 * hands it to bind, which looks each view up in order and either returns a binding or throws,
 * naming the first missing id. The public constructor takes views that were already found, so
 * callers that locate them another way also skip bind's checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of one class row of a day's classes (item_timing), whose root is a LinearLayout.
 */
public final class ItemTimingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvSubjectName;

    @NonNull
    public final TextView tvFacultyName;

    @NonNull
    public final TextView tvTiming;

    @NonNull
    public final View oneTimeClassIndicator;

    @NonNull
    public final ImageView ivOptions;

    public ItemTimingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubjectName,
            @NonNull TextView tvFacultyName, @NonNull TextView tvTiming,
            @NonNull View oneTimeClassIndicator, @NonNull ImageView ivOptions) {
        this.rootView = rootView;
        this.tvSubjectName = tvSubjectName;
        this.tvFacultyName = tvFacultyName;
        this.tvTiming = tvTiming;
        this.oneTimeClassIndicator = oneTimeClassIndicator;
        this.ivOptions = ivOptions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTimingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_timing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTimingBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it still names the view that was
        // not found.
        int id;
        // Any null lookup breaks out of this labelled block to the exception below; reaching the
        // return means all five were found.
        missingId: {
            id = R.id.tv_subject_name;
            TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubjectName == null) {
                break missingId;
            }

            id = R.id.tv_faculty_name;
            TextView tvFacultyName = ViewBindings.findChildViewById(rootView, id);
            if (tvFacultyName == null) {
                break missingId;
            }

            id = R.id.tv_timing;
            TextView tvTiming = ViewBindings.findChildViewById(rootView, id);
            if (tvTiming == null) {
                break missingId;
            }

            id = R.id.one_time_class_indicator;
            // Typed as plain View, so a view of any class under this id satisfies the lookup.
            View oneTimeClassIndicator = ViewBindings.findChildViewById(rootView, id);
            if (oneTimeClassIndicator == null) {
                break missingId;
            }

            id = R.id.iv_options;
            ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
            if (ivOptions == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ItemTimingBinding((LinearLayout) rootView, tvSubjectName, tvFacultyName,
                    tvTiming, oneTimeClassIndicator, ivOptions);
        }
        // Example: if the first three lookups succeed and one_time_class_indicator is absent, id
        // is R.id.one_time_class_indicator and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
