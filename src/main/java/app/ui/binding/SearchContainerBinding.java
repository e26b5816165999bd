package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** An included part of the offline downloads screen: the offline downloads' search bar (layout_search_container); callers look up nothing inside it. */
public final class SearchContainerBinding implements ViewBinding {
    @NonNull public final View rootView;

    private SearchContainerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchContainerBinding bind(@NonNull View rootView) {
        return new SearchContainerBinding(rootView);
    }
}
