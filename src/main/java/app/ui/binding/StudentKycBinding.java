/*
 * Turns the inflated student KYC layout into typed view references. It covers the done button, the
 * back controls, the questions list and scroll view, and the title texts. bind looks up each
 * required id in a fixed order and either constructs the binding or throws, naming the first id
 * not found. The inflate overloads inflate the activity layout and pass its root to bind, so every
 * instance has passed those checks. The questions container is looked up as a LinearLayout even
 * though its id begins with cl.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

public final class StudentKycBinding implements ViewBinding {
    /**
     * Only bind calls this, after all the lookups succeeded; bDone becomes the btnDone field.
     */
    public StudentKycBinding(ConstraintLayout root, Button bDone, LinearLayout clQuestions, ImageView ivBack, LinearLayout llBack, LinearLayout llBtnDone, RecyclerView rvQuestions, NestedScrollView svQuestions, TextView tvSubTitle, TextView tvTitle) {
        this.root = root;
        this.btnDone = bDone;
        this.ivBack = ivBack;
        this.rvQuestions = rvQuestions;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The order runs from b_done to tv_title; for example, if only sv_questions is absent, every
     * earlier lookup succeeds, id holds sv_questions at the break, and the message ends with
     * id/sv_questions.
     */
    public static StudentKycBinding bind(View rootView) {
        int id = R.id.b_done;
        // Any missing view leaves the block with its id set for the error below.
        missingId: {
            Button bDone = ViewBindings.findChildViewById(rootView, id);
            if (bDone == null)
                break missingId;
            id = R.id.cl_questions;
            // Typed as LinearLayout, so if the view with this id is a different widget, the
            // assignment fails with a ClassCastException rather than a null.
            LinearLayout clQuestions = ViewBindings.findChildViewById(rootView, id);
            if (clQuestions == null)
                break missingId;
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null)
                break missingId;
            id = R.id.ll_back;
            LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
            if (llBack == null)
                break missingId;
            id = R.id.ll_btn_done;
            LinearLayout llBtnDone = ViewBindings.findChildViewById(rootView, id);
            if (llBtnDone == null)
                break missingId;
            id = R.id.rv_questions;
            RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
            if (rvQuestions == null)
                break missingId;
            id = R.id.sv_questions;
            NestedScrollView svQuestions = ViewBindings.findChildViewById(rootView, id);
            if (svQuestions == null)
                break missingId;
            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null)
                break missingId;
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null)
                break missingId;
            // The layout's root must be a ConstraintLayout for this cast to succeed.
            return new StudentKycBinding((ConstraintLayout) rootView, bDone, clQuestions, ivBack, llBack, llBtnDone, rvQuestions, svQuestions, tvSubTitle, tvTitle);
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static StudentKycBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned unattached and gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    public static StudentKycBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout root that bind casts;
        // attaching is done by hand afterwards, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_student_kyc, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public final ConstraintLayout root;
    public final Button btnDone;
    public final ImageView ivBack;
    public final RecyclerView rvQuestions;
    public final TextView tvSubTitle;
    public final TextView tvTitle;
}
