/*
 * Holds the help dialog's close and request-call views. inflate creates the request_a_call_back
 * tree, and the private constructor finds both views by id on the root and stores them once. The
 * class has no bind method, so inflate is the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's help dialog: ask for a call back, or close. */
public final class RequestACallBackBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  /**
   * Typed as a plain View, so a view of any class with this id fits.
   */
  @NonNull
  public final android.view.View btnClose;
  @NonNull
  public final android.widget.TextView btnRequestCall;

  private RequestACallBackBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.btnClose = rootView.findViewById(R.id.btnClose);
    this.btnRequestCall = rootView.findViewById(R.id.btnRequestCall);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestACallBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.request_a_call_back, parent, false);
    // The cast requires a LinearLayout root. With attachToParent true, parent must be non-null.
    if (attachToParent) parent.addView(root);
    return new RequestACallBackBinding((android.widget.LinearLayout) root);
  }
}
