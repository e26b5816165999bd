/*
 * Wraps the bottom-sheet layout that holds three checkbox rows, two radio buttons in a group, a
 * close icon, a clear-all text and an apply button, giving callers typed references instead of
 * repeated lookups. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or call bind on a view they already hold. bind looks up every required
 * child in a fixed order and builds the binding only when all sixteen are found. The first absent
 * child stops the search and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.nick.ttqov.R;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each field is set once in the constructor and is final, so a binding stays tied to the one view
 * tree it was built from.
 */
public final class BottomSheetCheckboxGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnApply;

    @NonNull
    public final MaterialCheckBox cbClass;

    @NonNull
    public final MaterialCheckBox cbEvents;

    @NonNull
    public final MaterialCheckBox cbTests;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llClass;

    @NonNull
    public final LinearLayout llClassesGrp;

    @NonNull
    public final LinearLayout llEvents;

    @NonNull
    public final LinearLayout llTests;

    /**
     * The group that contains the two radio buttons found under rb_all_classes and rb_my_classes,
     * so the checked choice is read from here.
     */
    @NonNull
    public final RadioGroup rbGrp;

    @NonNull
    public final TextView tvClearAll;

    /**
     * Receives the root and then every child bind found, in bind's lookup order. bind checks each
     * one for null before calling, so a direct caller must pass views from the same tree itself.
     */
    public BottomSheetCheckboxGroupBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply,
            @NonNull MaterialCheckBox cbClass, @NonNull MaterialCheckBox cbEvents,
            @NonNull MaterialCheckBox cbTests, @NonNull ImageView ivClose,
            @NonNull LinearLayout llApply, @NonNull LinearLayout llClass,
            @NonNull LinearLayout llClassesGrp, @NonNull LinearLayout llEvents,
            @NonNull LinearLayout llHeader, @NonNull LinearLayout llTests,
            @NonNull MaterialRadioButton rbAllClasses, @NonNull RadioGroup rbGrp,
            @NonNull MaterialRadioButton rbMyClasses, @NonNull TextView tvClearAll,
            @NonNull TextView tvOptionHeader) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.cbClass = cbClass;
        this.cbEvents = cbEvents;
        this.cbTests = cbTests;
        this.ivClose = ivClose;
        this.llClass = llClass;
        this.llClassesGrp = llClassesGrp;
        this.llEvents = llEvents;
        this.llTests = llTests;
        this.rbGrp = rbGrp;
        this.tvClearAll = tvClearAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout the layout inflates to, the same object bind was given.
        return rootView;
    }

    @NonNull
    public static BottomSheetCheckboxGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetCheckboxGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout parameters
        // that suit that parent without adding the view yet.
        View root = inflater.inflate(R.layout.layout_bottomsheet_checkbox_group, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetCheckboxGroupBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is overwritten just before each lookup, so a break leaves the block with the id that
        // failed. For example, if cb_events is absent, the lookups from cb_tests onward never run
        // and the error names cb_events.
        missingId: {
            id = R.id.btn_apply;
            Button btnApply = ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }

            id = R.id.cb_class;
            MaterialCheckBox cbClass = ViewBindings.findChildViewById(rootView, id);
            if (cbClass == null) {
                break missingId;
            }

            id = R.id.cb_events;
            MaterialCheckBox cbEvents = ViewBindings.findChildViewById(rootView, id);
            if (cbEvents == null) {
                break missingId;
            }

            id = R.id.cb_tests;
            MaterialCheckBox cbTests = ViewBindings.findChildViewById(rootView, id);
            if (cbTests == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // Like every other lookup here, this one makes ll_apply required: a layout without it
            // fails at this point.
            id = R.id.ll_apply;
            LinearLayout llApply = ViewBindings.findChildViewById(rootView, id);
            if (llApply == null) {
                break missingId;
            }

            id = R.id.ll_class;
            LinearLayout llClass = ViewBindings.findChildViewById(rootView, id);
            if (llClass == null) {
                break missingId;
            }

            id = R.id.ll_classes_grp;
            LinearLayout llClassesGrp = ViewBindings.findChildViewById(rootView, id);
            if (llClassesGrp == null) {
                break missingId;
            }

            id = R.id.ll_events;
            LinearLayout llEvents = ViewBindings.findChildViewById(rootView, id);
            if (llEvents == null) {
                break missingId;
            }

            id = R.id.ll_header;
            LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
            if (llHeader == null) {
                break missingId;
            }

            id = R.id.ll_tests;
            LinearLayout llTests = ViewBindings.findChildViewById(rootView, id);
            if (llTests == null) {
                break missingId;
            }

            id = R.id.rb_all_classes;
            MaterialRadioButton rbAllClasses = ViewBindings.findChildViewById(rootView, id);
            if (rbAllClasses == null) {
                break missingId;
            }

            id = R.id.rb_grp;
            RadioGroup rbGrp = ViewBindings.findChildViewById(rootView, id);
            if (rbGrp == null) {
                break missingId;
            }

            id = R.id.rb_my_classes;
            MaterialRadioButton rbMyClasses = ViewBindings.findChildViewById(rootView, id);
            if (rbMyClasses == null) {
                break missingId;
            }

            id = R.id.tv_clear_all;
            TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
            if (tvClearAll == null) {
                break missingId;
            }

            id = R.id.tv_option_header;
            TextView tvOptionHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionHeader == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here instead of the NullPointerException below.
            return new BottomSheetCheckboxGroupBinding((LinearLayout) rootView, btnApply, cbClass,
                    cbEvents, cbTests, ivClose, llApply, llClass, llClassesGrp, llEvents, llHeader,
                    llTests, rbAllClasses, rbGrp, rbMyClasses, tvClearAll, tvOptionHeader);
        }
        // getResourceName turns the numeric id into its full "package:type/entry" name, so the
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
