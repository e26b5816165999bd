/*
 * Holds the side menu's back button and tab layout. inflate passes the session_menu_fragment tree
 * to bind, which casts the root, and the private constructor finds both views by id. Like the room
 * panel binding, it stores a view model and a lifecycle owner as untyped Objects that only its
 * getters read back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's side menu (session_menu_fragment): back button and the Chat / Room / Settings tabs. */
public final class SessionMenuFragmentBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.ImageView backButton;
  /**
   * Only looked up here; no tabs are added or selected by this class.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  private SessionMenuFragmentBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.backButton);
    this.tabLayout = rootView.findViewById(R.id.tabLayout);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_menu_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SessionMenuFragmentBinding bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root; with attachToParent true in inflate, parent must be
    // non-null.
    return new SessionMenuFragmentBinding((android.widget.LinearLayout) rootView);
  }

  /**
   * Plain holder fields; setting them changes nothing in the views.
   */
  @Nullable
  private Object viewModel;
  @Nullable
  private Object lifecycleOwner;

  @Nullable
  public Object getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable Object viewModel) {
    this.viewModel = viewModel;
  }

  @Nullable
  public Object getLifecycleOwner() {
    return lifecycleOwner;
  }

  public void setLifecycleOwner(@Nullable Object owner) {
    this.lifecycleOwner = owner;
  }
}
