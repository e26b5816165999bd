package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** An included search bar (e.g. activity_recipient_details' sv_recipient): its root; callers look up nothing inside it. */
public final class SearchBarBinding implements ViewBinding {
    @NonNull public final View rootView;

    private SearchBarBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        return new SearchBarBinding(rootView);
    }
}
