/*
 * Wraps an inflated add-student sheet and exposes its root and seven child views as final fields.
 * inflate builds the view tree without attaching it, adds it to the parent when asked, then passes
 * it to bind. bind looks each child up by id in a fixed order and throws on the first one that is
 * absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

/**
 * Binds the add-student result sheet (bottom_sheet_add_student): the image, heading, description
 * and the two CTAs, each a shaped container around its text.
 */
public final class BottomSheetAddStudentBinding implements ViewBinding {
    /**
     * Kept private; callers reach it through getRoot, whose return type narrows the ViewBinding
     * contract to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout btnCta1;

    @NonNull
    public final FrameLayout btnCta2;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvCta1;

    @NonNull
    public final TextView tvCta2;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvHeading;

    /**
     * Private, so instances come from bind, which has already checked every view for null.
     */
    private BottomSheetAddStudentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnCta1,
            @NonNull FrameLayout btnCta2, @NonNull ImageView ivImage, @NonNull TextView tvCta1,
            @NonNull TextView tvCta2, @NonNull TextView tvDescription, @NonNull TextView tvHeading) {
        this.rootView = rootView;
        this.btnCta1 = btnCta1;
        this.btnCta2 = btnCta2;
        this.ivImage = ivImage;
        this.tvCta1 = tvCta1;
        this.tvCta2 = tvCta2;
        this.tvDescription = tvDescription;
        this.tvHeading = tvHeading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetAddStudentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false so it only supplies layout params for the
        // root; the explicit add below does the attaching.
        View root = inflater.inflate(R.layout.bottom_sheet_add_student, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetAddStudentBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Any break skips the return and lands on the throw below. Views are checked in field
        // order, so if both iv_image and tv_heading are absent, iv_image is the one reported.
        missingId: {
            id = R.id.btn_cta1;
            FrameLayout btnCta1 = ViewBindings.findChildViewById(rootView, id);
            if (btnCta1 == null) break missingId;
            id = R.id.btn_cta2;
            FrameLayout btnCta2 = ViewBindings.findChildViewById(rootView, id);
            if (btnCta2 == null) break missingId;
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) break missingId;
            id = R.id.tv_cta1;
            TextView tvCta1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCta1 == null) break missingId;
            id = R.id.tv_cta2;
            TextView tvCta2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCta2 == null) break missingId;
            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) break missingId;
            id = R.id.tv_heading;
            TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvHeading == null) break missingId;
            // The cast throws ClassCastException if the root view is not a LinearLayout.
            return new BottomSheetAddStudentBinding((LinearLayout) rootView, btnCta1, btnCta2, ivImage,
                    tvCta1, tvCta2, tvDescription, tvHeading);
        }
        // getResourceName gives the missing id in its full package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
