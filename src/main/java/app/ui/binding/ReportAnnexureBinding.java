/*
 * Holds the report dialog's close and cancel views. inflate creates the report_annexure tree, and
 * the private constructor finds both views by id on the root and stores them once. The class has
 * no bind method, so inflate is the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's report dialog. */
public final class ReportAnnexureBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  /**
   * Typed as a plain View, so a view of any class with this id fits.
   */
  @NonNull
  public final android.view.View btnClose;
  @NonNull
  public final android.widget.TextView btnCancel;

  private ReportAnnexureBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.btnClose = rootView.findViewById(R.id.btnClose);
    this.btnCancel = rootView.findViewById(R.id.btnCancel);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportAnnexureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_annexure, parent, false);
    // The cast requires a LinearLayout root. With attachToParent true, parent must be non-null.
    if (attachToParent) parent.addView(root);
    return new ReportAnnexureBinding((android.widget.LinearLayout) root);
  }
}
