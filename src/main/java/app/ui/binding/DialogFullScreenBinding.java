/*
 * Binds dialog_full_screen, a FrameLayout holding the roadblock image and a close button. inflate
 * builds it without a parent and hands it to bind, which requires both images and wraps them with
 * the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/** Holds the views of the full-screen roadblock dialog (dialog_full_screen). */
public final class DialogFullScreenBinding implements ViewBinding {
    /**
     * Private, and getRoot returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView roadblockImage;

    @NonNull
    public final ImageView closeButton;

    private DialogFullScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView roadblockImage,
            @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.roadblockImage = roadblockImage;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes are not applied and the window
        // showing the dialog sizes it.
        return bind(inflater.inflate(R.layout.dialog_full_screen, null, false));
    }

    @NonNull
    public static DialogFullScreenBinding bind(@NonNull View rootView) {
        ImageView roadblockImage = ViewBindings.findChildViewById(rootView, R.id.roadblockImage);
        ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        // A missing image of either kind aborts binding, and the message does not say which one.
        if (roadblockImage == null || closeButton == null) {
            throw new NullPointerException("Missing required view in dialog_full_screen");
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new DialogFullScreenBinding((FrameLayout) rootView, roadblockImage, closeButton);
    }
}
