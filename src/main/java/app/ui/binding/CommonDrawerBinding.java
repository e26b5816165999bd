/*
 * Binds the drawer header's name and mobile text views. bind checks both by id and builds the
 * binding only when both exist; the constructor is public and stores whatever it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.app.R;

/** Binds the home screen's drawer: the signed-in user's name and mobile. */
public final class CommonDrawerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvDrawerName;

    @NonNull
    public final TextView tvDrawerMobile;

    public CommonDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDrawerName, @NonNull TextView tvDrawerMobile) {
        this.rootView = rootView;
        this.tvDrawerName = tvDrawerName;
        this.tvDrawerMobile = tvDrawerMobile;
    }

    @NonNull
    public static CommonDrawerBinding bind(@NonNull View view) {
        // id tracks the lookup in progress, so the exception below names the first missing view:
        // tv_drawer_name if it is absent, otherwise tv_drawer_mobile.
        int id = R.id.tv_drawer_name;
        TextView name = ViewBindings.findChildViewById(view, id);
        if (name != null) {
            id = R.id.tv_drawer_mobile;
            TextView mobile = ViewBindings.findChildViewById(view, id);
            if (mobile != null) {
                return new CommonDrawerBinding((LinearLayout) view, name, mobile);
            }
        }
        // Reached when either lookup returns null; the message uses the full package:id/entry
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
