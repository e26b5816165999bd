/*
 * Inflates the troubleshoot layout and resolves the close control, transaction layout, connection
 * delay text, quick fix tip text and a LineChart once in the private constructor. getRoot returns
 * the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's troubleshoot dialog: the connection chart and, for the tutor, the transaction, delay and quick fix sections. */
public final class TroubleshootBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.view.View btnClose;
  @NonNull
  public final android.view.View transactionLayout;
  @NonNull
  public final android.widget.TextView tvConnectionDelay;
  @NonNull
  public final android.widget.TextView quickFixTip;
  @NonNull
  public final com.github.mikephil.charting.charts.LineChart chart;

  /**
   * btnClose and transactionLayout are typed as plain View, so any view kind with those IDs fits.
   * The other lookups are cast to TextView and LineChart through findViewById's generic return and
   * fail with ClassCastException on a mismatch.
   */
  private TroubleshootBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.btnClose = rootView.findViewById(R.id.btnClose);
    this.transactionLayout = rootView.findViewById(R.id.transactionLayout);
    this.tvConnectionDelay = rootView.findViewById(R.id.tvConnectionDelay);
    this.quickFixTip = rootView.findViewById(R.id.quickFixTip);
    this.chart = rootView.findViewById(R.id.chart);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The root is added on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.troubleshoot, parent, false);
    if (attachToParent) parent.addView(root);
    return new TroubleshootBinding((android.widget.LinearLayout) root);
  }
}
