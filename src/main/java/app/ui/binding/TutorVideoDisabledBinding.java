package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The included "video off" panel of activity_session_preview (include_tutor_video_disabled_layout): its root; callers look up nothing inside it. */
public final class TutorVideoDisabledBinding implements ViewBinding {
    @NonNull public final View rootView;

    private TutorVideoDisabledBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TutorVideoDisabledBinding bind(@NonNull View rootView) {
        return new TutorVideoDisabledBinding(rootView);
    }
}
