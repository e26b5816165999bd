/*
 * Wraps the feedback page's inflated LinearLayout root without finding any child views; inflate is
 * the only way to build it.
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

/** The root of fragment_your_feedback: the live class's feedback page. */
public final class FragmentYourFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private FragmentYourFeedbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_your_feedback, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast throws ClassCastException for a root of another type; attaching happens before it,
    // so on that failure the view may already be in parent.
    return new FragmentYourFeedbackBinding((LinearLayout) root);
  }
}
