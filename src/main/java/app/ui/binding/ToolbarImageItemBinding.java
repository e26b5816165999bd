/*
 * Binds a small item whose LinearLayout root holds one ImageView with the id toolbarImage. Both
 * inflate overloads end in bind, which throws a NullPointerException naming toolbarImage if it is
 * absent. The resulting binding exposes the root and the image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.nick.ttqov.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarImageItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView toolbarImage;

    public ToolbarImageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolbarImage) {
        this.rootView = rootView;
        this.toolbarImage = toolbarImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container-derived layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar_image_item_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because attachToParent being true means it is
            // dereferenced.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarImageItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.toolbarImage;
            ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarImage == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException before any
            // binding is made.
            return new ToolbarImageItemBinding((LinearLayout) rootView, toolbarImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
