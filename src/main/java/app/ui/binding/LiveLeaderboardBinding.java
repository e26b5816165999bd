/*
 * Holds the poll leaderboard's views for the live room. inflate creates the
 * fragment_live_leaderboard tree, and the private constructor looks up the container, header,
 * list, footer and refresh button by id on the root. The class has no bind method, so inflate is
 * the only way to build one, and each field is set once at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's poll leaderboard (its fragment imports it as FragmentLeaderboardBinding, a name another screen's binding has). */
public final class LiveLeaderboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final LinearLayout leaderboardContainer;
  @NonNull
  public final TextView headerView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView footerView;
  @NonNull
  public final TextView refreshButton;

  /**
   * Each lookup is findViewById on the root, which searches the root and all of its descendants
   * for the id.
   */
  private LiveLeaderboardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.leaderboardContainer = rootView.findViewById(R.id.leaderboardContainer);
    this.headerView = rootView.findViewById(R.id.headerView);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.footerView = rootView.findViewById(R.id.footerView);
    this.refreshButton = rootView.findViewById(R.id.refreshButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root must be a LinearLayout, or the cast below throws ClassCastException. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_live_leaderboard, parent, false);
    if (attachToParent) parent.addView(root);
    return new LiveLeaderboardBinding((LinearLayout) root);
  }
}
