/*
 * Wraps an inflated help-video entry so callers reach its root LinearLayout and its single
 * TextView by field instead of by lookup. inflate creates the view tree and hands it to bind. bind
 * finds the button among the root's children and builds the holder, or throws with the resource
 * name of the button's id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of a help-video entry: its button.
 */
public final class LayoutHelpVideoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView helpButton;

    public LayoutHelpVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView helpButton) {
        this.rootView = rootView;
        this.helpButton = helpButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and adds to parent only on request; parent must then be non-null.
     */
    @NonNull
    public static LayoutHelpVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params that suit
        // the parent's type, while the separate addView below decides whether the view is
        // attached.
        View root = inflater.inflate(R.layout.layout_help_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHelpVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.helpButton;
            TextView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            // The root is cast, so a root that is not a LinearLayout throws ClassCastException
            // here even when the button was found.
            return new LayoutHelpVideoBinding((LinearLayout) rootView, helpButton);
        }
        // getResourceName turns the numeric id into its package:type/name text for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
