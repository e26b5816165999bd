/*
 * Wraps the call-for-help sheet and exposes its root and ten child views. inflate creates the tree
 * unattached, optionally adds it to the parent, and passes it to bind, which checks each child in
 * turn and throws on the first one missing. The public constructor can also be called directly
 * with views the caller already holds, which bypasses bind's checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the call-for-help sheet: title, subtitle and two call-to-action rows.
 */
public final class CallHelpBinding implements ViewBinding {
    /**
     * Root of the sheet; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout card;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final LinearLayout cta1Layout;

    @NonNull
    public final ImageView cta1Icon;

    @NonNull
    public final TextView cta1Text;

    @NonNull
    public final LinearLayout cta2Layout;

    @NonNull
    public final ImageView cta2Icon;

    @NonNull
    public final TextView cta2Text;

    public CallHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull LinearLayout card, @NonNull TextView title, @NonNull TextView subtitle, @NonNull LinearLayout cta1Layout, @NonNull ImageView cta1Icon, @NonNull TextView cta1Text, @NonNull LinearLayout cta2Layout, @NonNull ImageView cta2Icon, @NonNull TextView cta2Text) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.card = card;
        this.title = title;
        this.subtitle = subtitle;
        this.cta1Layout = cta1Layout;
        this.cta1Icon = cta1Icon;
        this.cta1Text = cta1Text;
        this.cta2Layout = cta2Layout;
        this.cta2Icon = cta2Icon;
        this.cta2Text = cta2Text;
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
    public static CallHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false makes the parent supply layout params only; the explicit addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.call_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks children up with ViewBindings.findChildViewById, which searches below the root, not
     * the root itself.
     */
    @NonNull
    public static CallHelpBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Checks run closeButton, card, title, subtitle, then the two CTA groups; if card and
            // title are both missing, card is the one reported.
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.card;
            LinearLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.cta1Layout;
            LinearLayout cta1Layout = ViewBindings.findChildViewById(rootView, id);
            if (cta1Layout == null) {
                break missingId;
            }
            id = R.id.cta1Icon;
            ImageView cta1Icon = ViewBindings.findChildViewById(rootView, id);
            if (cta1Icon == null) {
                break missingId;
            }
            id = R.id.cta1Text;
            TextView cta1Text = ViewBindings.findChildViewById(rootView, id);
            if (cta1Text == null) {
                break missingId;
            }
            id = R.id.cta2Layout;
            LinearLayout cta2Layout = ViewBindings.findChildViewById(rootView, id);
            if (cta2Layout == null) {
                break missingId;
            }
            id = R.id.cta2Icon;
            ImageView cta2Icon = ViewBindings.findChildViewById(rootView, id);
            if (cta2Icon == null) {
                break missingId;
            }
            id = R.id.cta2Text;
            TextView cta2Text = ViewBindings.findChildViewById(rootView, id);
            if (cta2Text == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new CallHelpBinding((LinearLayout) rootView, closeButton, card, title, subtitle, cta1Layout, cta1Icon, cta1Text, cta2Layout, cta2Icon, cta2Text);
        }
        // id still holds the failed lookup's id, so the message names that view in the full
        // package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
