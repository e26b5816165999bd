/*
 * Gives typed access to the views of the check-user layout, whose RelativeLayout root holds an
 * EditText, a done button, images, dividers and several text views. The inflate overloads create
 * activity_check_user and always route the new root through bind. bind finds nineteen required
 * child views in a fixed order, then either builds the binding or throws naming the first id it
 * could not find. Callers then read the public final fields, which never change after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

public final class CheckUserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button bDone;

  @NonNull
  public final ConstraintLayout clGuestLogin;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageView ivLoginTypeIcon;

  @NonNull
  public final ImageView ivMainLogo;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final TextView tvCcInitial;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvGuestLogin;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextView tvTitleMobNo;

  public CheckUserBinding(@NonNull RelativeLayout rootView, @NonNull Button bDone,
      @NonNull ConstraintLayout clGuestLogin, @NonNull View divider, @NonNull EditText etMobile,
      @NonNull ImageView ivLoginTypeIcon, @NonNull ImageView ivMainLogo, @NonNull TextView label1,
      @NonNull View line1, @NonNull View line2, @NonNull LinearLayout llEnterNo,
      @NonNull LinearLayout llFooter, @NonNull LinearLayout llForm,
      @NonNull RelativeLayout rvCbtn, @NonNull TextView tvCcInitial, @NonNull TextView tvFooter,
      @NonNull TextView tvGuestLogin, @NonNull TextView tvOrgName,
      @NonNull TextView tvTermsConditions, @NonNull TextView tvTitleMobNo) {
    // Only bind calls this in the shown code, and only once every lookup has returned a view.
    this.rootView = rootView;
    this.bDone = bDone;
    this.clGuestLogin = clGuestLogin;
    this.divider = divider;
    this.etMobile = etMobile;
    this.ivLoginTypeIcon = ivLoginTypeIcon;
    this.ivMainLogo = ivMainLogo;
    this.line1 = line1;
    this.line2 = line2;
    this.llFooter = llFooter;
    this.tvCcInitial = tvCcInitial;
    this.tvFooter = tvFooter;
    this.tvGuestLogin = tvGuestLogin;
    this.tvOrgName = tvOrgName;
    this.tvTermsConditions = tvTermsConditions;
    this.tvTitleMobNo = tvTitleMobNo;
  }

  /**
   * Returns the root typed as RelativeLayout, which narrows the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the new root stays detached, and no parent is
    // available to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without adding the view; the add happens below instead.
    View root = inflater.inflate(R.layout.activity_check_user, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so both paths perform the same
    // lookups.
    return bind(root);
  }

  @NonNull
  public static CheckUserBinding bind(@NonNull View rootView) {
    // Each step assigns this before searching, so the thrown message names the first view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block, skipping construction and falling through to the
    // exception. Views are checked in the order listed, so if both et_mobile and tv_footer are
    // missing, only et_mobile is reported.
    missingId: {
      id = R.id.b_done;
      Button bDone = ViewBindings.findChildViewById(rootView, id);
      if (bDone == null) {
        break missingId;
      }

      id = R.id.cl_guest_login;
      ConstraintLayout clGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (clGuestLogin == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.iv_login_type_icon;
      ImageView ivLoginTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTypeIcon == null) {
        break missingId;
      }

      id = R.id.iv_main_logo;
      ImageView ivMainLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMainLogo == null) {
        break missingId;
      }

      id = R.id.label_1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_enter_no;
      LinearLayout llEnterNo = ViewBindings.findChildViewById(rootView, id);
      if (llEnterNo == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.ll_form;
      LinearLayout llForm = ViewBindings.findChildViewById(rootView, id);
      if (llForm == null) {
        break missingId;
      }

      id = R.id.rv_cbtn;
      RelativeLayout rvCbtn = ViewBindings.findChildViewById(rootView, id);
      if (rvCbtn == null) {
        break missingId;
      }

      id = R.id.tv_cc_initial;
      TextView tvCcInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvCcInitial == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_guest_login;
      TextView tvGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestLogin == null) {
        break missingId;
      }

      id = R.id.tv_org_name;
      TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tv_terms_conditions;
      TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditions == null) {
        break missingId;
      }

      id = R.id.tv_title_mob_no;
      TextView tvTitleMobNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMobNo == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the given root is of another type.
      return new CheckUserBinding((RelativeLayout) rootView, bDone, clGuestLogin, divider, etMobile,
          ivLoginTypeIcon, ivMainLogo, label1, line1, line2, llEnterNo, llFooter, llForm,
          rvCbtn, tvCcInitial, tvFooter, tvGuestLogin, tvOrgName, tvTermsConditions,
          tvTitleMobNo);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message; the
    // exception is a NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
