/*
 * Holds the settings panel's views: a ScrollView root with a close button, switches for reply
 * chat, private chat, hand-raise requests, notification sound and a first switch, two spinners, a
 * step progress bar, and the labels, borders and groups around them. inflate creates the
 * settings_fragment tree, and the private constructor finds all twenty views by id on the root;
 * the class has no bind method. setState and setLifecycleOwner only store their arguments and
 * leave the views unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import app.livesession.BroadcastViewModel;
import co.valmera.app.R;
import co.valmera.app.ui.antmedia.ui.session.views.StepProgressBar;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** The live room's settings (the tutor's): chat, private chat, hand raise, notification sound, camera and microphone. */
public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * The root is a ScrollView rather than the LinearLayout used by the other room bindings, so
   * getRoot returns ScrollView.
   */
  @NonNull public final ScrollView rootView;
  /**
   * closeButton, viewBorder, groupRaiseHandRequest, viewBorder1 and grpVideoAudio are typed as
   * View, so the lookup accepts any view class with those ids.
   */
  @NonNull public final View closeButton;
  @NonNull public final SwitchMaterial switchRepliesChat;
  @NonNull public final TextView textFirst;
  @NonNull public final TextView tvPrivateChat;
  @NonNull public final TextView tvPrivateChatDescription;
  @NonNull public final SwitchMaterial switchPrivateChat;
  @NonNull public final View viewBorder;
  @NonNull public final View groupRaiseHandRequest;
  @NonNull public final TextView tvHandRaiseRequest;
  @NonNull public final SwitchMaterial switchHandRaiseRequest;
  @NonNull public final SwitchMaterial switchFirst;
  @NonNull public final TextView tvNotificationSound;
  @NonNull public final TextView textSecond;
  @NonNull public final SwitchMaterial switchNotificationSound;
  @NonNull public final View viewBorder1;
  @NonNull public final ImageView imageSixth;
  @NonNull public final View grpVideoAudio;
  @NonNull public final Spinner spinnerFirst;
  @NonNull public final Spinner spinnerSecond;
  /**
   * A custom view class. The lookup casts to it, so a view of another class with id stepProgress
   * throws ClassCastException at construction.
   */
  @NonNull public final StepProgressBar stepProgress;
  /**
   * Null until setState is called; setState only stores it.
   */
  @Nullable private BroadcastViewModel state;
  @Nullable private LifecycleOwner lifecycleOwner;

  /**
   * Each findViewById searches the root and all of its descendants for the id.
   */
  private SettingsFragmentBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.closeButton = rootView.findViewById(R.id.closeButton);
    this.switchRepliesChat = rootView.findViewById(R.id.switchRepliesChat);
    this.textFirst = rootView.findViewById(R.id.textFirst);
    this.tvPrivateChat = rootView.findViewById(R.id.tvPrivateChat);
    this.tvPrivateChatDescription = rootView.findViewById(R.id.tvPrivateChatDescription);
    this.switchPrivateChat = rootView.findViewById(R.id.switchPrivateChat);
    this.viewBorder = rootView.findViewById(R.id.viewBorder);
    this.groupRaiseHandRequest = rootView.findViewById(R.id.groupRaiseHandRequest);
    this.tvHandRaiseRequest = rootView.findViewById(R.id.tvHandRaiseRequest);
    this.switchHandRaiseRequest = rootView.findViewById(R.id.switchHandRaiseRequest);
    this.switchFirst = rootView.findViewById(R.id.switchFirst);
    this.tvNotificationSound = rootView.findViewById(R.id.tvNotificationSound);
    this.textSecond = rootView.findViewById(R.id.textSecond);
    this.switchNotificationSound = rootView.findViewById(R.id.switchNotificationSound);
    this.viewBorder1 = rootView.findViewById(R.id.viewBorder1);
    this.imageSixth = rootView.findViewById(R.id.imageSixth);
    this.grpVideoAudio = rootView.findViewById(R.id.grpVideoAudio);
    this.spinnerFirst = rootView.findViewById(R.id.spinnerFirst);
    this.spinnerSecond = rootView.findViewById(R.id.spinnerSecond);
    this.stepProgress = rootView.findViewById(R.id.stepProgress);
  }

  public void setState(@Nullable BroadcastViewModel state) {
    this.state = state;
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    this.lifecycleOwner = owner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast requires a ScrollView root. With attachToParent true, parent must be non-null.
    return new SettingsFragmentBinding((ScrollView) root);
  }
}
