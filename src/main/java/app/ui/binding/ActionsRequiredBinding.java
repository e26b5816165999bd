package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** An included part of the offline downloads screen: the offline downloads' actions-required notice (ll_actions_required); callers look up nothing inside it. */
public final class ActionsRequiredBinding implements ViewBinding {
    @NonNull public final View rootView;

    private ActionsRequiredBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionsRequiredBinding bind(@NonNull View rootView) {
        return new ActionsRequiredBinding(rootView);
    }
}
