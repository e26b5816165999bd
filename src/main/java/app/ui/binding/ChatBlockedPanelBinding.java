package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live chat's panel shown in place of the input to a blocked user or while the chat is closed. */
public final class ChatBlockedPanelBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView tvBlockedMessage;

  private ChatBlockedPanelBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvBlockedMessage = rootView.findViewById(R.id.tvBlockedMessage);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBlockedPanelBinding bind(@NonNull View rootView) {
    return new ChatBlockedPanelBinding((android.widget.LinearLayout) rootView);
  }
}
