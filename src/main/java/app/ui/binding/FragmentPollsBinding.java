/*
 * Wraps the poll panel layout, whose root is a LinearLayout, and finds its close icon, message and
 * status labels, timer, question, option list and result counters by id once in the constructor.
 * inflate inflates without attaching, adds the root to the parent when asked, casts it and builds
 * the binding. There is no bind entry point, so a binding only exists for a freshly inflated
 * panel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The live room's poll panel (fragment_polls): the question, its options, the timer and the results. */
public final class FragmentPollsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final LinearLayout pollContainer;
  @NonNull
  public final android.widget.ImageView ivCloseAnnouncement;
  @NonNull
  public final android.widget.TextView tvStudentToastForMessage;
  @NonNull
  public final android.widget.TextView tvConsumedBy;
  @NonNull
  public final android.widget.TextView noPoll;
  @NonNull
  public final android.widget.LinearLayout mainLayout;
  @NonNull
  public final android.widget.LinearLayout portraitTimerLayout;
  @NonNull
  public final android.widget.TextView tvPollLblTimerLive;
  @NonNull
  public final android.widget.TextView timerTv;
  @NonNull
  public final android.widget.TextView tvPollStateText;
  @NonNull
  public final android.widget.TextView questionTv;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvOptions;
  @NonNull
  public final android.widget.TextView tvResultStatsHeading;
  @NonNull
  public final android.widget.LinearLayout vApptionOne;
  @NonNull
  public final android.widget.LinearLayout vApptionTwo;
  @NonNull
  public final android.widget.LinearLayout vApptionThree;
  @NonNull
  public final android.widget.TextView tvCorrectCount;
  @NonNull
  public final android.widget.TextView tvWrongCount;
  @NonNull
  public final android.widget.TextView tvUnattemptedCount;

  private FragmentPollsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // pollContainer is the root itself, not a looked-up child, so both fields refer to the same
    // LinearLayout.
    this.pollContainer = rootView;
    // Every lookup below searches the whole tree under the root, and findViewById returns null for
    // an id that is not present.
    this.ivCloseAnnouncement = rootView.findViewById(R.id.ivCloseAnnouncement);
    this.tvStudentToastForMessage = rootView.findViewById(R.id.tvStudentToastForMessage);
    this.tvConsumedBy = rootView.findViewById(R.id.tvConsumedBy);
    this.noPoll = rootView.findViewById(R.id.noPoll);
    this.mainLayout = rootView.findViewById(R.id.mainLayout);
    this.portraitTimerLayout = rootView.findViewById(R.id.portraitTimerLayout);
    this.tvPollLblTimerLive = rootView.findViewById(R.id.tvPollLblTimerLive);
    this.timerTv = rootView.findViewById(R.id.timerTv);
    this.tvPollStateText = rootView.findViewById(R.id.tvPollStateText);
    this.questionTv = rootView.findViewById(R.id.questionTv);
    // No adapter or layout manager is set on the option list here, so it shows no rows until the
    // caller attaches them.
    this.rvOptions = rootView.findViewById(R.id.rvOptions);
    this.tvResultStatsHeading = rootView.findViewById(R.id.tvResultStatsHeading);
    // The three result rows are held as LinearLayouts; a view of another type under these ids
    // fails the implicit cast with ClassCastException when assigned.
    this.vApptionOne = rootView.findViewById(R.id.vApptionOne);
    this.vApptionTwo = rootView.findViewById(R.id.vApptionTwo);
    this.vApptionThree = rootView.findViewById(R.id.vApptionThree);
    this.tvCorrectCount = rootView.findViewById(R.id.tvCorrectCount);
    this.tvWrongCount = rootView.findViewById(R.id.tvWrongCount);
    this.tvUnattemptedCount = rootView.findViewById(R.id.tvUnattemptedCount);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding the view is left to the flag on the
    // next step.
    View root = inflater.inflate(R.layout.fragment_polls, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentPollsBinding((LinearLayout) root);
  }
}
