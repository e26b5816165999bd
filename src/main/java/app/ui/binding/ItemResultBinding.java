/*
 * Caches the thirteen child views of an inflated item_result row, each found once by id in the
 * private constructor. inflate inflates the layout with parent for its layout params and adds it
 * to parent only when asked. It then passes the same root twice: once cast to LinearLayout for
 * rootView, and once as the plain View the lookups run on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.nick.ttqov.R;

/** Holds the views of the item_result layout: a student's result row (marks, rank, grade, duration, action). */
public final class ItemResultBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView ivStudent;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvAbsent;
  @NonNull public final LinearLayout llMarks;
  @NonNull public final TextView tvMarks;
  @NonNull public final LinearLayout llRank;
  @NonNull public final ImageView ivRank;
  @NonNull public final TextView tvRank;
  @NonNull public final LinearLayout llGrade;
  @NonNull public final TextView tvGrade;
  @NonNull public final LinearLayout llDuration;
  @NonNull public final TextView tvDuration;
  @NonNull public final TextView tvAction;

  /**
   * The lookups use root rather than rootView; inflate passes the same object for both, so they
   * search the same tree. An id missing from item_result leaves its field null, since findViewById
   * returns null and the value is stored as is.
   */
  private ItemResultBinding(@NonNull LinearLayout rootView, View root) {
    this.rootView = rootView;
    this.ivStudent = root.findViewById(R.id.iv_student);
    this.tvName = root.findViewById(R.id.tv_name);
    this.tvAbsent = root.findViewById(R.id.tv_absent);
    this.llMarks = root.findViewById(R.id.ll_marks);
    this.tvMarks = root.findViewById(R.id.tv_marks);
    this.llRank = root.findViewById(R.id.ll_rank);
    this.ivRank = root.findViewById(R.id.iv_rank);
    this.tvRank = root.findViewById(R.id.tv_rank);
    this.llGrade = root.findViewById(R.id.ll_grade);
    this.tvGrade = root.findViewById(R.id.tv_grade);
    this.llDuration = root.findViewById(R.id.ll_duration);
    this.tvDuration = root.findViewById(R.id.tv_duration);
    this.tvAction = root.findViewById(R.id.tv_action);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException unless item_result's root is a LinearLayout.
    return new ItemResultBinding((LinearLayout) root, root);
  }
}
