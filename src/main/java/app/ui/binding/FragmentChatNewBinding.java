/*
 * Gives typed access to fragment_chat_new: the chats list and five buttons under a LinearLayout
 * root. The inflate step is exposed as c; it creates the tree, attaches it only on request, and
 * passes the root to bind. bind looks up each view by id and passes them straight to the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The chats page (ChatFragmentNew): its list and the buttons that open the chat screens. */
public final class FragmentChatNewBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final Button btnContacts;
    @NonNull public final Button btnFeedback;
    @NonNull public final Button btnReport;
    @NonNull public final Button btnNewGroup;
    @NonNull public final Button btnCompose;

    /**
     * The argument order must match bind's call, since all five buttons share one type and a swap
     * would still compile.
     */
    private FragmentChatNewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button btnContacts, @NonNull Button btnFeedback, @NonNull Button btnReport, @NonNull Button btnNewGroup, @NonNull Button btnCompose) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.btnContacts = btnContacts;
        this.btnFeedback = btnFeedback;
        this.btnReport = btnReport;
        this.btnNewGroup = btnNewGroup;
        this.btnCompose = btnCompose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** inflate under the name the fragment calls. */
    @NonNull
    public static FragmentChatNewBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_chat_new, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentChatNewBinding bind(@NonNull View root) {
        // Each view is fetched with findViewById from the root's whole subtree. The buttons' ids
        // carry a btn_chat_ prefix that the field names drop. The root is cast to LinearLayout and
        // throws if it is anything else.
        return new FragmentChatNewBinding((LinearLayout) root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.btn_chat_contacts),
                root.findViewById(R.id.btn_chat_feedback), root.findViewById(R.id.btn_chat_report),
                root.findViewById(R.id.btn_chat_new_group), root.findViewById(R.id.btn_chat_compose));
    }
}
