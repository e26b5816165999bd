/*
 * Wraps a retry layout so callers reach its message text and retry button by field. bind looks up
 * the message first, looks up the button only if the message was found, and otherwise throws a
 * NullPointerException naming the id that failed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.app.R;

/** Binds the retry layout: the error message and the retry button. */
public final class RetryLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvRetryMessage;

    @NonNull
    public final Button btnRetry;

    /**
     * Public and lookup-free, so a caller using it directly must pass views from the same tree.
     */
    public RetryLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRetryMessage, @NonNull Button btnRetry) {
        this.rootView = rootView;
        this.tvRetryMessage = tvRetryMessage;
        this.btnRetry = btnRetry;
    }

    @NonNull
    public static RetryLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the exception names the first missing view. For
        // example, a layout without tv_retry_message reports that id even if btn_retry is missing
        // too.
        int id = R.id.tv_retry_message;
        TextView message = ViewBindings.findChildViewById(view, id);
        if (message != null) {
            id = R.id.btn_retry;
            Button retry = ViewBindings.findChildViewById(view, id);
            if (retry != null) {
                // The cast requires the root to be a LinearLayout.
                return new RetryLayoutBinding((LinearLayout) view, message, retry);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
