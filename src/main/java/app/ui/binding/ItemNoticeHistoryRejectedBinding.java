/*
 * Wraps an inflated item_notice_history_rejected row, a single TextView with no children to look
 * up. inflate uses parent for layout params and adds the row to parent only when attachToParent is
 * true, in which case parent must be non-null. The cast to TextView throws ClassCastException if
 * the layout's root is anything else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds item_notice_history_rejected: the row that stands for a rejected announcement. */
public final class ItemNoticeHistoryRejectedBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    private ItemNoticeHistoryRejectedBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoticeHistoryRejectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_notice_history_rejected, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemNoticeHistoryRejectedBinding((TextView) root);
    }
}
