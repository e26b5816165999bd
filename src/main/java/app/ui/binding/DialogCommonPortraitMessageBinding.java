/*
 * Binds dialog_common_portrait_message, which exposes a message, a detail line and left and right
 * buttons under the same IDs as dialog_common_message, so code can drive either layout the same
 * way. inflate builds the tree, attaches it only when asked, and passes it to bind. bind finds the
 * four children, rejects the tree if any is missing, and wraps them with the root cast to
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/** Holds the views of the dialog_common_portrait_message layout: a message, a detail line and two buttons. */
public final class DialogCommonPortraitMessageBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    private DialogCommonPortraitMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView, @NonNull TextView detailView,
            @NonNull Button leftButton, @NonNull Button rightButton) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.detailView = detailView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonPortraitMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout parameters only, so the root returned below is
        // always this layout's own. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_common_portrait_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonPortraitMessageBinding bind(@NonNull View rootView) {
        // Every lookup runs before the check, so the thrown message cannot say which of the four
        // views was absent.
        TextView messageView = ViewBindings.findChildViewById(rootView, R.id.messageView);
        TextView detailView = ViewBindings.findChildViewById(rootView, R.id.detailView);
        Button leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
        Button rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);
        if (messageView == null || detailView == null || leftButton == null || rightButton == null) {
            throw new NullPointerException("Missing required view in dialog_common_portrait_message");
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new DialogCommonPortraitMessageBinding((LinearLayout) rootView, messageView, detailView, leftButton, rightButton);
    }
}
