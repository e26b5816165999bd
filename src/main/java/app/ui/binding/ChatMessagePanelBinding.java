/*
 * Binds the chat input panel from its FrameLayout root; bind casts the root, and the constructor
 * finds the message row, emoji button, text field, and send and hand-raise buttons by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live chat's input panel (in chat_fragment): emoji, text, send and hand-raise buttons. */
public final class ChatMessagePanelBinding implements ViewBinding {
  @NonNull
  public final android.widget.FrameLayout rootView;
  @NonNull
  public final android.widget.LinearLayout llMessageParent;
  @NonNull
  public final android.widget.ImageButton ibEmoji;
  @NonNull
  public final android.widget.EditText etEmoji;
  @NonNull
  public final android.widget.ImageButton ibSend;
  @NonNull
  public final android.widget.ImageButton ibHandRaise;

  /**
   * findViewById returns null for an absent id rather than throwing, so none of these fields is
   * checked.
   */
  private ChatMessagePanelBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.llMessageParent = rootView.findViewById(R.id.llMessageParent);
    this.ibEmoji = rootView.findViewById(R.id.ibEmoji);
    this.etEmoji = rootView.findViewById(R.id.etEmoji);
    this.ibSend = rootView.findViewById(R.id.ibSend);
    this.ibHandRaise = rootView.findViewById(R.id.ibHandRaise);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagePanelBinding bind(@NonNull View rootView) {
    // Called by ChatFragmentBinding with the included panel's view; the cast throws
    // ClassCastException unless the root is a FrameLayout.
    return new ChatMessagePanelBinding((android.widget.FrameLayout) rootView);
  }
}
