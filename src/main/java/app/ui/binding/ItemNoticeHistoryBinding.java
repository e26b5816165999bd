/*
 * Caches the three child views of an inflated item_notice_history row, each looked up once by id
 * in the private constructor. inflate inflates the layout, attaches it only when asked, and casts
 * the root to LinearLayout before building the holder. That root stays private and is reachable
 * only through getRoot.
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

/** Holds the views of item_notice_history: the notice's text, its details line and the attachment icon. */
public final class ItemNoticeHistoryBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvNoticeDetails;
    @NonNull public final ImageView ivAttachment;

    /**
     * The lookups run on the root the constructor receives; an id missing from the layout leaves
     * its field null, because findViewById returns null for it.
     */
    private ItemNoticeHistoryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvDescription = rootView.findViewById(R.id.tv_description);
        tvNoticeDetails = rootView.findViewById(R.id.tv_notice_details);
        ivAttachment = rootView.findViewById(R.id.iv_attachment);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoticeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_notice_history, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemNoticeHistoryBinding((LinearLayout) root);
    }
}
