/*
 * Holds the four child views of an inflated item_chat_contact row alongside its LinearLayout root.
 * inflate inflates the layout, attaches it to the parent only on request, and defers to bind. bind
 * can also wrap a row view that was inflated elsewhere.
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

import co.valmera.app.R;

/** A chat contact row (app.chat.ChatContactsAdapter): picture, name, batches, divider. */
public final class ItemChatContactBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivContact;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvBatch;
    @NonNull public final View divider;

    private ItemChatContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContact, @NonNull TextView tvName, @NonNull TextView tvBatch, @NonNull View divider) {
        this.rootView = rootView;
        this.ivContact = ivContact;
        this.tvName = tvName;
        this.tvBatch = tvBatch;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_contact, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemChatContactBinding bind(@NonNull View root) {
        // findViewById searches the root and its descendants and returns null for an absent id;
        // each result goes to the constructor as returned. The cast throws ClassCastException if
        // the root is not a LinearLayout.
        return new ItemChatContactBinding((LinearLayout) root, root.findViewById(R.id.ivContact), root.findViewById(R.id.tvName),
                root.findViewById(R.id.tvBatch), root.findViewById(R.id.divider));
    }
}
