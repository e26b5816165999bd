/*
 * Wraps an included search box: bind casts the given root to FrameLayout and finds the et_search
 * EditText with a plain findViewById, which searches the root itself as well as its descendants.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds the views of the layout_live_search layout (a search box), included in other layouts. */
public final class LayoutLiveSearchBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final EditText etSearch;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private LayoutLiveSearchBinding(@NonNull FrameLayout rootView, @NonNull EditText etSearch) {
        this.rootView = rootView;
        this.etSearch = etSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveSearchBinding bind(@NonNull View rootView) {
        return new LayoutLiveSearchBinding((FrameLayout) rootView, rootView.findViewById(R.id.et_search));
    }
}
