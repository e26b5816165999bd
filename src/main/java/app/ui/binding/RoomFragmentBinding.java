/*
 * Holds the participants panel's views: the people count, a room action icon, the search field
 * with its clear icon, the participants list, the no-result block with its text, and an
 * empty-state layout. inflate hands the room_fragment tree to bind, which only casts the root, and
 * the private constructor then finds all eight views with findViewById. The binding also stores a
 * view model and a lifecycle owner as plain Objects that only its getters read back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.valmera.app.R;

/** The live room's participants (room_fragment): count, search, list, no-result and host-only states. */
public final class RoomFragmentBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView tvPeopleCount;
  @NonNull
  public final android.widget.ImageView ivRoomAction;
  @NonNull
  public final android.widget.EditText etSearch;
  @NonNull
  public final android.widget.ImageView ivClearSearchText;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvParticipants;
  @NonNull
  public final android.widget.LinearLayout llNoSearchResult;
  @NonNull
  public final android.widget.TextView tvNoSearchResultDesc;
  @NonNull
  public final android.widget.LinearLayout liveClassEmptyChatLayout;

  /**
   * Each findViewById searches the root and all of its descendants for the id.
   */
  private RoomFragmentBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvPeopleCount = rootView.findViewById(R.id.tvPeopleCount);
    this.ivRoomAction = rootView.findViewById(R.id.ivRoomAction);
    this.etSearch = rootView.findViewById(R.id.etSearch);
    this.ivClearSearchText = rootView.findViewById(R.id.ivClearSearchText);
    this.rvParticipants = rootView.findViewById(R.id.rvParticipants);
    this.llNoSearchResult = rootView.findViewById(R.id.llNoSearchResult);
    this.tvNoSearchResultDesc = rootView.findViewById(R.id.tvNoSearchResultDesc);
    this.liveClassEmptyChatLayout = rootView.findViewById(R.id.liveClassEmptyChatLayout);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_fragment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static RoomFragmentBinding bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root; all view lookups happen in the constructor.
    return new RoomFragmentBinding((android.widget.LinearLayout) rootView);
  }

  /**
   * Typed as Object, so any value is accepted and callers must cast what getViewModel returns.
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

  /**
   * Only stores the owner; nothing in this class observes data with it.
   */
  public void setLifecycleOwner(@Nullable Object owner) {
    this.lifecycleOwner = owner;
  }
}
