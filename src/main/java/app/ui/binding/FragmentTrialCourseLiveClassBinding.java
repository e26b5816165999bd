/*
 * Wraps the trial course card layout, whose LinearLayout root doubles as llCourseDetails, and
 * finds its title, description, timer, material, coupon and offer views by id in the constructor.
 * inflate inflates without attaching, optionally adds the root to the parent and builds the
 * binding. There is no bind method, so the card is only wrapped right after inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The trial course card of a student's live room (its root is llCourseDetails). */
public final class FragmentTrialCourseLiveClassBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.LinearLayout llCourseDetails;
  @NonNull
  public final android.widget.TextView tvTitle;
  @NonNull
  public final android.widget.TextView tvDescription;
  @NonNull
  public final android.widget.ImageView ivLiveIcon;
  @NonNull
  public final android.widget.ImageView ivTimer;
  @NonNull
  public final android.widget.TextView tvTimerHeading;
  @NonNull
  public final android.widget.TextView tvTimerSubHeading;
  @NonNull
  public final android.widget.ImageView ivMaterial;
  @NonNull
  public final android.widget.TextView tvRDHeading;
  @NonNull
  public final android.widget.TextView tvRDSubHeading;
  @NonNull
  public final android.widget.ImageView ivCoupon;
  @NonNull
  public final android.widget.TextView tvCoupon;
  @NonNull
  public final android.widget.LinearLayout offerGroup;
  @NonNull
  public final android.widget.TextView tvClose;
  @NonNull
  public final android.widget.ImageView ivArrow;
  @NonNull
  public final android.widget.LinearLayout clCoupon;
  @NonNull
  public final android.widget.TextView tvCouponInfo;

  private FragmentTrialCourseLiveClassBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    // llCourseDetails is the root, not a child lookup, so both fields always hold the same view.
    this.llCourseDetails = rootView;
    // Each findViewById searches the whole tree under the root, the root included, and yields null
    // for an id the layout lacks.
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
    this.tvDescription = rootView.findViewById(R.id.tvDescription);
    this.ivLiveIcon = rootView.findViewById(R.id.ivLiveIcon);
    this.ivTimer = rootView.findViewById(R.id.ivTimer);
    this.tvTimerHeading = rootView.findViewById(R.id.tvTimerHeading);
    this.tvTimerSubHeading = rootView.findViewById(R.id.tvTimerSubHeading);
    this.ivMaterial = rootView.findViewById(R.id.ivMaterial);
    this.tvRDHeading = rootView.findViewById(R.id.tvRDHeading);
    this.tvRDSubHeading = rootView.findViewById(R.id.tvRDSubHeading);
    // The coupon views are found by their own ids, like every other view here; none is looked up
    // inside another container.
    this.ivCoupon = rootView.findViewById(R.id.ivCoupon);
    this.tvCoupon = rootView.findViewById(R.id.tvCoupon);
    // offerGroup is held as a LinearLayout, so a different view type under that id fails with
    // ClassCastException on assignment.
    this.offerGroup = rootView.findViewById(R.id.offerGroup);
    this.tvClose = rootView.findViewById(R.id.tvClose);
    this.ivArrow = rootView.findViewById(R.id.ivArrow);
    this.clCoupon = rootView.findViewById(R.id.clCoupon);
    this.tvCouponInfo = rootView.findViewById(R.id.tvCouponInfo);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrialCourseLiveClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trial_course_live_class, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentTrialCourseLiveClassBinding((android.widget.LinearLayout) root);
  }
}
