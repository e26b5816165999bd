package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds the home screen's fixed card: only its root is used. */
public final class FixedCardBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public FixedCardBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static FixedCardBinding bind(@NonNull View view) {
        return new FixedCardBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
