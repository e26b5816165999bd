/*
 * Wraps the confirmation layout's LinearLayout root and one inner LinearLayout found by id;
 * inflate is the only entry point and attaches to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's call-back confirmation: tapping it closes it. */
public final class FragmentReachingOutShortlyBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.LinearLayout clRoot;

  private FragmentReachingOutShortlyBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById checks the root itself as well as its descendants, so clRoot is the root when
    // the root carries that id, and null when no view has it.
    this.clRoot = rootView.findViewById(R.id.clRoot);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReachingOutShortlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reaching_out_shortly, parent, false);
    // Pass a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    return new FragmentReachingOutShortlyBinding((android.widget.LinearLayout) root);
  }
}
