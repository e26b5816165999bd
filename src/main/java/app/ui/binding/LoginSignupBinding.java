/*
 * Wraps the login form so callers reach its title, message, country code with divider, input
 * field, error line, terms text and proceed button by field. inflate builds the login_signup tree
 * and passes it to bind. bind looks up the eight child views one by one inside a labelled block,
 * and the first view it cannot find ends the search. That view's id is turned into its resource
 * name and thrown in a NullPointerException, so a layout that lacks any of these views fails at
 * bind time rather than at first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the login form layout (mobile number or email), whose root is a LinearLayout.
 */
public final class LoginSignupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnProceed;

    @NonNull
    public final View countryCodeDivider;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final TextView tvCountryCode;

    @NonNull
    public final TextView tvErrorInfo;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTerms;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes views that were already found and looks up nothing, so a caller using it directly must
     * pass views from the same tree.
     */
    public LoginSignupBinding(@NonNull LinearLayout rootView, @NonNull Button btnProceed,
            @NonNull View countryCodeDivider, @NonNull EditText etInput,
            @NonNull TextView tvCountryCode, @NonNull TextView tvErrorInfo,
            @NonNull TextView tvMessage, @NonNull TextView tvTerms, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnProceed = btnProceed;
        this.countryCodeDivider = countryCodeDivider;
        this.etInput = etInput;
        this.tvCountryCode = tvCountryCode;
        this.tvErrorInfo = tvErrorInfo;
        this.tvMessage = tvMessage;
        this.tvTerms = tvTerms;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginSignupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attach set to false lets the inflater size the root with layout
        // params for that parent. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.login_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginSignupBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the id being searched for, so after a break it names
        // exactly the view that was missing. The label missingId and the String missingId below
        // live in separate Java namespaces, so reusing the name compiles.
        int id;
        missingId: {
            id = R.id.btnProceed;
            // findChildViewById searches only inside the root's children, so a root that is not a
            // ViewGroup finds nothing and fails on this first id.
            Button btnProceed = ViewBindings.findChildViewById(rootView, id);
            if (btnProceed == null) {
                break missingId;
            }

            id = R.id.countryCodeDivider;
            View countryCodeDivider = ViewBindings.findChildViewById(rootView, id);
            if (countryCodeDivider == null) {
                break missingId;
            }

            id = R.id.etInput;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.tvCountryCode;
            TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCode == null) {
                break missingId;
            }

            id = R.id.tvErrorInfo;
            TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorInfo == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvTerms;
            TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view; the cast requires the root to be a
            // LinearLayout.
            return new LoginSignupBinding((LinearLayout) rootView, btnProceed, countryCodeDivider,
                    etInput, tvCountryCode, tvErrorInfo, tvMessage, tvTerms, tvTitle);
        }
        // For example, a layout without tvTerms gets through the first six lookups and fails here
        // with a message ending in id/tvTerms.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
