/*
 * Binds the faculty permission layout, whose ConstraintLayout root holds an app bar, a toolbar, a
 * RecyclerView and a text view. inflate builds activity_store_faculty_permission and calls bind.
 * bind requires four child views in a fixed order and either returns a binding or throws with the
 * resource name of the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FacultyPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFacultyPermission;

  @NonNull
  public final Toolbar toolbarFacultyPermission;

  @NonNull
  public final TextView tvFacultyPermissionText;

  public FacultyPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarFacultyPermission, @NonNull RecyclerView rvFacultyPermission,
      @NonNull Toolbar toolbarFacultyPermission, @NonNull TextView tvFacultyPermissionText) {
    this.rootView = rootView;
    this.rvFacultyPermission = rvFacultyPermission;
    this.toolbarFacultyPermission = toolbarFacultyPermission;
    this.tvFacultyPermissionText = tvFacultyPermissionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout rather than as a plain View.
    return rootView;
  }

  @NonNull
  public static FacultyPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacultyPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so the addView below is the only
    // attach step and it happens before bind.
    View root = inflater.inflate(R.layout.activity_store_faculty_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacultyPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run app bar, list, toolbar, then text; the first null breaks out with id still
    // naming that view.
    missingId: {
      id = R.id.app_bar_faculty_permission;
      AppBarLayout appBarFacultyPermission = ViewBindings.findChildViewById(rootView, id);
      if (appBarFacultyPermission == null) {
        break missingId;
      }

      id = R.id.rv_faculty_permission;
      RecyclerView rvFacultyPermission = ViewBindings.findChildViewById(rootView, id);
      if (rvFacultyPermission == null) {
        break missingId;
      }

      id = R.id.toolbar_faculty_permission;
      Toolbar toolbarFacultyPermission = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFacultyPermission == null) {
        break missingId;
      }

      id = R.id.tv_faculty_permission_text;
      TextView tvFacultyPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (tvFacultyPermissionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new FacultyPermissionBinding((ConstraintLayout) rootView, appBarFacultyPermission,
          rvFacultyPermission, toolbarFacultyPermission, tvFacultyPermissionText);
    }
    // For example, a missing toolbar_faculty_permission is reported by its full resource name,
    // even when the text view after it is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
