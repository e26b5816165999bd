/*
 * Binds the unable_to_login layout. inflate builds it, and bind requires the two buttons and the
 * message text, returning a binding only when all three are found under the LinearLayout root. A
 * missing view ends binding with an exception that names it. The public constructor accepts views
 * a caller already holds.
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

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the unable-to-login sheet layout, whose root is a LinearLayout.
 */
public final class UnableToLoginBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnDismiss;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final TextView tvMessage;

    public UnableToLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnDismiss,
            @NonNull Button btnRetry, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnRetry = btnRetry;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnableToLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent supply layout params without adding the root. The
        // optional addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.unable_to_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnableToLoginBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out skips the return and leaves id at the ID just searched. For example, with
        // btnDismiss found but btnRetry missing, the message names btnRetry and tvMessage is never
        // searched.
        missingId: {
            id = R.id.btnDismiss;
            Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new UnableToLoginBinding((LinearLayout) rootView, btnDismiss, btnRetry, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
