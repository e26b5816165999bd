package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds the included layout_image_atttach of the create-notification screen: only its root is used. */
public final class ImageAttachBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    private ImageAttachBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ImageAttachBinding bind(@NonNull View view) {
        return new ImageAttachBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
