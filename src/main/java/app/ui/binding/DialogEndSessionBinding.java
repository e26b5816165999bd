/*
 * Binds dialog_end_session. inflate builds the layout, attaches it when asked, and passes the
 * LinearLayout root to the private constructor, which fetches the message, the detail and the two
 * buttons. There is no bind method, so this binding can only be made from a fresh inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The live room's end-session dialog (dialog_end_session): message, detail and two buttons. */
public final class DialogEndSessionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView message;
  @NonNull
  public final TextView detail;
  @NonNull
  public final Button leftButton;
  @NonNull
  public final Button rightButton;

  private DialogEndSessionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the root and all its descendants, and each result is stored once so
    // later calls need no lookup.
    this.message = rootView.findViewById(R.id.message);
    this.detail = rootView.findViewById(R.id.detail);
    this.leftButton = rootView.findViewById(R.id.leftButton);
    this.rightButton = rootView.findViewById(R.id.rightButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEndSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_end_session, parent, false);
    // A true attachToParent needs a non-null parent, and the cast below needs a LinearLayout root.
    if (attachToParent) parent.addView(root);
    return new DialogEndSessionBinding((LinearLayout) root);
  }
}
