/*
 * Binds the activity_otp layout into typed public fields. inflate builds the view tree from that
 * layout, and bind collects the required views by id, throwing with the resource name of the first
 * id it cannot find. The root is a RelativeLayout, and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.nick.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OtpBinding implements ViewBinding {
    /**
     * The view given to bind, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button bDone;

    @NonNull
    public final EditText etOtp;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivMainLogo;

    @NonNull
    public final LinearLayout llResend;

    @NonNull
    public final LinearLayout llResendViaEmail;

    @NonNull
    public final LinearLayout llRetryCall;

    @NonNull
    public final LinearLayout llRetrySms;

    @NonNull
    public final TextView otpTextLayout;

    @NonNull
    public final TextView textViewSecCounter;

    @NonNull
    public final TextView tvData;

    @NonNull
    public final TextView tvInfo;

    // llOtp is looked up but not kept as a field.
    public OtpBinding(@NonNull RelativeLayout rootView, @NonNull Button bDone, @NonNull EditText etOtp, @NonNull ImageView ivBack, @NonNull ImageView ivMainLogo, @NonNull LinearLayout llOtp, @NonNull LinearLayout llResend, @NonNull LinearLayout llResendViaEmail, @NonNull LinearLayout llRetryCall, @NonNull LinearLayout llRetrySms, @NonNull TextView otpTextLayout, @NonNull TextView textViewSecCounter, @NonNull TextView tvData, @NonNull TextView tvInfo) {
        // Stores the arguments without checks. Argument position matters because several
        // parameters share a type, for example the five LinearLayout parameters.
        this.rootView = rootView;
        this.bDone = bDone;
        this.etOtp = etOtp;
        this.ivBack = ivBack;
        this.ivMainLogo = ivMainLogo;
        this.llResend = llResend;
        this.llResendViaEmail = llResendViaEmail;
        this.llRetryCall = llRetryCall;
        this.llRetrySms = llRetrySms;
        this.otpTextLayout = otpTextLayout;
        this.textViewSecCounter = textViewSecCounter;
        this.tvData = tvData;
        this.tvInfo = tvInfo;
    }

    /**
     * Each lookup runs only if the one before succeeded, and i is set before each lookup so that,
     * on failure, it holds the missing id. Example: with b_done and et_otp present but iv_back
     * absent, control skips to the throw with i set to R.id.iv_back.
     */
    @NonNull
    public static OtpBinding bind(@NonNull View view) {
        int i = R.id.b_done;
        Button bDone = (Button) ViewBindings.findChildViewById(view, i);
        if (bDone != null) {
            i = R.id.et_otp;
            EditText etOtp = (EditText) ViewBindings.findChildViewById(view, i);
            if (etOtp != null) {
                i = R.id.iv_back;
                ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, i);
                if (ivBack != null) {
                    i = R.id.iv_main_logo;
                    ImageView ivMainLogo = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (ivMainLogo != null) {
                        // ll_otp must be present for bind to succeed, even though the instance
                        // keeps no reference to it.
                        i = R.id.ll_otp;
                        LinearLayout llOtp = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (llOtp != null) {
                            i = R.id.ll_resend;
                            LinearLayout llResend = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (llResend != null) {
                                i = R.id.ll_resend_via_email;
                                LinearLayout llResendViaEmail = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (llResendViaEmail != null) {
                                    i = R.id.ll_retry_call;
                                    LinearLayout llRetryCall = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (llRetryCall != null) {
                                        i = R.id.ll_retry_sms;
                                        LinearLayout llRetrySms = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (llRetrySms != null) {
                                            i = R.id.otp_text_layout;
                                            TextView otpTextLayout = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (otpTextLayout != null) {
                                                i = R.id.textViewSecCounter;
                                                TextView textViewSecCounter = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textViewSecCounter != null) {
                                                    i = R.id.tv_data;
                                                    TextView tvData = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (tvData != null) {
                                                        i = R.id.tv_info;
                                                        TextView tvInfo = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (tvInfo != null) {
                                                            // The root cast comes last, so a root of another
                                                            // type fails with ClassCastException only after all
                                                            // 13 child lookups pass.
                                                            return new OtpBinding((RelativeLayout) view, bDone, etOtp, ivBack, ivMainLogo, llOtp, llResend, llResendViaEmail, llRetryCall, llRetrySms, otpTextLayout, textViewSecCounter, tvData, tvInfo);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id left in i into its name for the message. It throws
        // its own exception if the id has no name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static OtpBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and attaches nothing, so the caller must place getRoot itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OtpBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is fixed at false, so bind receives the layout's RelativeLayout root rather
        // than the parent. When attachToParent is true, viewGroup must be non-null because addView
        // is called on it directly.
        View inflate = layoutInflater.inflate(R.layout.activity_otp, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
