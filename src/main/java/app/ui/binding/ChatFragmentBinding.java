/*
 * Binds the live room's chat layout: its root, header, labels, pinned message block, message list,
 * empty states and scroll-down control, plus three nested bindings for the included blocked, intro
 * and input panels. inflate or bind hands the root to the private constructor, which fills every
 * field by id without checking for absent views. Two setters write the pinned message's text and
 * time straight into their views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's chat (chat_fragment): header, labels, pinned message, messages, empty states and the input, blocked and intro panels. */
public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.LinearLayout llLiveSessionChatParent;
  @NonNull
  public final android.widget.LinearLayout clHeader;
  @NonNull
  public final android.widget.TextView tvOptionMenuName;
  @NonNull
  public final android.widget.ImageView ivCloseChat;
  @NonNull
  public final android.view.View view3;
  @NonNull
  public final android.widget.LinearLayout containerTutorChatLabel;
  @NonNull
  public final android.widget.TextView tvTutorChatLabel;
  @NonNull
  public final android.widget.LinearLayout containerPrivateChatLabel;
  @NonNull
  public final android.widget.TextView tvPrivateChatLabel;
  @NonNull
  public final android.widget.LinearLayout containerPinnedChats;
  @NonNull
  public final android.widget.LinearLayout clPinnedChat;
  @NonNull
  public final android.widget.TextView tvPinnedMessage;
  @NonNull
  public final android.widget.TextView tvTimeStamp;
  @NonNull
  public final android.widget.ImageView icClosePinnedMessage;
  @NonNull
  public final android.widget.TextView tvReadMore;
  /**
   * The message list; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvChat;
  @NonNull
  public final android.widget.LinearLayout llLiveClassEmpty;
  @NonNull
  public final android.widget.LinearLayout llLiveClassFirstEmptyCase;
  @NonNull
  public final android.widget.FrameLayout flFabNCount;
  @NonNull
  public final android.widget.ImageView fabScrollDown;
  @NonNull
  public final android.widget.TextView tvNewMessageCount;
  /**
   * Built by ChatBlockedPanelBinding.bind on the included panel's root, so that panel's views are
   * reached through this field.
   */
  @NonNull
  public final ChatBlockedPanelBinding blockedPanel;
  @NonNull
  public final ChatGotItBinding llGotItParent;
  @NonNull
  public final ChatMessagePanelBinding messagePanel;

  /**
   * findViewById searches the whole subtree and returns null for an absent id, so the direct
   * fields are not verified here.
   */
  private ChatFragmentBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.llLiveSessionChatParent = rootView.findViewById(R.id.llLiveSessionChatParent);
    this.clHeader = rootView.findViewById(R.id.clHeader);
    this.tvOptionMenuName = rootView.findViewById(R.id.tvOptionMenuName);
    this.ivCloseChat = rootView.findViewById(R.id.ivCloseChat);
    this.view3 = rootView.findViewById(R.id.view3);
    this.containerTutorChatLabel = rootView.findViewById(R.id.containerTutorChatLabel);
    this.tvTutorChatLabel = rootView.findViewById(R.id.tvTutorChatLabel);
    this.containerPrivateChatLabel = rootView.findViewById(R.id.containerPrivateChatLabel);
    this.tvPrivateChatLabel = rootView.findViewById(R.id.tvPrivateChatLabel);
    this.containerPinnedChats = rootView.findViewById(R.id.containerPinnedChats);
    this.clPinnedChat = rootView.findViewById(R.id.clPinnedChat);
    this.tvPinnedMessage = rootView.findViewById(R.id.tvPinnedMessage);
    this.tvTimeStamp = rootView.findViewById(R.id.tvTimeStamp);
    this.icClosePinnedMessage = rootView.findViewById(R.id.icClosePinnedMessage);
    this.tvReadMore = rootView.findViewById(R.id.tvReadMore);
    this.rvChat = rootView.findViewById(R.id.rvChat);
    this.llLiveClassEmpty = rootView.findViewById(R.id.llLiveClassEmpty);
    this.llLiveClassFirstEmptyCase = rootView.findViewById(R.id.llLiveClassFirstEmptyCase);
    this.flFabNCount = rootView.findViewById(R.id.flFabNCount);
    this.fabScrollDown = rootView.findViewById(R.id.fabScrollDown);
    this.tvNewMessageCount = rootView.findViewById(R.id.tvNewMessageCount);
    // The nested binds cast the found view to their own root class. If a lookup returns null, the
    // cast still passes and the nested constructor throws NullPointerException on its own
    // findViewById.
    this.blockedPanel = ChatBlockedPanelBinding.bind(rootView.findViewById(R.id.blockedPanel));
    this.llGotItParent = ChatGotItBinding.bind(rootView.findViewById(R.id.llGotItParent));
    this.messagePanel = ChatMessagePanelBinding.bind(rootView.findViewById(R.id.messagePanel));
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    // A true attachToParent needs a non-null parent for addView; the inflate above only borrows
    // the parent for layout params.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ChatFragmentBinding((android.widget.LinearLayout) rootView);
  }

  private Object chatViewModel;
  private Object lifecycleOwner;

  public void setChatViewModel(@Nullable Object viewModel) {
    this.chatViewModel = viewModel;
  }

  public void setLifecycleOwner(@Nullable Object owner) {
    this.lifecycleOwner = owner;
  }

  /** The pinned message's text. */
  public void setPinnedMessage(@Nullable String message) {
    // TextView treats null as empty text, so a null message clears the view.
    tvPinnedMessage.setText(message);
  }

  /** The pinned message's time, as shown. */
  public void setPinnedMessageTime(@Nullable String time) {
    // Works like setPinnedMessage for the time view; the string is shown as given, with no
    // formatting here.
    tvTimeStamp.setText(time);
  }
}
