/*
 * Holds the views of the OTP sheet, resolved once from the inflated tree. inflate builds the tree
 * unattached, optionally adds it to the parent, and hands the root to the private constructor,
 * which requires every child to be present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.view.StateButtonLayout;
import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;

/** Holds the views of the edit profile's OTP sheet (bottom_sheet_otp_verify). */
public final class BottomSheetOtpVerifyBinding implements ViewBinding {
    /**
     * Root of the tree; getRoot returns this field.
     */
    @NonNull public final LinearLayout otpContainer;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView ivClose;
    @NonNull public final TextView tvVerifyMessage;
    @NonNull public final EditText etEnterOtp;
    @NonNull public final TextView tvErrorInfo;
    @NonNull public final TextView tvResendTimer;
    @NonNull public final TextView tvResendCode;
    @NonNull public final StateButtonLayout llVerifyOtp;

    private BottomSheetOtpVerifyBinding(@NonNull LinearLayout root) {
        otpContainer = root;
        // requireViewById throws IllegalArgumentException when an id is not in the tree, so
        // construction fails at the first missing view, in the order listed.
        tvTitle = root.requireViewById(R.id.tv_title);
        ivClose = root.requireViewById(R.id.iv_close);
        tvVerifyMessage = root.requireViewById(R.id.tv_verify_message);
        etEnterOtp = root.requireViewById(R.id.et_enter_otp);
        tvErrorInfo = root.requireViewById(R.id.tv_error_info);
        tvResendTimer = root.requireViewById(R.id.tv_resend_timer);
        tvResendCode = root.requireViewById(R.id.tv_resend_code);
        // The generic result is cast to StateButtonLayout on assignment; a view of another class
        // with this id throws ClassCastException.
        llVerifyOtp = root.requireViewById(R.id.ll_verify_otp);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return otpContainer;
    }

    @NonNull
    public static BottomSheetOtpVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_otp_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout root is not a LinearLayout.
        return new BottomSheetOtpVerifyBinding((LinearLayout) root);
    }
}
