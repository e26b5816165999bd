/*
 * Gives typed access to the app-update sheet's views. inflate always inflates unattached, adds the
 * root to parent when asked, then passes it to bind. bind looks up each required child by id in a
 * fixed order. It either builds the binding with all seven views or throws naming the first id not
 * found. The public constructor stores the views it is given with no checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the app-update sheet layout, whose root is a LinearLayout.
 */
public final class ApkUpdateBinding implements ViewBinding {
    /**
     * The same view passed to bind, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final Button downloadButton;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout updateLayout;

    /**
     * Stores each view as given; bind is the path that checks them first.
     */
    public ApkUpdateBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView animationView, @NonNull ImageView closeButton,
            @NonNull TextView descriptionText, @NonNull Button downloadButton,
            @NonNull TextView infoText, @NonNull TextView titleText,
            @NonNull LinearLayout updateLayout) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.closeButton = closeButton;
        this.descriptionText = descriptionText;
        this.downloadButton = downloadButton;
        this.infoText = infoText;
        this.titleText = titleText;
        this.updateLayout = updateLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows ViewBinding's View to LinearLayout so callers need no cast.
        return rootView;
    }

    /**
     * Inflates unattached and adds to parent only on request; parent must then be non-null.
     */
    @NonNull
    public static ApkUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching the view.
        View root = inflater.inflate(R.layout.apk_update, parent, false);
        // addView appends the root as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the children even after inflate, so a layout missing an id fails here too.
        return bind(root);
    }

    @NonNull
    public static ApkUpdateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each lookup, so at a break it holds the failing id; when several are
        // missing, the first in this order is named, e.g. closeButton before infoText.
        missingId: {
            id = R.id.animationView;
            // A null result means no view with that id exists under the root; a view of another
            // class would throw ClassCastException on this assignment.
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.downloadButton;
            Button downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.updateLayout;
            LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
            if (updateLayout == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ApkUpdateBinding((LinearLayout) rootView, animationView, closeButton,
                    descriptionText, downloadButton, infoText, titleText, updateLayout);
        }
        // Reached only by a break; getResourceName gives the id as package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces at bind time, before any field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
