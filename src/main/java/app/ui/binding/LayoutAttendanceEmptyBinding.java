/*
 * Wraps the attendance tab's empty-state view, which must already exist. There is no inflate, so
 * callers pass a view created elsewhere to bind. bind casts it to LinearLayout, and the private
 * constructor finds the image, title, message and button by id without checking the results.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.nick.app.R;

/** Binds the attendance tab's empty state: image, title, message and action button. */
public final class LayoutAttendanceEmptyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final TextView tvEmptyTitle;
    @NonNull
    public final TextView tvEmptyMessage;
    @NonNull
    public final Button btnEmptyAction;

    private LayoutAttendanceEmptyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.ivEmpty = rootView.findViewById(R.id.iv_empty);
        this.tvEmptyTitle = rootView.findViewById(R.id.tv_empty_title);
        this.tvEmptyMessage = rootView.findViewById(R.id.tv_empty_message);
        this.btnEmptyAction = rootView.findViewById(R.id.btn_empty_action);
    }

    @NonNull
    public static LayoutAttendanceEmptyBinding bind(@NonNull View view) {
        // The passed view must itself be a LinearLayout or this cast throws ClassCastException.
        return new LayoutAttendanceEmptyBinding((LinearLayout) view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
