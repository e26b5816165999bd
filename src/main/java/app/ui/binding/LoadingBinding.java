/*
 * Wraps a loading view whose LinearLayout root holds a ProgressBar. Only bind creates it, from a
 * view already inflated elsewhere. bind throws a NullPointerException naming progressBar when it
 * cannot find one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import co.nick.ttqov.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the root for both arguments.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ProgressBar progressBar;

    public LoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.layout = layout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before progressBar is searched.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new LoadingBinding((LinearLayout) rootView, layout, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
