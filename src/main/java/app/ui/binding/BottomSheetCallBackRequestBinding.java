/*
 * Holds the call-back request sheet's views, found once when the binding is built from a freshly
 * inflated tree. inflate inflates the layout unattached, adds it to the parent on request, and
 * passes the root straight to the private constructor, which fills every field by id; there is no
 * separate bind step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The call back request sheet: the number to call (and its picker), the button, and the server's answer. */
public final class BottomSheetCallBackRequestBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView tvNamaste;
  @NonNull
  public final android.widget.TextView tvServiceTimings;
  @NonNull
  public final android.widget.TextView btnCallMe;
  @NonNull
  public final android.widget.TextView tvTutorName;
  @NonNull
  public final android.widget.Spinner spinnerTutors;
  /**
   * Typed as ViewGroup, so callers that need a specific layout class must cast it.
   */
  @NonNull
  public final android.view.ViewGroup clCallMe;
  @NonNull
  public final android.view.ViewGroup clOkay;
  @NonNull
  public final android.widget.TextView tvReceivedHeader;
  @NonNull
  public final android.widget.ImageView ivCall;
  @NonNull
  public final android.widget.TextView tvReceivedMsgSubHeader;

  /**
   * Each field comes from findViewById, which searches the whole subtree and returns null instead
   * of throwing when an id is absent, so no view is verified here.
   */
  private BottomSheetCallBackRequestBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvNamaste = rootView.findViewById(R.id.tvNamaste);
    this.tvServiceTimings = rootView.findViewById(R.id.tvServiceTimings);
    this.btnCallMe = rootView.findViewById(R.id.btnCallMe);
    this.tvTutorName = rootView.findViewById(R.id.tvTutorName);
    this.spinnerTutors = rootView.findViewById(R.id.spinnerTutors);
    this.clCallMe = rootView.findViewById(R.id.clCallMe);
    this.clOkay = rootView.findViewById(R.id.clOkay);
    this.tvReceivedHeader = rootView.findViewById(R.id.tvReceivedHeader);
    this.ivCall = rootView.findViewById(R.id.ivCall);
    this.tvReceivedMsgSubHeader = rootView.findViewById(R.id.tvReceivedMsgSubHeader);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCallBackRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_call_back_request, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) parent.addView(root);
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new BottomSheetCallBackRequestBinding((android.widget.LinearLayout) root);
  }
}
