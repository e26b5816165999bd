/*
 * Wraps the wait sheet's LinearLayout root and its launch button. inflate inflates without
 * attaching, adds the root to the parent when asked, then looks the button up and passes both to
 * the constructor, which only stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.nick.ttqov.R;

/** Holds the views of the fragment_wait_bottom_sheet layout: the app-launch button. */
public final class FragmentWaitBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Button launchAppButton;

  private FragmentWaitBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button launchAppButton) {
    this.rootView = rootView;
    this.launchAppButton = launchAppButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wait_bottom_sheet, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The button is found after the optional add, which does not change the result, since the
    // lookup searches only under root.
    return new FragmentWaitBottomSheetBinding((LinearLayout) root,
        root.findViewById(R.id.launch_app_button));
  }
}
