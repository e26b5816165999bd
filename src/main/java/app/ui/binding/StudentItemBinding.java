/*
 * Binds one student_item row. inflate builds the row, and bind checks that the profile image, the
 * three text fields, the selection area and the action area all exist, then wraps the action area
 * in the nested Extra holder. The LinearLayout root is stored as itemContainer and returned by
 * getRoot. If any required child is missing, bind throws with the first missing ID instead of
 * returning a partial binding.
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
 * Holds the views of one student row (student_item), whose root is the row's container; the extra
 * area holds the row's action area.
 */
public final class StudentItemBinding implements ViewBinding {
    /** The row's extra area (layout_extra) with its action area. */
    public static final class Extra {
        @NonNull
        public final View layoutAction;

        /**
         * Package-private, so only code in this package builds an Extra. It holds the
         * layout_action view, which bind finds from the row root directly, with no separate lookup
         * of layout_extra.
         */
        Extra(@NonNull View layoutAction) {
            this.layoutAction = layoutAction;
        }
    }

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final ImageView ivProfile;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvMobile;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final View layoutSelection;

    @NonNull
    public final Extra layoutExtra;

    private StudentItemBinding(@NonNull LinearLayout itemContainer, @NonNull ImageView ivProfile,
            @NonNull TextView tvName, @NonNull TextView tvMobile, @NonNull TextView tvEmail,
            @NonNull View layoutSelection, @NonNull Extra layoutExtra) {
        this.itemContainer = itemContainer;
        this.ivProfile = ivProfile;
        this.tvName = tvName;
        this.tvMobile = tvMobile;
        this.tvEmail = tvEmail;
        this.layoutSelection = layoutSelection;
        this.layoutExtra = layoutExtra;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return itemContainer;
    }

    @NonNull
    public static StudentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the row takes layout params from parent without being added. It
        // is added below only on request, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.student_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudentItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so when a break jumps out, the exception reports that
        // view. The checks run in field order, so with both tv_name and tv_email missing, tv_name
        // is the one named.
        missingId: {
            id = R.id.iv_profile;
            ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_mobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }
            id = R.id.tv_email;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }
            id = R.id.layout_selection;
            View layoutSelection = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelection == null) {
                break missingId;
            }
            id = R.id.layout_action;
            View layoutAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutAction == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the row root is not a LinearLayout; the found
            // action view becomes layoutExtra.layoutAction.
            return new StudentItemBinding((LinearLayout) rootView, ivProfile, tvName, tvMobile, tvEmail,
                    layoutSelection, new Extra(layoutAction));
        }
        // getResourceName yields the full package:id/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
