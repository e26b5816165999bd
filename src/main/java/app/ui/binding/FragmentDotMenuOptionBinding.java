/*
 * Gives typed access to fragment_dot_menu_option: a LinearLayout root holding one options list.
 * inflate creates the tree, attaches it only on request, and passes the root to the constructor,
 * which looks the list up itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's overflow menu: its options list. */
public final class FragmentDotMenuOptionBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSidePanelOptions;

  /**
   * There is no separate bind step; the list is found by findViewById anywhere under the root.
   */
  private FragmentDotMenuOptionBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.rvSidePanelOptions = rootView.findViewById(R.id.rvSidePanelOptions);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDotMenuOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attaching is decided by the flag. A null parent with the flag set makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_dot_menu_option, parent, false);
    if (attachToParent) parent.addView(root);
    // The root must be a LinearLayout or this cast throws.
    return new FragmentDotMenuOptionBinding((android.widget.LinearLayout) root);
  }
}
