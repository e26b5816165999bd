/*
 * Wraps an inflated item_edit_marks row and prepares its nested list before handing out the
 * holder. inflate is the only way to build one: it inflates the layout, attaches it when asked,
 * and gives rv_sections a vertical LinearLayoutManager. It then looks up the remaining children
 * and passes them all to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.nick.ttqov.R;

/** Holds the views of the item_edit_marks layout: a student's marks entry row. */
public final class ItemEditMarksBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView ivStudent;
  @NonNull public final TextView tvName;
  @NonNull public final CheckBox cbPresent;
  @NonNull public final EditText etMarks;
  @NonNull public final RecyclerView rvSections;

  private ItemEditMarksBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStudent, @NonNull TextView tvName,
      @NonNull CheckBox cbPresent, @NonNull EditText etMarks, @NonNull RecyclerView rvSections) {
    this.rootView = rootView;
    this.ivStudent = ivStudent;
    this.tvName = tvName;
    this.cbPresent = cbPresent;
    this.etMarks = etMarks;
    this.rvSections = rvSections;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditMarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_marks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The sections list gets its layout manager here because a RecyclerView without one does not
    // lay out its items. Callers therefore receive rvSections ready for an adapter and should not
    // need to set a manager themselves.
    RecyclerView sections = root.findViewById(R.id.rv_sections);
    sections.setLayoutManager(new LinearLayoutManager(root.getContext()));
    return new ItemEditMarksBinding((LinearLayout) root, root.findViewById(R.id.iv_student), root.findViewById(R.id.tv_name),
        root.findViewById(R.id.cb_present), root.findViewById(R.id.et_marks), sections);
  }
}
