/*
 * Wraps the sign_up_bottom_sheet layout so callers reach its close image, continue button, mobile
 * number field and two subtitle texts through typed fields instead of repeated lookups. inflate
 * builds the view tree and passes it to bind. bind finds each required child by ID in a fixed
 * order. It either returns a binding holding all five children plus the LinearLayout root, or
 * throws with the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

/** Holds the views of the sign_up_bottom_sheet layout that the sign-up sheet uses. */
public final class SignUpBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final EditText mobileNumberEditText;

  @NonNull
  public final TextView subtitleOneText;

  @NonNull
  public final TextView subtitleTwoText;

  public SignUpBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull Button continueButton, @NonNull EditText mobileNumberEditText,
      @NonNull TextView subtitleOneText, @NonNull TextView subtitleTwoText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.mobileNumberEditText = mobileNumberEditText;
    this.subtitleOneText = subtitleOneText;
    this.subtitleTwoText = subtitleTwoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent without adding it. Adding happens below only on request, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.sign_up_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view. For example, if close_button is found but continue_button is not, the message
    // names continue_button and the last three IDs are never searched.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.mobile_number_edit_text;
      EditText mobileNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberEditText == null) {
        break missingId;
      }

      id = R.id.subtitle_one_text;
      TextView subtitleOneText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOneText == null) {
        break missingId;
      }

      id = R.id.subtitle_two_text;
      TextView subtitleTwoText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTwoText == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new SignUpBottomSheetBinding((LinearLayout) rootView, closeButton, continueButton,
          mobileNumberEditText, subtitleOneText, subtitleTwoText);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the exception
    // message states exactly which layout ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
