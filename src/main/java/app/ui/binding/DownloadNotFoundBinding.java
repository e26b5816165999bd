package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** An included part of the offline downloads screen: the offline downloads' content-not-found notice (ll_download_content_not_found); callers look up nothing inside it. */
public final class DownloadNotFoundBinding implements ViewBinding {
    @NonNull public final View rootView;

    private DownloadNotFoundBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadNotFoundBinding bind(@NonNull View rootView) {
        return new DownloadNotFoundBinding(rootView);
    }
}
