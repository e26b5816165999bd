/*
 * Inflates the track_popup layout without a parent and exposes its LinearLayout root and the
 * container LinearLayout that rows go into.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The YouTube player's speed popup (layout track_popup): the list its speed rows go into. */
public final class SpeedPopupBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout optionsContainer;

    private SpeedPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionsContainer) {
        this.rootView = rootView;
        this.optionsContainer = optionsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeedPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated from one. requireViewById
        // throws IllegalArgumentException if the container ID is absent rather than returning
        // null.
        View root = inflater.inflate(R.layout.track_popup, null, false);
        return new SpeedPopupBinding((LinearLayout) root, root.requireViewById(R.id.container));
    }
}
