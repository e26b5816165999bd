/*
 * Gives typed access to fragment_new_progress_timer: a LinearLayout root with a message and a
 * detail text. inflate creates the tree and passes the root to the constructor, which looks up
 * both texts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's wait dialog: a progress wheel with its message and detail. */
public final class FragmentNewProgressTimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView tvDialogMessage;
  @NonNull
  public final TextView tvDetailMessage;

  /**
   * The only constructor; both texts are found by findViewById anywhere under the root.
   */
  private FragmentNewProgressTimerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvDialogMessage = rootView.findViewById(R.id.tvDialogMessage);
    this.tvDetailMessage = rootView.findViewById(R.id.tvDetailMessage);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewProgressTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached only when asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_new_progress_timer, parent, false);
    if (attachToParent) parent.addView(root);
    // The root must be a LinearLayout or this cast throws.
    return new FragmentNewProgressTimerBinding((LinearLayout) root);
  }
}
