/*
 * Holds typed references to the views of an attendance screen, found once from a root view that is
 * already inflated. The static bind method looks up each required child id in a fixed order and
 * stops at the first one that is absent. In that case it throws with that id's resource name;
 * otherwise it casts the root to LinearLayout and passes every found view to the constructor. No
 * inflate method exists here, so callers inflate the layout themselves and hand its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

import com.github.mikephil.charting.charts.PieChart;

public final class AttendanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PieChart pcAttendance;

  @NonNull
  public final TextView tvAttendanceHistory;

  @NonNull
  public final TextView tvNumClassesAttended;

  @NonNull
  public final TextView tvNumTotalClasses;

  @NonNull
  public final View viewCenterLine;

  public AttendanceBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbClassesAttended,
      @NonNull ProgressBar pbTotalClasses, @NonNull PieChart pcAttendance,
      @NonNull TextView tvAttendanceHistory, @NonNull TextView tvNumClassesAttended,
      @NonNull TextView tvNumTotalClasses, @NonNull View viewCenterLine) {
    // Every argument is expected to be non-null; bind only calls this after each lookup has
    // succeeded.
    this.rootView = rootView;
    this.pcAttendance = pcAttendance;
    this.tvAttendanceHistory = tvAttendanceHistory;
    this.tvNumClassesAttended = tvNumClassesAttended;
    this.tvNumTotalClasses = tvNumTotalClasses;
    this.viewCenterLine = viewCenterLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, which narrows the View return type declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static AttendanceBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that after a break out of the labelled block the
    // error names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.pb_classes_attended;
      ProgressBar pbClassesAttended = ViewBindings.findChildViewById(rootView, id);
      if (pbClassesAttended == null) {
        break missingId;
      }

      id = R.id.pb_total_classes;
      ProgressBar pbTotalClasses = ViewBindings.findChildViewById(rootView, id);
      if (pbTotalClasses == null) {
        break missingId;
      }

      id = R.id.pc_attendance;
      PieChart pcAttendance = ViewBindings.findChildViewById(rootView, id);
      if (pcAttendance == null) {
        break missingId;
      }

      id = R.id.tv_attendance_history;
      TextView tvAttendanceHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceHistory == null) {
        break missingId;
      }

      id = R.id.tv_num_classes_attended;
      TextView tvNumClassesAttended = ViewBindings.findChildViewById(rootView, id);
      if (tvNumClassesAttended == null) {
        break missingId;
      }

      id = R.id.tv_num_total_classes;
      TextView tvNumTotalClasses = ViewBindings.findChildViewById(rootView, id);
      if (tvNumTotalClasses == null) {
        break missingId;
      }

      id = R.id.view_center_line;
      View viewCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new AttendanceBinding((LinearLayout) rootView, pbClassesAttended, pbTotalClasses,
          pcAttendance, tvAttendanceHistory, tvNumClassesAttended, tvNumTotalClasses,
          viewCenterLine);
    }
    // Reached only through a break. For example, if pb_total_classes is absent, id still holds
    // that value and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
