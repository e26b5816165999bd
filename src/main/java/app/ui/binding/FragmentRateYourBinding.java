/*
 * Wraps the rate sheet's inflated LinearLayout root with no child lookups; inflate inflates
 * without attaching, adds the root to the parent when asked and returns the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The root of fragment_rate_your: the live class's rate-your-class sheet. */
public final class FragmentRateYourBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private FragmentRateYourBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateYourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rate_your, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast fails with ClassCastException if the layout's root is another view type; no child
    // views are found here.
    return new FragmentRateYourBinding((LinearLayout) root);
  }
}
