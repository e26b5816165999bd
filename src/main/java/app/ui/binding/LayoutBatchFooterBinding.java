package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the footer under the last batch card (a view the list shows or hides).
 */
public final class LayoutBatchFooterBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public LayoutBatchFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBatchFooterBinding bind(@NonNull View rootView) {
        return new LayoutBatchFooterBinding(rootView);
    }
}
