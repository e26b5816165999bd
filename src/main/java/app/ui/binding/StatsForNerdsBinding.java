/*
 * Inflates the stats_for_nerds layout and keeps one TextView field per statistic label and value,
 * plus the close control, so callers can write readings straight into the value fields. The
 * private constructor resolves every field once with findViewById on the LinearLayout root, and
 * after that the binding only hands back those references. inflate is the only public way to
 * obtain an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's stats for nerds: each statistic's label and value, and the close button. */
public final class StatsForNerdsBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView btnClose;
  @NonNull
  public final android.widget.TextView tvBitrateV;
  @NonNull
  public final android.widget.TextView tvBitrate;
  @NonNull
  public final android.widget.TextView tvDownLink;
  @NonNull
  public final android.widget.TextView tvFps;
  @NonNull
  public final android.widget.TextView tvJitterV;
  @NonNull
  public final android.widget.TextView tvJitterA;
  @NonNull
  public final android.widget.TextView tvPacketsLostV;
  @NonNull
  public final android.widget.TextView tvPacketsLostA;
  /**
   * The fields from here down hold the views with the Value-suffixed IDs; the ones above hold the
   * IDs without that suffix.
   */
  @NonNull
  public final android.widget.TextView tvBitrateVValue;
  @NonNull
  public final android.widget.TextView tvBitrateAValue;
  @NonNull
  public final android.widget.TextView tvDownLinkValue;
  @NonNull
  public final android.widget.TextView tvVideoWidthValue;
  @NonNull
  public final android.widget.TextView tvVideoHeightValue;
  @NonNull
  public final android.widget.TextView tvFPSValue;
  @NonNull
  public final android.widget.TextView tvJitterVValue;
  @NonNull
  public final android.widget.TextView tvJitterAValue;
  @NonNull
  public final android.widget.TextView tvPacketsLostVValue;
  @NonNull
  public final android.widget.TextView tvPacketsLostAValue;

  /**
   * Each lookup searches rootView and everything under it, and runs only once, here. The fields
   * are final, so a freshly inflated tree needs a new binding rather than a refresh of this one.
   */
  private StatsForNerdsBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.btnClose = rootView.findViewById(R.id.btnClose);
    this.tvBitrateV = rootView.findViewById(R.id.tvBitrateV);
    this.tvBitrate = rootView.findViewById(R.id.tvBitrate);
    this.tvDownLink = rootView.findViewById(R.id.tvDownLink);
    this.tvFps = rootView.findViewById(R.id.tvFps);
    this.tvJitterV = rootView.findViewById(R.id.tvJitterV);
    this.tvJitterA = rootView.findViewById(R.id.tvJitterA);
    this.tvPacketsLostV = rootView.findViewById(R.id.tvPacketsLostV);
    this.tvPacketsLostA = rootView.findViewById(R.id.tvPacketsLostA);
    this.tvBitrateVValue = rootView.findViewById(R.id.tvBitrateVValue);
    this.tvBitrateAValue = rootView.findViewById(R.id.tvBitrateAValue);
    this.tvDownLinkValue = rootView.findViewById(R.id.tvDownLinkValue);
    this.tvVideoWidthValue = rootView.findViewById(R.id.tvVideoWidthValue);
    this.tvVideoHeightValue = rootView.findViewById(R.id.tvVideoHeightValue);
    this.tvFPSValue = rootView.findViewById(R.id.tvFPSValue);
    this.tvJitterVValue = rootView.findViewById(R.id.tvJitterVValue);
    this.tvJitterAValue = rootView.findViewById(R.id.tvJitterAValue);
    this.tvPacketsLostVValue = rootView.findViewById(R.id.tvPacketsLostVValue);
    this.tvPacketsLostAValue = rootView.findViewById(R.id.tvPacketsLostAValue);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsForNerdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets the root take layout params from parent.
    // It is then added only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.stats_for_nerds, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
    // otherwise.
    return new StatsForNerdsBinding((android.widget.LinearLayout) root);
  }
}
