/*
 * Inflates track_popup with no parent and exposes its LinearLayout root and the container list.
 * bind can also wrap a tree already inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The player's options popup (layout track_popup): the list its option rows go into. */
public final class TrackPopupBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout container;

    private TrackPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrackPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params are not generated from any parent.
        return bind(inflater.inflate(R.layout.track_popup, null, false));
    }

    @NonNull
    public static TrackPopupBinding bind(@NonNull View rootView) {
        // requireViewById throws IllegalArgumentException if container is absent, and the cast
        // fails with ClassCastException if the root is not a LinearLayout.
        return new TrackPopupBinding((LinearLayout) rootView, rootView.requireViewById(R.id.container));
    }
}
