/*
 * Holds the test options sheet's views. inflate builds the layout with no parent and passes the
 * root to the private constructor, which casts it and looks each child up by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A free test's share sheet (bottom_sheet_test_options): name, attempts, timing, link with copy, WhatsApp share. */
public final class BottomSheetTestOptionsBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivTestType;
    @NonNull public final TextView tvTestName;
    @NonNull public final ImageView ivClose;
    @NonNull public final TextView tvAttempts;
    @NonNull public final TextView tvTestTiming;
    @NonNull public final TextView tvTestLink;
    @NonNull public final ImageView ivCopyLink;
    @NonNull public final LinearLayout llWhatsappShare;

    /**
     * findViewById returns null for an absent id rather than throwing, so the fields are not
     * checked here; the cast throws ClassCastException on a root that is not a LinearLayout.
     */
    private BottomSheetTestOptionsBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        ivTestType = root.findViewById(R.id.iv_test_type);
        tvTestName = root.findViewById(R.id.tv_test_name);
        ivClose = root.findViewById(R.id.iv_close);
        tvAttempts = root.findViewById(R.id.tv_attempts);
        tvTestTiming = root.findViewById(R.id.tv_test_timing);
        tvTestLink = root.findViewById(R.id.tv_test_link);
        ivCopyLink = root.findViewById(R.id.iv_copy_link);
        llWhatsappShare = root.findViewById(R.id.ll_whatsapp_share);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetTestOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // own layout_ attributes are not applied.
        return new BottomSheetTestOptionsBinding(inflater.inflate(R.layout.bottom_sheet_test_options, null, false));
    }
}
