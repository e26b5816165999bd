/*
 * Binds one student row after checking that five required child views exist. inflate creates the
 * row from item_student and hands it to bind, which looks each view up in a fixed order and either
 * returns a binding or throws, naming the first missing id. The constructor then fills two more
 * fields itself: cbSelection as a second name for the tick box, and tvAnswers by a direct lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of one row of a selectable student list (item_student), whose root is a
 * LinearLayout: the tick box, photo, name, number and the "about" icon; a submissions list also
 * shows the count of answers (tv_answers) and calls the tick box cbSelection.
 */
public final class ItemStudentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox chkSelected;

    @NonNull
    public final CircularImageView ivPhoto;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final ImageView aboutStudent;

    @NonNull
    public final CheckBox cbSelection;

    @NonNull
    public final TextView tvAnswers;

    private ItemStudentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkSelected,
            @NonNull CircularImageView ivPhoto, @NonNull TextView tvName, @NonNull TextView tvNumber,
            @NonNull ImageView aboutStudent) {
        this.rootView = rootView;
        this.chkSelected = chkSelected;
        this.ivPhoto = ivPhoto;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.aboutStudent = aboutStudent;
        // cbSelection and chkSelected are the same CheckBox object, so state set through one is
        // seen through the other.
        this.cbSelection = chkSelected;
        // tv_answers is looked up here rather than in bind, so its presence is not among the
        // conditions bind checks before constructing.
        this.tvAnswers = rootView.findViewById(R.id.tv_answers);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStudentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_student, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStudentBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup in progress, and a null result breaks out of this labelled
        // block. The order of lookups therefore decides which id is reported when several are
        // absent.
        missingId: {
            id = R.id.chk_selected;
            CheckBox chkSelected = ViewBindings.findChildViewById(rootView, id);
            if (chkSelected == null) {
                break missingId;
            }
            id = R.id.iv_photo;
            CircularImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }
            id = R.id.about_student;
            ImageView aboutStudent = ViewBindings.findChildViewById(rootView, id);
            if (aboutStudent == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ItemStudentBinding((LinearLayout) rootView, chkSelected, ivPhoto, tvName,
                    tvNumber, aboutStudent);
        }
        // Example: if chk_selected is found but iv_photo is not, id is still R.id.iv_photo here
        // and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
