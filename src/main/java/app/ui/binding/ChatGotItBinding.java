/*
 * Binds the chat intro panel: its root and the Got it text view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live chat's first-time intro with its Got it button. */
public final class ChatGotItBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView tvGotIt;

  private ChatGotItBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvGotIt = rootView.findViewById(R.id.tvGotIt);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGotItBinding bind(@NonNull View rootView) {
    // Used by ChatFragmentBinding on the included panel; the cast throws ClassCastException for a
    // root that is not a LinearLayout, and tvGotIt is null if its id is absent.
    return new ChatGotItBinding((android.widget.LinearLayout) rootView);
  }
}
